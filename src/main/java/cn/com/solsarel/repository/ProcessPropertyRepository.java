/*
 * Process property access.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ProcessProperty;

import java.util.List;

/**
 * <p>
 * ProcessProperty仓储接口
 * </p>
 *
 */
public interface ProcessPropertyRepository extends RepositoryBase<ProcessProperty> {
    /**
     * Properties of several processes loaded with one derived IN query.
     */
    List<ProcessProperty> findAllByProcessIdIn(List<Long> processIds);
}
