/*
 * Data access for process outcomes.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Outcome;

import java.util.List;

/**
 * <p>
 * Outcome仓储接口
 * </p>
 *
 */
public interface OutcomeRepository extends RepositoryBase<Outcome> {
    /**
     * Outcomes of several processes fetched by one derived IN query.
     */
    List<Outcome> findAllByProcessIdIn(List<Long> processIds);
}
