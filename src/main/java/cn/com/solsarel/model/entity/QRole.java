/*
 * Querydsl query type for Role that exposes each persistent property as a typed path, so queries
 * are built from checked paths rather than string property names. The static role instance is the
 * default root alias. Inherited properties come through _super, and its id path is reused as this
 * type's id. Role has no single-valued associations here, so no PathInits handling is needed and
 * the three constructors just forward type and metadata to EntityPathBase. Only the collection
 * paths carry DIRECT2 inits, for the query types of their elements.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRole is a Querydsl query type for Role
 */
@SuppressWarnings("serial")
public class QRole extends EntityPathBase<Role> {

    private static final long serialVersionUID = 1928860018L;

    /**
     * Shared root alias named "role". A query that needs Role twice, such as a self-join, must
     * create a second QRole with a different variable, because both uses of this instance would
     * render the same alias.
     */
    public static final QRole role = new QRole("role");

    /**
     * Must stay declared before id. Field initializers run in textual order, so id can read
     * _super.id only once _super exists; moving it below id would throw a NullPointerException
     * during construction.
     */
    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final ListPath<Activity, QActivity> activityEntitiesOfDestinationRole = this.<Activity, QActivity>createList("activityEntitiesOfDestinationRole", Activity.class, QActivity.class, PathInits.DIRECT2);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final StringPath name = createString("name");

    public final ListPath<RolePermission, QRolePermission> rolePermissionEntities = this.<RolePermission, QRolePermission>createList("rolePermissionEntities", RolePermission.class, QRolePermission.class, PathInits.DIRECT2);

    public final ListPath<RoleProperty, QRoleProperty> rolePropertyEntities = this.<RoleProperty, QRoleProperty>createList("rolePropertyEntities", RoleProperty.class, QRoleProperty.class, PathInits.DIRECT2);

    public final ListPath<Task, QTask> taskEntities = this.<Task, QTask>createList("taskEntities", Task.class, QTask.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final ListPath<UserRoleData, QUserRoleData> userRoleDataEntities = this.<UserRoleData, QUserRoleData>createList("userRoleDataEntities", UserRoleData.class, QUserRoleData.class, PathInits.DIRECT2);

    public final ListPath<UserRole, QUserRole> userRoleEntities = this.<UserRole, QUserRole>createList("userRoleEntities", UserRole.class, QUserRole.class, PathInits.DIRECT2);

    public QRole(String variable) {
        super(Role.class, PathMetadataFactory.forVariable(variable));
    }

    public QRole(Path<? extends Role> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRole(PathMetadata metadata) {
        super(Role.class, metadata);
    }

}
