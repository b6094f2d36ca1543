package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.OpenUser;

/**
 * <p>
 * OpenUser仓储接口
 * </p>
 *
 */
public interface OpenUserRepository extends RepositoryBase<OpenUser> {
}
