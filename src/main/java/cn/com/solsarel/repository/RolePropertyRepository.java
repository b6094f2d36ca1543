/*
 * Repository for role properties, adding a transactional derived delete of every property row
 * belonging to one role.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.RoleProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * RoleProperty仓储接口
 * </p>
 *
 */
public interface RolePropertyRepository extends RepositoryBase<RoleProperty> {
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByRoleId(Long roleId);
}
