/*
 * Typed Querydsl path for DataPermission entities, giving checked expressions for its audit
 * columns, user id, model, rule text and deleted flag. It has no association paths, so each
 * constructor just hands the type and metadata to EntityPathBase. The fields then take their names
 * under that metadata.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDataPermission is a Querydsl query type for DataPermission
 */
public class QDataPermission extends EntityPathBase<DataPermission> {

    private static final long serialVersionUID = 2002062101L;

    /**
     * Shared root path with the variable name dataPermission. It serves as the default alias when
     * a query does not need a second alias for the same entity.
     */
    public static final QDataPermission dataPermission = new QDataPermission("dataPermission");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Boolean path, so filters can use expressions such as isDeleted.isFalse() instead of
     * comparing to a literal.
     */
    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final StringPath model = createString("model");

    public final StringPath permissionRule = createString("permissionRule");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final NumberPath<Long> userId = createNumber("userId", Long.class);

    public QDataPermission(String variable) {
        super(DataPermission.class, PathMetadataFactory.forVariable(variable));
    }

    public QDataPermission(Path<? extends DataPermission> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDataPermission(PathMetadata metadata) {
        super(DataPermission.class, metadata);
    }

}
