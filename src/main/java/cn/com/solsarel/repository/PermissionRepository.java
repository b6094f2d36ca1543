/*
 * Permission lookups by id list or by the code of the client-type dictionary entry, optionally
 * narrowed by the router flag. The path p.clientType.code makes an implicit inner join, so a
 * permission with no client type never matches.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Permission;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <p>
 * Permission仓储接口
 * </p>
 *
 */
public interface PermissionRepository extends RepositoryBase<Permission> {
    /**
     * Ids with no row simply yield nothing.
     */
    List<Permission> findAllByIdIn(List<Long> ids);

    /**
     * 查询某客户端类型（字典代码）的权限
     */
    @Query("select p from Permission p where p.clientType.code = :clientType")
    List<Permission> findPermissionsByClientType(@Param("clientType") String clientType);

    /**
     * 查询某客户端类型（字典代码）的路由权限
     */
    @Query("select p from Permission p where p.clientType.code = :clientType and p.isRouter = :isRouter")
    List<Permission> findPermissionsByIsRouterAndClientType(@Param("clientType") String clientType, @Param("isRouter") Boolean isRouter);
}
