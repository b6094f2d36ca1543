package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.DictType;

/**
 * <p>
 * DictType仓储接口
 * </p>
 *
 */
public interface DictTypeRepository extends RepositoryBase<DictType> {
}
