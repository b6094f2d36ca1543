/*
 * Querydsl query type for OpenApi, exposing each entity property as a typed path for predicates
 * and ordering. It has no single-valued association paths, so its constructors pass no PathInits
 * and every field is created directly. openApiPermissionEntities is a list path whose elements use
 * QOpenApiPermission, built with DIRECT2.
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
 * QOpenApi is a Querydsl query type for OpenApi
 */
public class QOpenApi extends EntityPathBase<OpenApi> {

    private static final long serialVersionUID = -1259342873L;

    /**
     * Default root instance with alias openApi; a second instance with a different variable name
     * is needed to refer to the entity twice in one query.
     */
    public static final QOpenApi openApi = new QOpenApi("openApi");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Shared with the EntityBase query type, so id resolves against the inherited property.
     */
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final StringPath name = createString("name");

    /**
     * Each element path is a QOpenApiPermission created with DIRECT2, so its direct properties and
     * their direct properties are initialised.
     */
    public final ListPath<OpenApiPermission, QOpenApiPermission> openApiPermissionEntities = this.<OpenApiPermission, QOpenApiPermission>createList("openApiPermissionEntities", OpenApiPermission.class, QOpenApiPermission.class, PathInits.DIRECT2);

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath path = createString("path");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOpenApi(String variable) {
        super(OpenApi.class, PathMetadataFactory.forVariable(variable));
    }

    public QOpenApi(Path<? extends OpenApi> path) {
        // Keeps the runtime type of the given path rather than fixing it to OpenApi.
        super(path.getType(), path.getMetadata());
    }

    public QOpenApi(PathMetadata metadata) {
        super(OpenApi.class, metadata);
    }

}
