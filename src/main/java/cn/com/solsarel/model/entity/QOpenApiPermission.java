/*
 * Models an OpenApiPermission entity for Querydsl queries, linking an OpenApi and an OpenUser.
 * Each link appears twice: as an id number path (openApiId, openUserId) for plain comparisons, and
 * as a nested QOpenApi or QOpenUser path for navigating into the related entity. The nested paths
 * are built only in the three-argument constructor, which every other constructor reaches, and
 * only when the PathInits allow it.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QOpenApiPermission is a Querydsl query type for OpenApiPermission
 */
public class QOpenApiPermission extends EntityPathBase<OpenApiPermission> {

    private static final long serialVersionUID = 827440611L;

    /**
     * Two levels of relations for root paths. It is declared before the static instance because
     * that instance's construction reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOpenApiPermission openApiPermission = new QOpenApiPermission("openApiPermission");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null unless the constructor's inits include openApi; openUser below follows the same rule.
     */
    public final QOpenApi openApi;

    public final NumberPath<Long> openApiId = createNumber("openApiId", Long.class);

    public final QOpenUser openUser;

    public final NumberPath<Long> openUserId = createNumber("openUserId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOpenApiPermission(String variable) {
        this(OpenApiPermission.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOpenApiPermission(Path<? extends OpenApiPermission> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOpenApiPermission(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOpenApiPermission(PathMetadata metadata, PathInits inits) {
        this(OpenApiPermission.class, metadata, inits);
    }

    public QOpenApiPermission(Class<? extends OpenApiPermission> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Both relations receive only their property metadata, so the nested types decide their
        // own depth. A root created from a variable name, such as openApiPermission, has both
        // fields set because DIRECT2 includes them.
        this.openApi = inits.isInitialized("openApi") ? new QOpenApi(forProperty("openApi")) : null;
        this.openUser = inits.isInitialized("openUser") ? new QOpenUser(forProperty("openUser")) : null;
    }

}
