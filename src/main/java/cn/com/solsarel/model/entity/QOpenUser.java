/*
 * Describes an OpenUser entity as typed Querydsl paths: account, name and password strings,
 * deletion and disable flags, audit timestamps and user ids, and a list path for the
 * OpenApiPermission rows tied to the user. Because it has no single-valued relation, it needs no
 * PathInits constant, and its constructors just hand the type and metadata to the base class.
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
 * QOpenUser is a Querydsl query type for OpenUser
 */
public class QOpenUser extends EntityPathBase<OpenUser> {

    private static final long serialVersionUID = 516293681L;

    /**
     * Root path with the variable name openUser, the usual starting point for queries over this
     * entity.
     */
    public static final QOpenUser openUser = new QOpenUser("openUser");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath account = createString("account");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final StringPath name = createString("name");

    /**
     * Collection path for joins or collection conditions. Its element paths are QOpenApiPermission
     * instances built with DIRECT2 inits, so their openApi and openUser paths are set.
     */
    public final ListPath<OpenApiPermission, QOpenApiPermission> openApiPermissionEntities = this.<OpenApiPermission, QOpenApiPermission>createList("openApiPermissionEntities", OpenApiPermission.class, QOpenApiPermission.class, PathInits.DIRECT2);

    public final StringPath password = createString("password");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOpenUser(String variable) {
        super(OpenUser.class, PathMetadataFactory.forVariable(variable));
    }

    public QOpenUser(Path<? extends OpenUser> path) {
        super(path.getType(), path.getMetadata());
    }

    public QOpenUser(PathMetadata metadata) {
        super(OpenUser.class, metadata);
    }

}
