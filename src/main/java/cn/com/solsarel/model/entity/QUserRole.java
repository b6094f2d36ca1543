/*
 * Querydsl path model of UserRole, linking one user to one role with an isDeleted flag and audit
 * paths. The final constructor builds the role and user reference paths from the PathInits it
 * gets, and the userRole constant is the default root. QUser.userRoleEntities produces instances
 * of this class, whose user field points back to a QUser.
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

/**
 * QUserRole is a Querydsl query type for UserRole
 */
public class QUserRole extends EntityPathBase<UserRole> {

    private static final long serialVersionUID = 676347763L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserRole userRole = new QUserRole("userRole");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final QRole role;

    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final QUser user;

    public final NumberPath<Long> userId = createNumber("userId", Long.class);

    public QUserRole(String variable) {
        this(UserRole.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserRole(Path<? extends UserRole> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserRole(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserRole(PathMetadata metadata, PathInits inits) {
        this(UserRole.class, metadata, inits);
    }

    public QUserRole(Class<? extends UserRole> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // A null reference appears only when the inits exclude the property, which happens when
        // this object is built with empty inits at the end of a longer path.
        this.role = inits.isInitialized("role") ? new QRole(forProperty("role")) : null;
        // Only user receives nested inits, so from the userRole root userRole.user.organization is
        // built. role gets no inits from here.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

}
