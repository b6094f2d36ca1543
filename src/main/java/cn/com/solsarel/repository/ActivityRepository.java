/*
 * Data access for process activities.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Activity;

import java.util.List;

/**
 * <p>
 * Activity仓储接口
 * </p>
 *
 */
public interface ActivityRepository extends RepositoryBase<Activity> {
    /**
     * One IN query, derived from the method name, fetches activities for several processes.
     */
    List<Activity> findAllByProcessIdIn(List<Long> processIds);
}
