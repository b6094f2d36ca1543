/*
 * Process definition versions: active ones for many processes, the active one of a single process,
 * and the highest version number, which coalesce turns into 0 when none exist.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ProcessDef;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <p>
 * ProcessDef仓储接口
 * </p>
 *
 */
public interface ProcessDefRepository extends RepositoryBase<ProcessDef> {
    List<ProcessDef> findAllByProcessIdInAndIsActive(List<Long> processIds, Boolean isActive);

    /**
     * Single result; null when no row matches, an exception when several do.
     */
    ProcessDef getByProcessIdAndIsActive(Long processId, Boolean isActive);

    /**
     * 流程的最大版本号，尚无版本时为0
     */
    @Query("select coalesce(max(pd.version), 0) from ProcessDef pd where pd.processId = :processId")
    Integer getMaxVersion(@Param("processId") Long processId);
}
