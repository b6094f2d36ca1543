package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Language;

/**
 * <p>
 * Language仓储接口
 * </p>
 *
 */
public interface LanguageRepository extends RepositoryBase<Language> {
}
