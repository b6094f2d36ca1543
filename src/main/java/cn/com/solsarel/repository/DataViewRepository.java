/*
 * Finds or removes data views by code.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.DataView;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * DataView仓储接口
 * </p>
 *
 */
public interface DataViewRepository extends RepositoryBase<DataView> {
    DataView findDataViewByCode(String code);

    /**
     * Derived deletes need a transaction; rollbackFor widens rollback to checked exceptions as
     * well.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByCode(String code);
}
