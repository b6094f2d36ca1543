/*
 * Represents a Permission entity as typed Querydsl paths: menu and routing attributes such as
 * name, url, icon and templateUrl, several boolean flags, a parentId number path, audit fields,
 * and list paths to RolePermission and Shortcut rows. Two relations, clientType as a QDict and
 * customPage as a QCustomPage, are created in the three-argument constructor that every other
 * constructor reaches, each with the PathInits remaining for its property. A parent permission is
 * reachable only by comparing parentId, since no nested path exists for it.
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
 * QPermission is a Querydsl query type for Permission
 */
public class QPermission extends EntityPathBase<Permission> {

    private static final long serialVersionUID = 1314826699L;

    /**
     * Two levels for root paths. It is declared ahead of the permission instance because that
     * instance's constructor reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path named permission. To relate a permission to its parent by parentId, create
     * a second QPermission with a different variable name.
     */
    public static final QPermission permission = new QPermission("permission");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    /**
     * Null unless the inits given to the constructor include clientType; customPage below follows
     * the same rule.
     */
    public final QDict clientType;

    public final NumberPath<Long> clientTypeId = createNumber("clientTypeId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final QCustomPage customPage;

    public final NumberPath<Long> customPageId = createNumber("customPageId", Long.class);

    public final BooleanPath hasChildren = createBoolean("hasChildren");

    public final BooleanPath hasPermissionPoint = createBoolean("hasPermissionPoint");

    public final StringPath icon = createString("icon");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isCustomPage = createBoolean("isCustomPage");

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final BooleanPath isMenu = createBoolean("isMenu");

    public final BooleanPath isNewWindow = createBoolean("isNewWindow");

    public final BooleanPath isRouter = createBoolean("isRouter");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final NumberPath<Long> parentId = createNumber("parentId", Long.class);

    public final StringPath permissionPoint = createString("permissionPoint");

    /**
     * The element paths of this list and of shortcutEntities are created with DIRECT2, regardless
     * of this instance's own inits.
     */
    public final ListPath<RolePermission, QRolePermission> rolePermissionEntities = this.<RolePermission, QRolePermission>createList("rolePermissionEntities", RolePermission.class, QRolePermission.class, PathInits.DIRECT2);

    public final ListPath<Shortcut, QShortcut> shortcutEntities = this.<Shortcut, QShortcut>createList("shortcutEntities", Shortcut.class, QShortcut.class, PathInits.DIRECT2);

    public final StringPath subName = createString("subName");

    public final StringPath templateUrl = createString("templateUrl");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final StringPath url = createString("url");

    public QPermission(String variable) {
        this(Permission.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPermission(Path<? extends Permission> path) {
        // Reuses the given path's type and metadata; PathInits.getFor yields INITS only when that
        // metadata is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPermission(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPermission(PathMetadata metadata, PathInits inits) {
        this(Permission.class, metadata, inits);
    }

    public QPermission(Class<? extends Permission> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Both fields are final, so each relation is assigned exactly once here, either to a
        // nested path or to null.
        this.clientType = inits.isInitialized("clientType") ? new QDict(forProperty("clientType"), inits.get("clientType")) : null;
        this.customPage = inits.isInitialized("customPage") ? new QCustomPage(forProperty("customPage"), inits.get("customPage")) : null;
    }

}
