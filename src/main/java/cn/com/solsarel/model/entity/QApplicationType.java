/*
 * Describes the ApplicationType entity as a Querydsl path tree. Descriptive strings such as code,
 * name, model and routerPath, the audit fields and the pageMode enum become typed paths. The
 * collections of applications, custom pages and process instances become ListPaths. The single
 * process reference is built by the final constructor only when the PathInits include it, and
 * otherwise stays null. The other constructors differ only in how they obtain the type, the
 * metadata and the inits.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QApplicationType is a Querydsl query type for ApplicationType
 */
public class QApplicationType extends EntityPathBase<ApplicationType> {

    private static final long serialVersionUID = -712304082L;

    /**
     * Two-level default depth; declared above the static instance so it is already set when that
     * instance's constructor reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root path named "applicationType"; QCustomPage builds its own nested copy through
     * forProperty instead of reusing this one.
     */
    public static final QApplicationType applicationType = new QApplicationType("applicationType");

    /**
     * Holds the inherited paths; id reads from it, so it must stay declared above id.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final ListPath<Application, QApplication> applicationEntities = this.<Application, QApplication>createList("applicationEntities", Application.class, QApplication.class, PathInits.DIRECT2);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Element paths for this list always start with DIRECT2 depth, whatever depth this path itself
     * was built with.
     */
    public final ListPath<CustomPage, QCustomPage> customPageEntities = this.<CustomPage, QCustomPage>createList("customPageEntities", CustomPage.class, QCustomPage.class, PathInits.DIRECT2);

    public final StringPath description = createString("description");

    public final StringPath formViewCode = createString("formViewCode");

    /**
     * Same object as _super.id, so filtering on either gives the same expression.
     */
    public final NumberPath<Long> id = _super.id;

    public final StringPath initUrl = createString("initUrl");

    public final BooleanPath isCustom = createBoolean("isCustom");

    public final StringPath model = createString("model");

    public final StringPath name = createString("name");

    public final StringPath notificationSetting = createString("notificationSetting");

    public final EnumPath<cn.com.solsarel.model.enums.ProcessPageMode> pageMode = createEnum("pageMode", cn.com.solsarel.model.enums.ProcessPageMode.class);

    /**
     * Null when the inits exclude process, so code reaching through it must know the depth used.
     */
    public final QProcess process;

    public final NumberPath<Long> processId = createNumber("processId", Long.class);

    public final ListPath<ProcessInst, QProcessInst> processInstEntities = this.<ProcessInst, QProcessInst>createList("processInstEntities", ProcessInst.class, QProcessInst.class, PathInits.DIRECT2);

    public final StringPath processProperty = createString("processProperty");

    public final StringPath routerPath = createString("routerPath");

    public final StringPath templateUrl = createString("templateUrl");

    public final StringPath titleColumn = createString("titleColumn");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QApplicationType(String variable) {
        this(ApplicationType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QApplicationType(Path<? extends ApplicationType> path) {
        // Reuses the given path's type and metadata; PathInits.getFor derives the depth from that
        // metadata, using INITS for a root path.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QApplicationType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QApplicationType(PathMetadata metadata, PathInits inits) {
        this(ApplicationType.class, metadata, inits);
    }

    public QApplicationType(Class<? extends ApplicationType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Builds process as a child path and passes inits.get("process"), so QProcess receives the
        // depth left after this level.
        this.process = inits.isInitialized("process") ? new QProcess(forProperty("process"), inits.get("process")) : null;
    }

}
