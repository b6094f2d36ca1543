package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.CustomPageComponent;

/**
 * <p>
 * CustomPageComponent仓储接口
 * </p>
 *
 */
public interface CustomPageComponentRepository extends RepositoryBase<CustomPageComponent> {
}
