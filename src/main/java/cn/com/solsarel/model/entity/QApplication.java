/*
 * Querydsl query type for the Application entity. Each field is a typed path naming one entity
 * property, used to build type-checked predicates and sorts. The static application instance is
 * the default root with alias application. It is built with INITS, so its applicationType and
 * processInst paths already exist, along with their own direct properties. Every constructor
 * funnels into the last one, which decides from the PathInits it receives whether to create each
 * association path or leave it null. id comes from the shared EntityBase query type through
 * _super.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QApplication is a Querydsl query type for Application
 */
public class QApplication extends EntityPathBase<Application> {

    private static final long serialVersionUID = 1534727953L;

    /**
     * Initialises the direct properties of a root path and their direct properties; association
     * paths deeper than that stay null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with alias application; referring to Application twice in one query needs
     * a second instance with another variable name.
     */
    public static final QApplication application = new QApplication("application");

    public final QEntityBase _super = new QEntityBase(this);

    public final QApplicationType applicationType;

    public final NumberPath<Long> applicationTypeId = createNumber("applicationTypeId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final NumberPath<Long> id = _super.id;

    public final NumberPath<Long> modelId = createNumber("modelId", Long.class);

    public final StringPath no = createString("no");

    public final QProcessInst processInst;

    public final NumberPath<Long> processInstId = createNumber("processInstId", Long.class);

    /**
     * Typed as the ApplicationStatus enum, so predicates on status compare against enum constants
     * rather than strings or numbers.
     */
    public final EnumPath<cn.com.solsarel.model.enums.ApplicationStatus> status = createEnum("status", cn.com.solsarel.model.enums.ApplicationStatus.class);

    public final StringPath title = createString("title");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QApplication(String variable) {
        this(Application.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QApplication(Path<? extends Application> path) {
        // Takes the type from the given path, so a subclass of Application keeps its own type; the
        // inits are derived from the path's metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QApplication(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QApplication(PathMetadata metadata, PathInits inits) {
        this(Application.class, metadata, inits);
    }

    public QApplication(Class<? extends Application> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When the inits do not cover applicationType, this field is null and dereferencing it
        // throws NullPointerException. inits.get passes the nested setting down to the child path.
        this.applicationType = inits.isInitialized("applicationType") ? new QApplicationType(forProperty("applicationType"), inits.get("applicationType")) : null;
        // Same rule as applicationType: processInst exists only when the supplied inits include
        // it.
        this.processInst = inits.isInitialized("processInst") ? new QProcessInst(forProperty("processInst"), inits.get("processInst")) : null;
    }

}
