package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.User;

/**
 * <p>
 * User仓储接口
 * </p>
 *
 */
public interface UserRepository extends RepositoryBase<User> {
}
