package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Shortcut;

/**
 * <p>
 * Shortcut仓储接口
 * </p>
 *
 */
public interface ShortcutRepository extends RepositoryBase<Shortcut> {
}
