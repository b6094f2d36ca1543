/*
 * Removes a user's open-API grants, wholly or all but a kept set.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.OpenApiPermission;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * OpenApiPermission仓储接口
 * </p>
 *
 */
public interface OpenApiPermissionRepository extends RepositoryBase<OpenApiPermission> {
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByOpenUserId(Long openUserId);

    /**
     * Example: the user holds APIs 1, 2, 3; passing [1, 3] deletes only the grant for API 2.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByOpenUserIdAndOpenApiIdNotIn(Long openUserId, List<Long> openApiIds);
}
