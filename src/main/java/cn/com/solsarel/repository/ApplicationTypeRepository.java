package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ApplicationType;

/**
 * <p>
 * ApplicationType仓储接口
 * </p>
 *
 */
public interface ApplicationTypeRepository extends RepositoryBase<ApplicationType> {
}
