package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.CustomPageControl;

/**
 * <p>
 * CustomPageControl仓储接口
 * </p>
 *
 */
public interface CustomPageControlRepository extends RepositoryBase<CustomPageControl> {
}
