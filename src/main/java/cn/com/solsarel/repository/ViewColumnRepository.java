/*
 * Repository for view columns, which belong to a data view through dataViewId and may carry a
 * userId. It deletes and lists columns by view, by view and user, and by view code. Two finders
 * separate the columns of every user from those whose userId is null.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ViewColumn;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * ViewColumn仓储接口
 * </p>
 *
 */
public interface ViewColumnRepository extends RepositoryBase<ViewColumn> {
    /**
     * Derived delete of all of a view's columns, including any that carry a userId.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByDataViewId(Long dataViewId);

    /**
     * 删除视图代码对应的所有视图列
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("delete from ViewColumn vc where vc.dataViewId in (select dv.id from DataView dv where dv.code = :code)")
    void deleteAllByViewCode(@Param("code") String code);

    /**
     * Removes only the columns of the view that carry this userId.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteViewColumnsByDataViewIdAndUserId(Long dataViewId, Long userId);

    List<ViewColumn> findAllByDataViewIdAndUserId(Long dataViewId, Long userId);

    /**
     * Reads the columns of several views with one query.
     */
    List<ViewColumn> findAllByDataViewIdIn(List<Long> dataViewIds);

    /**
     * Ordered by orderNo ascending, and it includes the columns of every user; the next finder
     * keeps only rows with a null userId.
     */
    List<ViewColumn> findAllByDataViewIdOrderByOrderNoAsc(Long dataViewId);

    List<ViewColumn> findAllByDataViewIdAndUserIdIsNullOrderByOrderNoAsc(Long dataViewId);
}
