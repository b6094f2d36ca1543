/*
 * Describes the ActivityInst entity as a Querydsl path tree: timestamps, ids, status and the two
 * id-list strings become typed paths, and the outcome-instance and task collections become
 * ListPaths. The references to an activity and a process instance are filled in by the last
 * constructor when the PathInits include them, and stay null otherwise. This type and QActivity
 * point at each other, through activity here and activityInstEntities there.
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
 * QActivityInst is a Querydsl query type for ActivityInst
 */
public class QActivityInst extends EntityPathBase<ActivityInst> {

    private static final long serialVersionUID = 1671463665L;

    /**
     * Two-level default depth; it must stay above the static instance, which reads it during class
     * initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QActivityInst activityInst = new QActivityInst("activityInst");

    /**
     * Holds the inherited paths; id below reads from it, so it has to be declared first.
     */
    public final QEntityBase _super = new QEntityBase(this);

    /**
     * Null when the inits leave activity out; at the default DIRECT2 root depth, activity and its
     * own reference fields are built, while the references inside those stay null.
     */
    public final QActivity activity;

    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final DateTimePath<java.util.Date> finishTime = createDateTime("finishTime", java.util.Date.class);

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isBack = createBoolean("isBack");

    public final ListPath<OutcomeInst, QOutcomeInst> outcomeInstEntities = this.<OutcomeInst, QOutcomeInst>createList("outcomeInstEntities", OutcomeInst.class, QOutcomeInst.class, PathInits.DIRECT2);

    public final NumberPath<Long> parallelActivityInstId = createNumber("parallelActivityInstId", Long.class);

    public final StringPath preActivityInstIds = createString("preActivityInstIds");

    public final QProcessInst processInst;

    public final NumberPath<Long> processInstId = createNumber("processInstId", Long.class);

    public final DateTimePath<java.util.Date> startTime = createDateTime("startTime", java.util.Date.class);

    public final EnumPath<cn.com.solsarel.model.enums.ActivityStatus> status = createEnum("status", cn.com.solsarel.model.enums.ActivityStatus.class);

    public final ListPath<Task, QTask> taskEntities = this.<Task, QTask>createList("taskEntities", Task.class, QTask.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final StringPath waitingActivityInstIds = createString("waitingActivityInstIds");

    public QActivityInst(String variable) {
        this(ActivityInst.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QActivityInst(Path<? extends ActivityInst> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QActivityInst(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QActivityInst(PathMetadata metadata, PathInits inits) {
        this(ActivityInst.class, metadata, inits);
    }

    public QActivityInst(Class<? extends ActivityInst> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get(...) hands each child the depth that remains, so nesting stops after
        // two levels below this path.
        this.activity = inits.isInitialized("activity") ? new QActivity(forProperty("activity"), inits.get("activity")) : null;
        this.processInst = inits.isInitialized("processInst") ? new QProcessInst(forProperty("processInst"), inits.get("processInst")) : null;
    }

}
