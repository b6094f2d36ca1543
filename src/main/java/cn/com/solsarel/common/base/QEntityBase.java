/*
 * Querydsl path type for EntityBase that exposes only the numeric id path. The static entityBase
 * instance is a ready default query variable. The constructors build a root variable by name, a
 * path over an existing (possibly subtype) path that keeps that path's runtime type, or a path
 * from raw metadata.
 */
package cn.com.solsarel.common.base;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

/**
 * QEntityBase is a Querydsl query type for EntityBase
 */
public class QEntityBase extends EntityPathBase<EntityBase> {

    private static final long serialVersionUID = 1409530385L;

    public static final QEntityBase entityBase = new QEntityBase("entityBase");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QEntityBase(String variable) {
        super(EntityBase.class, PathMetadataFactory.forVariable(variable));
    }

    public QEntityBase(Path<? extends EntityBase> path) {
        super(path.getType(), path.getMetadata());
    }

    public QEntityBase(PathMetadata metadata) {
        super(EntityBase.class, metadata);
    }

}
