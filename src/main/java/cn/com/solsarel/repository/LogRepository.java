package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Log;

/**
 * <p>
 * Log仓储接口
 * </p>
 *
 */
public interface LogRepository extends RepositoryBase<Log> {
}
