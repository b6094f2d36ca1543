package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.PlanJob;

/**
 * <p>
 * PlanJob仓储接口
 * </p>
 *
 */
public interface PlanJobRepository extends RepositoryBase<PlanJob> {
}
