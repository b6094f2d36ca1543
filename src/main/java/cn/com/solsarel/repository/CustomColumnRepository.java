/*
 * Queries on custom table columns.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.CustomColumn;

import java.util.List;

/**
 * <p>
 * CustomColumn仓储接口
 * </p>
 *
 */
public interface CustomColumnRepository extends RepositoryBase<CustomColumn> {
    /**
     * Exact table id, while Contains matches the property name as a substring, a LIKE with
     * wildcards on both sides.
     */
    List<CustomColumn> findAllByCustomTableIdAndPropertyNameContains(Long customTableId, String propertyName);

    /**
     * Column count of one table, as an int.
     */
    int countAllByCustomTableId(Long customTableId);
}
