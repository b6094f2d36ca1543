package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.I18nText;

/**
 * <p>
 * I18nText仓储接口
 * </p>
 *
 */
public interface I18nTextRepository extends RepositoryBase<I18nText> {
}
