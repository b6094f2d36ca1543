/*
 * Querydsl query type for Organization. It holds typed paths for the entity's properties, with
 * parentId, masterId and typeId as plain numeric paths and type as the only association path. The
 * static organization root is built with INITS, so type is created on it. Constructors taking a
 * path or metadata derive their inits from that metadata. The final constructor leaves type null
 * when those inits exclude it, and id is reused from the EntityBase query type via _super.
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
 * QOrganization is a Querydsl query type for Organization
 */
public class QOrganization extends EntityPathBase<Organization> {

    private static final long serialVersionUID = 1507833988L;

    /**
     * DIRECT2 covers the direct properties of a root path and the direct properties of those.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root with alias organization; a self-join, such as matching parentId against another
     * row, needs a second instance with a different variable.
     */
    public static final QOrganization organization = new QOrganization("organization");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final BooleanPath hasChildren = createBoolean("hasChildren");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final NumberPath<Long> masterId = createNumber("masterId", Long.class);

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final NumberPath<Long> parentId = createNumber("parentId", Long.class);

    public final QOrganizationType type;

    public final NumberPath<Long> typeId = createNumber("typeId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOrganization(String variable) {
        this(Organization.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the runtime type of the given path and derives inits from the path's metadata, with
     * INITS as the root setting.
     */
    public QOrganization(Path<? extends Organization> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOrganization(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOrganization(PathMetadata metadata, PathInits inits) {
        this(Organization.class, metadata, inits);
    }

    public QOrganization(Class<? extends Organization> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // QOrganizationType is built without inits being passed on, so its own constructor chooses
        // which of its associations exist, unlike QApplication, which forwards inits.get for each
        // association.
        this.type = inits.isInitialized("type") ? new QOrganizationType(forProperty("type")) : null;
    }

}
