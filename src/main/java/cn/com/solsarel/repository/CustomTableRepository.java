/*
 * Custom table lookups by model name.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.CustomTable;

import java.util.List;

/**
 * <p>
 * CustomTable仓储接口
 * </p>
 *
 */
public interface CustomTableRepository extends RepositoryBase<CustomTable> {
    List<CustomTable> findAllByModelNameContains(String modelName);

    /**
     * Exact-name match: null when none, an exception when several rows match.
     */
    CustomTable findCustomTableByModelName(String modelName);
}
