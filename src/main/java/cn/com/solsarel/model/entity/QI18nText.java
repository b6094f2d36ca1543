/*
 * Exposes the properties of an I18nText entity as typed Querydsl paths: a code string, an I18nType
 * enum, five text string paths and the id shared from the base-entity view. It has no relation
 * paths, so the constructors pass no PathInits and no field is left null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.I18nType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QI18nText is a Querydsl query type for I18nText
 */
public class QI18nText extends EntityPathBase<I18nText> {

    private static final long serialVersionUID = 1577822055L;

    /**
     * Default root path with the variable name i18nText; create another instance when the entity
     * must appear twice in one query.
     */
    public static final QI18nText i18nText = new QI18nText("i18nText");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath code = createString("code");

    public final EnumPath<I18nType> i18nType = createEnum("i18nType", I18nType.class);

    /**
     * Same path object as _super.id, so id conditions written through either view are identical.
     */
    public final NumberPath<Long> id = _super.id;

    public final StringPath text1 = createString("text1");

    public final StringPath text2 = createString("text2");

    public final StringPath text3 = createString("text3");

    public final StringPath text4 = createString("text4");

    public final StringPath text5 = createString("text5");

    public QI18nText(String variable) {
        super(I18nText.class, PathMetadataFactory.forVariable(variable));
    }

    public QI18nText(Path<? extends I18nText> path) {
        super(path.getType(), path.getMetadata());
    }

    public QI18nText(PathMetadata metadata) {
        super(I18nText.class, metadata);
    }

}
