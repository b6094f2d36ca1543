package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Role;

/**
 * <p>
 * Role仓储接口
 * </p>
 *
 */
public interface RoleRepository extends RepositoryBase<Role> {
}
