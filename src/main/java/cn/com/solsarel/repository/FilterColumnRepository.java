/*
 * Deletes and loads filter columns of data views. Removal by view code resolves ids through a
 * subquery on DataView, so it must run while that view row still exists; afterwards it matches
 * nothing.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.FilterColumn;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * FilterColumn仓储接口
 * </p>
 *
 */
public interface FilterColumnRepository extends RepositoryBase<FilterColumn> {
    /**
     * Derived delete; joins the caller's transaction or opens one.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByDataViewId(Long dataViewId);

    /**
     * 删除视图代码对应的所有筛选列
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("delete from FilterColumn fc where fc.dataViewId in (select dv.id from DataView dv where dv.code = :code)")
    void deleteAllByViewCode(@Param("code") String code);

    List<FilterColumn> findAllByDataViewIdIn(List<Long> dataViewIds);

    /**
     * One view's columns sorted by orderNo, smallest first.
     */
    List<FilterColumn> findAllByDataViewIdOrderByOrderNoAsc(Long dataViewId);
}
