/*
 * Querydsl path model of ProcessInst: scalar paths for times, names, ids and the ProcessStatus
 * enum, four list paths for child rows, and two reference paths, applicationType and processDef.
 * Each public constructor settles on a type, a PathMetadata and a PathInits, then delegates to the
 * last constructor. That constructor calls the superclass first and then builds each reference
 * only if the inits include it. Queries normally start from the processInst constant, or from a
 * new instance when the same entity must appear under two aliases.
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
 * QProcessInst is a Querydsl query type for ProcessInst
 */
public class QProcessInst extends EntityPathBase<ProcessInst> {

    private static final long serialVersionUID = 559823103L;

    /**
     * From the processInst root, DIRECT2 builds processDef and processDef.process. The inits
     * handed down by then are empty, so process.processType is left null, and reaching it needs an
     * explicit join alias.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProcessInst processInst = new QProcessInst("processInst");

    /**
     * Holds the paths declared on the shared base class, built over this object; the inherited id
     * path below is read from it.
     */
    public final QEntityBase _super = new QEntityBase(this);

    /**
     * Children reached with any() are QActivityInst objects that start with DIRECT2 inits of their
     * own, independent of how deep this object sits.
     */
    public final ListPath<ActivityInst, QActivityInst> activityInstEntities = this.<ActivityInst, QActivityInst>createList("activityInstEntities", ActivityInst.class, QActivityInst.class, PathInits.DIRECT2);

    public final ListPath<Application, QApplication> applicationEntities = this.<Application, QApplication>createList("applicationEntities", Application.class, QApplication.class, PathInits.DIRECT2);

    public final NumberPath<Long> applicationId = createNumber("applicationId", Long.class);

    public final QApplicationType applicationType;

    public final NumberPath<Long> applicationTypeId = createNumber("applicationTypeId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath currentActivityName = createString("currentActivityName");

    public final StringPath currentDestinationName = createString("currentDestinationName");

    public final DateTimePath<java.util.Date> finishTime = createDateTime("finishTime", java.util.Date.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isMessageEnable = createBoolean("isMessageEnable");

    public final NumberPath<Long> modelId = createNumber("modelId", Long.class);

    public final StringPath no = createString("no");

    public final NumberPath<Long> originatorId = createNumber("originatorId", Long.class);

    public final NumberPath<Long> parentActivityInstId = createNumber("parentActivityInstId", Long.class);

    public final QProcessDef processDef;

    public final NumberPath<Long> processDefId = createNumber("processDefId", Long.class);

    public final ListPath<ProcessInstData, QProcessInstData> processInstDataEntities = this.<ProcessInstData, QProcessInstData>createList("processInstDataEntities", ProcessInstData.class, QProcessInstData.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> startTime = createDateTime("startTime", java.util.Date.class);

    /**
     * Status filters compare against ProcessStatus constants, for example status.eq(...), so a
     * renamed constant shows up as a compile error in such queries.
     */
    public final EnumPath<cn.com.solsarel.model.enums.ProcessStatus> status = createEnum("status", cn.com.solsarel.model.enums.ProcessStatus.class);

    public final ListPath<Task, QTask> taskEntities = this.<Task, QTask>createList("taskEntities", Task.class, QTask.class, PathInits.DIRECT2);

    public final StringPath title = createString("title");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QProcessInst(String variable) {
        this(ProcessInst.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProcessInst(Path<? extends ProcessInst> path) {
        // PathInits.getFor returns INITS only when the given path is a root. For a path nested
        // under another it returns a shallower set, so wrapping a property path builds fewer
        // references than starting from a variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProcessInst(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProcessInst(PathMetadata metadata, PathInits inits) {
        this(ProcessInst.class, metadata, inits);
    }

    public QProcessInst(Class<? extends ProcessInst> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is decided separately from the same inits and gets its own nested set
        // through inits.get. A reference left null here throws NullPointerException if a query
        // dereferences it.
        this.applicationType = inits.isInitialized("applicationType") ? new QApplicationType(forProperty("applicationType"), inits.get("applicationType")) : null;
        this.processDef = inits.isInitialized("processDef") ? new QProcessDef(forProperty("processDef"), inits.get("processDef")) : null;
    }

}
