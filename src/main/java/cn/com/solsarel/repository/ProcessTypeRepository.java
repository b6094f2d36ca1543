package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ProcessType;

/**
 * <p>
 * ProcessType仓储接口
 * </p>
 *
 */
public interface ProcessTypeRepository extends RepositoryBase<ProcessType> {
}
