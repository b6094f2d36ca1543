package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ProcessInstData;

/**
 * <p>
 * ProcessInstData仓储接口
 * </p>
 *
 */
public interface ProcessInstDataRepository extends RepositoryBase<ProcessInstData> {
}
