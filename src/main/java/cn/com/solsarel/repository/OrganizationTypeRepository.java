package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.OrganizationType;

/**
 * <p>
 * OrganizationType仓储接口
 * </p>
 *
 */
public interface OrganizationTypeRepository extends RepositoryBase<OrganizationType> {
}
