package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Process;

/**
 * <p>
 * Process仓储接口
 * </p>
 *
 */
public interface ProcessRepository extends RepositoryBase<Process> {
}
