package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.PlanJobLog;

/**
 * <p>
 * PlanJobLog仓储接口
 * </p>
 *
 */
public interface PlanJobLogRepository extends RepositoryBase<PlanJobLog> {
}
