package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.CustomPage;

/**
 * <p>
 * CustomPage仓储接口
 * </p>
 *
 */
public interface CustomPageRepository extends RepositoryBase<CustomPage> {
}
