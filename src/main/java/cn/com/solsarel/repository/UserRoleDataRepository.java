package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.UserRoleData;

/**
 * <p>
 * UserRoleData仓储接口
 * </p>
 *
 */
public interface UserRoleDataRepository extends RepositoryBase<UserRoleData> {
}
