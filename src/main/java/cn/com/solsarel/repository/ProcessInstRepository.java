package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ProcessInst;

/**
 * <p>
 * ProcessInst仓储接口
 * </p>
 *
 */
public interface ProcessInstRepository extends RepositoryBase<ProcessInst> {
}
