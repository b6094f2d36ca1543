package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.SequenceSetting;

/**
 * <p>
 * SequenceSetting仓储接口
 * </p>
 *
 */
public interface SequenceSettingRepository extends RepositoryBase<SequenceSetting> {
}
