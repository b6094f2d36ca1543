/*
 * Querydsl path model of UserRoleData: a property code and value stored for a user and role pair.
 * The role and user reference paths are built in the final constructor when the received PathInits
 * include them. The plain roleId and userId paths let queries compare ids directly. The
 * userRoleData constant is the default root.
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
import com.querydsl.core.types.dsl.StringPath;

/**
 * QUserRoleData is a Querydsl query type for UserRoleData
 */
public class QUserRoleData extends EntityPathBase<UserRoleData> {

    private static final long serialVersionUID = 969574156L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Several roots of this class in one query need different variable names, so build a new
     * QUserRoleData instead of reusing this constant for each.
     */
    public static final QUserRoleData userRoleData = new QUserRoleData("userRoleData");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath propertyCode = createString("propertyCode");

    public final StringPath propertyValue = createString("propertyValue");

    public final QRole role;

    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final QUser user;

    public final NumberPath<Long> userId = createNumber("userId", Long.class);

    public QUserRoleData(String variable) {
        this(UserRoleData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserRoleData(Path<? extends UserRoleData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserRoleData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserRoleData(PathMetadata metadata, PathInits inits) {
        this(UserRoleData.class, metadata, inits);
    }

    public QUserRoleData(Class<? extends UserRoleData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.role = inits.isInitialized("role") ? new QRole(forProperty("role")) : null;
        // user receives nested inits, so from the root userRoleData.user.organization is built.
        // role is made from its metadata only and gets no inits from here.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

}
