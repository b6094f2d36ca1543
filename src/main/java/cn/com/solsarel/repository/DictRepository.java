package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Dict;

/**
 * <p>
 * Dict仓储接口
 * </p>
 *
 */
public interface DictRepository extends RepositoryBase<Dict> {
}
