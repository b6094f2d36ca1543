package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Notice;

/**
 * <p>
 * Notice仓储接口
 * </p>
 *
 */
public interface NoticeRepository extends RepositoryBase<Notice> {
}
