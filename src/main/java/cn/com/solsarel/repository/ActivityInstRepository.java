package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ActivityInst;

/**
 * <p>
 * ActivityInst仓储接口
 * </p>
 *
 */
public interface ActivityInstRepository extends RepositoryBase<ActivityInst> {
}
