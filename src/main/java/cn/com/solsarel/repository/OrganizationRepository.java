package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Organization;

/**
 * <p>
 * Organization仓储接口
 * </p>
 *
 */
public interface OrganizationRepository extends RepositoryBase<Organization> {
}
