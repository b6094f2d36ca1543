/*
 * Querydsl path model of User. It has paths for account, contact and login-state properties such
 * as loginFailureCount and lockExpireTime, one organization reference and one list of user-role
 * rows. The final constructor builds the organization path when the inits include it. The user
 * constant is the default root, and userRoleEntities reaches role links, for example through
 * any().
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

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
 * QUser is a Querydsl query type for User
 */
public class QUser extends EntityPathBase<User> {

    private static final long serialVersionUID = 765557111L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * QUserRole and QUserRoleData build their user reference through inits.get, so the depth they
     * pass decides whether organization is present on that nested QUser.
     */
    public static final QUser user = new QUser("user");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath account = createString("account");

    public final NumberPath<Long> agentId = createNumber("agentId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath dataPermission = createString("dataPermission");

    public final StringPath email = createString("email");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final DateTimePath<java.util.Date> lockExpireTime = createDateTime("lockExpireTime", java.util.Date.class);

    public final NumberPath<Integer> loginFailureCount = createNumber("loginFailureCount", Integer.class);

    public final StringPath mobile = createString("mobile");

    public final StringPath name = createString("name");

    public final QOrganization organization;

    public final NumberPath<Long> organizationId = createNumber("organizationId", Long.class);

    /**
     * A string path like the others; a query can select or compare it, so any projection built
     * from this class decides whether the value leaves the database.
     */
    public final StringPath password = createString("password");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    /**
     * Elements of this list are QUserRole objects created with DIRECT2, so
     * user.userRoleEntities.any().role is built and can appear in a predicate.
     */
    public final ListPath<UserRole, QUserRole> userRoleEntities = this.<UserRole, QUserRole>createList("userRoleEntities", UserRole.class, QUserRole.class, PathInits.DIRECT2);

    public QUser(String variable) {
        this(User.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUser(Path<? extends User> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUser(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUser(PathMetadata metadata, PathInits inits) {
        this(User.class, metadata, inits);
    }

    public QUser(Class<? extends User> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // organization receives nested inits from inits.get; from the user root, QOrganization
        // gets one further level of its own references.
        this.organization = inits.isInitialized("organization") ? new QOrganization(forProperty("organization"), inits.get("organization")) : null;
    }

}
