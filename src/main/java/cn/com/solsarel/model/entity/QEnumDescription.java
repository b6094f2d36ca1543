/*
 * Typed Querydsl path for EnumDescription entities, giving checked expressions for the enum type
 * and value strings, the description and the audit columns. There are no association paths, so the
 * constructors pass type and metadata straight to EntityPathBase. Field initializers then create
 * each property under that metadata.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QEnumDescription is a Querydsl query type for EnumDescription
 */
public class QEnumDescription extends EntityPathBase<EnumDescription> {

    private static final long serialVersionUID = -438020673L;

    /**
     * Default root alias enumDescription. Create a new instance with another variable to use this
     * entity twice in one query.
     */
    public static final QEnumDescription enumDescription = new QEnumDescription("enumDescription");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath description = createString("description");

    /**
     * enumType and enumValue are both string paths, so a lookup combines two eq conditions, for
     * example enumType.eq(name).and(enumValue.eq(value)).
     */
    public final StringPath enumType = createString("enumType");

    public final StringPath enumValue = createString("enumValue");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QEnumDescription(String variable) {
        super(EnumDescription.class, PathMetadataFactory.forVariable(variable));
    }

    public QEnumDescription(Path<? extends EnumDescription> path) {
        super(path.getType(), path.getMetadata());
    }

    public QEnumDescription(PathMetadata metadata) {
        super(EnumDescription.class, metadata);
    }

}
