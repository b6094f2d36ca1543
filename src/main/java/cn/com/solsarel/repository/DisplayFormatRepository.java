package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.DisplayFormat;

/**
 * <p>
 * DisplayFormat仓储接口
 * </p>
 *
 */
public interface DisplayFormatRepository extends RepositoryBase<DisplayFormat> {
}
