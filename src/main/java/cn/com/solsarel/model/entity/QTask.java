/*
 * Querydsl query type for Task that carries scalar columns plus six association paths
 * (activityInst, destination, handler, outcome, processInst and role), each paired with a scalar
 * id path. All constructors end in the three-argument one. That constructor hands the PathInits to
 * EntityPathBase and then builds each association only if those inits name it. It passes the
 * nested inits down, so the initialization depth shrinks at each level and construction cannot
 * recurse without end through cyclic references. The static task root starts from DIRECT2.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.model.enums.TaskType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTask is a Querydsl query type for Task
 */
@SuppressWarnings("serial")
public class QTask extends EntityPathBase<Task> {

    private static final long serialVersionUID = 1928906369L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTask task = new QTask("task");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath actionResult = createString("actionResult");

    public final DateTimePath<java.util.Date> activeTime = createDateTime("activeTime", java.util.Date.class);

    public final QActivityInst activityInst;

    public final NumberPath<Long> activityInstId = createNumber("activityInstId", Long.class);

    public final StringPath attachment = createString("attachment");

    public final StringPath comment = createString("comment");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * destination and handler are separate QUser paths over different properties, so a condition
     * on one never constrains the other.
     */
    public final QUser destination;

    public final NumberPath<Long> destinationId = createNumber("destinationId", Long.class);

    public final DateTimePath<java.util.Date> finishTime = createDateTime("finishTime", java.util.Date.class);

    public final QUser handler;

    public final NumberPath<Long> handlerId = createNumber("handlerId", Long.class);

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isCallbacked = createBoolean("isCallbacked");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final QOutcome outcome;

    public final NumberPath<Long> outcomeId = createNumber("outcomeId", Long.class);

    public final QProcessInst processInst;

    public final NumberPath<Long> processInstId = createNumber("processInstId", Long.class);

    public final QRole role;

    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public final EnumPath<TaskStatus> status = createEnum("status", TaskStatus.class);

    public final EnumPath<TaskType> taskType = createEnum("taskType", TaskType.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QTask(String variable) {
        this(Task.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTask(Path<? extends Task> path) {
        // PathInits.getFor keeps INITS when the metadata is a root variable and switches to a
        // shallower set for nested paths. As a result, a QTask built beneath another entity does
        // not expand its full association tree.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTask(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTask(PathMetadata metadata, PathInits inits) {
        this(Task.class, metadata, inits);
    }

    public QTask(Class<? extends Task> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested inits from inits.get narrow the depth. Under DIRECT2, task.activityInst is
        // built and so are its own direct associations, but association paths one step further are
        // null and need an explicit join alias.
        this.activityInst = inits.isInitialized("activityInst") ? new QActivityInst(forProperty("activityInst"), inits.get("activityInst")) : null;
        this.destination = inits.isInitialized("destination") ? new QUser(forProperty("destination"), inits.get("destination")) : null;
        this.handler = inits.isInitialized("handler") ? new QUser(forProperty("handler"), inits.get("handler")) : null;
        this.outcome = inits.isInitialized("outcome") ? new QOutcome(forProperty("outcome"), inits.get("outcome")) : null;
        this.processInst = inits.isInitialized("processInst") ? new QProcessInst(forProperty("processInst"), inits.get("processInst")) : null;
        // Unlike the other associations, role gets no nested inits, because QRole offers only the
        // path-based constructor and has no single-valued associations.
        this.role = inits.isInitialized("role") ? new QRole(forProperty("role")) : null;
    }

}
