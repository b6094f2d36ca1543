package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.OutcomeInst;

/**
 * <p>
 * OutcomeInst仓储接口
 * </p>
 *
 */
public interface OutcomeInstRepository extends RepositoryBase<OutcomeInst> {
}
