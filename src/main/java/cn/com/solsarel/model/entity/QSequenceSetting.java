/*
 * Querydsl query type for SequenceSetting that exposes its columns as typed paths for building
 * queries. It holds only scalar paths and no associations, so the constructors pass the entity
 * type and metadata straight to EntityPathBase and no PathInits are involved. The static
 * sequenceSetting instance is the usual root alias, and id comes from the base-entity query type
 * held in _super.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QSequenceSetting is a Querydsl query type for SequenceSetting
 */
@SuppressWarnings("serial")
public class QSequenceSetting extends EntityPathBase<SequenceSetting> {

    private static final long serialVersionUID = 1202216147L;

    public static final QSequenceSetting sequenceSetting = new QSequenceSetting("sequenceSetting");

    /**
     * Declared ahead of id so that id's initializer finds it already constructed, since field
     * initializers run from top to bottom.
     */
    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath dateFormat = createString("dateFormat");

    public final NumberPath<Long> id = _super.id;

    public final StringPath infix = createString("infix");

    public final StringPath name = createString("name");

    public final StringPath prefix = createString("prefix");

    /**
     * Integer-typed path, so its comparison methods take Integer values, unlike the Long-typed id
     * and user id paths.
     */
    public final NumberPath<Integer> serialBit = createNumber("serialBit", Integer.class);

    public final StringPath suffix = createString("suffix");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QSequenceSetting(String variable) {
        super(SequenceSetting.class, PathMetadataFactory.forVariable(variable));
    }

    public QSequenceSetting(Path<? extends SequenceSetting> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSequenceSetting(PathMetadata metadata) {
        super(SequenceSetting.class, metadata);
    }

}
