package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Setting;

/**
 * <p>
 * Setting仓储接口
 * </p>
 *
 */
public interface SettingRepository extends RepositoryBase<Setting> {
}
