package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.TaskQueue;

/**
 * <p>
 * TaskQueue仓储接口
 * </p>
 *
 */
public interface TaskQueueRepository extends RepositoryBase<TaskQueue> {
}
