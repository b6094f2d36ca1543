/*
 * Querydsl path model of ProcessDef. It gives typed expressions for its scalar properties, for the
 * one-to-many lists of activities, outcomes and process instances, and for its single process
 * reference. The processDef constant is the default root. The constructors that take a Path or a
 * PathMetadata pick the init depth with PathInits.getFor from where the path sits, and every
 * constructor ends in the three-argument one.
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

/**
 * QProcessDef is a Querydsl query type for ProcessDef
 */
public class QProcessDef extends EntityPathBase<ProcessDef> {

    private static final long serialVersionUID = 1666683925L;

    /**
     * DIRECT2 initializes references two levels below a root, so processDef.process.processType is
     * built and nothing deeper is.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProcessDef processDef = new QProcessDef("processDef");

    public final QEntityBase _super = new QEntityBase(this);

    /**
     * Elements reached through this list, for example with any(), are created with DIRECT2 inits,
     * so two levels of their own references are ready. The same holds for the other list paths
     * here.
     */
    public final ListPath<Activity, QActivity> activityEntities = this.<Activity, QActivity>createList("activityEntities", Activity.class, QActivity.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isActive = createBoolean("isActive");

    public final ListPath<Outcome, QOutcome> outcomeEntities = this.<Outcome, QOutcome>createList("outcomeEntities", Outcome.class, QOutcome.class, PathInits.DIRECT2);

    public final QProcess process;

    public final NumberPath<Long> processId = createNumber("processId", Long.class);

    public final ListPath<ProcessInst, QProcessInst> processInstEntities = this.<ProcessInst, QProcessInst>createList("processInstEntities", ProcessInst.class, QProcessInst.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> publishTime = createDateTime("publishTime", java.util.Date.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QProcessDef(String variable) {
        this(ProcessDef.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProcessDef(Path<? extends ProcessDef> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProcessDef(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProcessDef(PathMetadata metadata, PathInits inits) {
        this(ProcessDef.class, metadata, inits);
    }

    public QProcessDef(Class<? extends ProcessDef> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get passes the nested depth on to QProcess. From the processDef root, process gets
        // one more level, so process.processType is built. One level further down, the chain ends
        // in a null field.
        this.process = inits.isInitialized("process") ? new QProcess(forProperty("process"), inits.get("process")) : null;
    }

}
