package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.PrintTemplate;

/**
 * <p>
 * PrintTemplate仓储接口
 * </p>
 *
 */
public interface PrintTemplateRepository extends RepositoryBase<PrintTemplate> {
}
