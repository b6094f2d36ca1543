package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ApiOutLog;

/**
 * <p>
 * ApiOutLog仓储接口
 * </p>
 *
 */
public interface ApiOutLogRepository extends RepositoryBase<ApiOutLog> {
}
