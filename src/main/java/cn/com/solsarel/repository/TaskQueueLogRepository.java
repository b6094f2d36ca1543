package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.TaskQueueLog;

/**
 * <p>
 * TaskQueueLog仓储接口
 * </p>
 *
 */
public interface TaskQueueLogRepository extends RepositoryBase<TaskQueueLog> {
}
