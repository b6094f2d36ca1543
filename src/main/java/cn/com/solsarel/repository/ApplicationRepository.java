package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Application;

/**
 * <p>
 * Application仓储接口
 * </p>
 *
 */
public interface ApplicationRepository extends RepositoryBase<Application> {
}
