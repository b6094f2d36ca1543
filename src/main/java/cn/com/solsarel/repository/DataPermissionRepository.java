package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.DataPermission;

/**
 * <p>
 * DataPermission仓储接口
 * </p>
 *
 */
public interface DataPermissionRepository extends RepositoryBase<DataPermission> {
}
