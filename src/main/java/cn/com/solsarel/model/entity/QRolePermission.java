/*
 * Querydsl path model of RolePermission, which links a role to a permission and carries a
 * permissionPoint string and an isDeleted flag. Its two reference paths, permission and role, are
 * built in the final constructor according to the PathInits it receives. The rolePermission
 * constant is the default root, and the other constructors only work out the type, metadata and
 * inits before delegating.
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
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRolePermission is a Querydsl query type for RolePermission
 */
public class QRolePermission extends EntityPathBase<RolePermission> {

    private static final long serialVersionUID = 2115541859L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRolePermission rolePermission = new QRolePermission("rolePermission");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * The path applies no filter by itself; a query that wants only rows with the flag unset must
     * add a condition such as isDeleted.isFalse().
     */
    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final QPermission permission;

    public final NumberPath<Long> permissionId = createNumber("permissionId", Long.class);

    public final StringPath permissionPoint = createString("permissionPoint");

    public final QRole role;

    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QRolePermission(String variable) {
        this(RolePermission.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRolePermission(Path<? extends RolePermission> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRolePermission(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRolePermission(PathMetadata metadata, PathInits inits) {
        this(RolePermission.class, metadata, inits);
    }

    public QRolePermission(Class<? extends RolePermission> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // permission receives nested inits through inits.get. role is built from its property
        // metadata alone, so no inits are handed from here to QRole.
        this.permission = inits.isInitialized("permission") ? new QPermission(forProperty("permission"), inits.get("permission")) : null;
        this.role = inits.isInitialized("role") ? new QRole(forProperty("role")) : null;
    }

}
