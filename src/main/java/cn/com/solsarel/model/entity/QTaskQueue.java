/*
 * Querydsl query type for TaskQueue that lists its columns as typed paths, including five
 * positional string parameters, an integer retry counter and a status enum. It has no association
 * paths, so the constructors forward to EntityPathBase without PathInits, and the static taskQueue
 * instance serves as the default alias.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.TaskQueueStatus;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTaskQueue is a Querydsl query type for TaskQueue
 */
@SuppressWarnings("serial")
public class QTaskQueue extends EntityPathBase<TaskQueue> {

    private static final long serialVersionUID = 1751141136L;

    public static final QTaskQueue taskQueue = new QTaskQueue("taskQueue");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final NumberPath<Long> id = _super.id;

    public final StringPath lastMessage = createString("lastMessage");

    public final DateTimePath<java.util.Date> lastTime = createDateTime("lastTime", java.util.Date.class);

    public final StringPath method = createString("method");

    /**
     * A DateTimePath, so a query can compare it against a Date using before, after, loe or goe.
     */
    public final DateTimePath<java.util.Date> nextTime = createDateTime("nextTime", java.util.Date.class);

    /**
     * param1 through param5 are independent string paths. Any condition on them is a plain string
     * comparison, whatever the stored values encode.
     */
    public final StringPath param1 = createString("param1");

    public final StringPath param2 = createString("param2");

    public final StringPath param3 = createString("param3");

    public final StringPath param4 = createString("param4");

    public final StringPath param5 = createString("param5");

    /**
     * Integer path, so comparisons take Integer values, unlike the Long-typed id.
     */
    public final NumberPath<Integer> retryCount = createNumber("retryCount", Integer.class);

    /**
     * An EnumPath, so it is compared against TaskQueueStatus constants rather than strings.
     */
    public final EnumPath<TaskQueueStatus> status = createEnum("status", TaskQueueStatus.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QTaskQueue(String variable) {
        super(TaskQueue.class, PathMetadataFactory.forVariable(variable));
    }

    public QTaskQueue(Path<? extends TaskQueue> path) {
        super(path.getType(), path.getMetadata());
    }

    public QTaskQueue(PathMetadata metadata) {
        super(TaskQueue.class, metadata);
    }

}
