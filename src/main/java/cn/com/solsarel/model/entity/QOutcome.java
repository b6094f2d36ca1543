/*
 * Maps an Outcome entity to Querydsl paths: links to a source and a target QActivity and to a
 * QProcessDef, plus list paths to OutcomeInst and Task rows. The three single-valued relations are
 * created in the three-argument constructor that every other constructor calls. Each receives the
 * nested PathInits for its own property, so the initialization depth shrinks at every level. For
 * the static root built with DIRECT2, activityFrom, activityTo and processDef are set, and each is
 * given one further level for its own relations.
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
 * QOutcome is a Querydsl query type for Outcome
 */
public class QOutcome extends EntityPathBase<Outcome> {

    private static final long serialVersionUID = 2113012950L;

    /**
     * Declared before the outcome instance, so it is already set when that instance's constructor
     * reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOutcome outcome = new QOutcome("outcome");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    /**
     * Null unless the inits passed to the constructor include activityFrom; the same holds for
     * activityTo and processDef.
     */
    public final QActivity activityFrom;

    /**
     * Scalar id path for the same link, usable in comparisons without navigating through
     * activityFrom.
     */
    public final NumberPath<Long> activityFromId = createNumber("activityFromId", Long.class);

    public final NumberPath<Integer> activityFromPid = createNumber("activityFromPid", Integer.class);

    public final QActivity activityTo;

    public final NumberPath<Long> activityToId = createNumber("activityToId", Long.class);

    public final NumberPath<Integer> activityToPid = createNumber("activityToPid", Integer.class);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final BooleanPath enableBackOriginal = createBoolean("enableBackOriginal");

    public final BooleanPath enableBackward = createBoolean("enableBackward");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath judgementRule = createString("judgementRule");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    /**
     * The element paths of both lists are built with DIRECT2, regardless of the inits given to
     * this instance.
     */
    public final ListPath<OutcomeInst, QOutcomeInst> outcomeInstEntities = this.<OutcomeInst, QOutcomeInst>createList("outcomeInstEntities", OutcomeInst.class, QOutcomeInst.class, PathInits.DIRECT2);

    public final NumberPath<Integer> pid = createNumber("pid", Integer.class);

    public final QProcessDef processDef;

    public final NumberPath<Long> processDefId = createNumber("processDefId", Long.class);

    public final NumberPath<Long> processId = createNumber("processId", Long.class);

    public final ListPath<Task, QTask> taskEntities = this.<Task, QTask>createList("taskEntities", Task.class, QTask.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOutcome(String variable) {
        this(Outcome.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOutcome(Path<? extends Outcome> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOutcome(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOutcome(PathMetadata metadata, PathInits inits) {
        this(Outcome.class, metadata, inits);
    }

    public QOutcome(Class<? extends Outcome> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get passes on the depth that remains for this property. From a DIRECT2 root, that
        // is one level, so nesting stops one step below activityFrom.
        this.activityFrom = inits.isInitialized("activityFrom") ? new QActivity(forProperty("activityFrom"), inits.get("activityFrom")) : null;
        this.activityTo = inits.isInitialized("activityTo") ? new QActivity(forProperty("activityTo"), inits.get("activityTo")) : null;
        this.processDef = inits.isInitialized("processDef") ? new QProcessDef(forProperty("processDef"), inits.get("processDef")) : null;
    }

}
