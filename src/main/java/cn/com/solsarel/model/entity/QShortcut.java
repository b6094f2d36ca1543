/*
 * Querydsl path model of Shortcut, which ties a userId to a permission. Only permission gets a
 * nested path object, while userId is a plain number path, so matching a user is an id comparison
 * rather than a join. The shortcut constant is the default root, and every constructor ends in the
 * three-argument one, which decides from the inits whether permission is built.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QShortcut is a Querydsl query type for Shortcut
 */
public class QShortcut extends EntityPathBase<Shortcut> {

    private static final long serialVersionUID = 1468947914L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QShortcut shortcut = new QShortcut("shortcut");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QPermission permission;

    /**
     * A plain number path on the row itself, so filtering by permissionId needs no access to the
     * permission reference path, which may be null.
     */
    public final NumberPath<Long> permissionId = createNumber("permissionId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final NumberPath<Long> userId = createNumber("userId", Long.class);

    public QShortcut(String variable) {
        this(Shortcut.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QShortcut(Path<? extends Shortcut> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QShortcut(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QShortcut(PathMetadata metadata, PathInits inits) {
        this(Shortcut.class, metadata, inits);
    }

    public QShortcut(Class<? extends Shortcut> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // From the shortcut root, permission is built and receives one further level of inits. If
        // this object is built with empty inits, permission is null, and dereferencing it throws
        // NullPointerException.
        this.permission = inits.isInitialized("permission") ? new QPermission(forProperty("permission"), inits.get("permission")) : null;
    }

}
