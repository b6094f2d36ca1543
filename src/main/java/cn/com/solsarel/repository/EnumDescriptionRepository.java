package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.EnumDescription;

/**
 * <p>
 * EnumDescription仓储接口
 * </p>
 *
 */
public interface EnumDescriptionRepository extends RepositoryBase<EnumDescription> {
}
