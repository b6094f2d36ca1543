package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Task;

/**
 * <p>
 * Task仓储接口
 * </p>
 *
 */
public interface TaskRepository extends RepositoryBase<Task> {
}
