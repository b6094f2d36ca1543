package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ApiLog;

/**
 * <p>
 * ApiLog仓储接口
 * </p>
 *
 */
public interface ApiLogRepository extends RepositoryBase<ApiLog> {
}
