/*
 * Querydsl query type for TaskQueueLog with scalar paths only, so the constructors forward to
 * EntityPathBase and the static taskQueueLog instance is the default alias.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTaskQueueLog is a Querydsl query type for TaskQueueLog
 */
@SuppressWarnings("serial")
public class QTaskQueueLog extends EntityPathBase<TaskQueueLog> {

    private static final long serialVersionUID = 1572881940L;

    public static final QTaskQueueLog taskQueueLog = new QTaskQueueLog("taskQueueLog");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath comment = createString("comment");

    /**
     * Shares the path object from _super, so _super must be initialized before this field.
     */
    public final NumberPath<Long> id = _super.id;

    /**
     * A BooleanPath, so filter on it with isTrue() or isFalse().
     */
    public final BooleanPath isSuccess = createBoolean("isSuccess");

    public final DateTimePath<java.util.Date> logTime = createDateTime("logTime", java.util.Date.class);

    public final StringPath message = createString("message");

    /**
     * Plain Long path with no matching QTaskQueue association path. Relating a log row to its
     * queue entry therefore means comparing taskQueueId with a TaskQueue id in a where or on
     * clause.
     */
    public final NumberPath<Long> taskQueueId = createNumber("taskQueueId", Long.class);

    public QTaskQueueLog(String variable) {
        super(TaskQueueLog.class, PathMetadataFactory.forVariable(variable));
    }

    public QTaskQueueLog(Path<? extends TaskQueueLog> path) {
        super(path.getType(), path.getMetadata());
    }

    public QTaskQueueLog(PathMetadata metadata) {
        super(TaskQueueLog.class, metadata);
    }

}
