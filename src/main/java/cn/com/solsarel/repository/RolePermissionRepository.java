/*
 * Spring Data repository for the links between roles and permissions. Beyond the inherited
 * operations, it removes a role's links, either all of them or only those in one client type, and
 * it reads the links of several roles in one client type. The client type is matched on the
 * dictionary code reached through the linked permission.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.RolePermission;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * RolePermission仓储接口
 * </p>
 *
 */
public interface RolePermissionRepository extends RepositoryBase<RolePermission> {
    /**
     * Derived delete: Spring Data loads the role's link rows and removes each one inside a
     * transaction that rolls back on any exception.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByRoleId(Long roleId);

    /**
     * 删除角色在某客户端类型（字典代码）下的权限
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("delete from RolePermission rp where rp.roleId = :roleId and rp.permissionId in (select p.id from Permission p where p.clientType.code = :clientType)")
    void deleteAllByRoleIdAndClientType(@Param("roleId") Long roleId, @Param("clientType") String clientType);

    /**
     * 查询角色在某客户端类型（字典代码）下的权限，角色列表为空时返回空列表
     */
    default List<RolePermission> findAllByRoleIdIn(String clientType, List<Long> roleIds) {
        // Both conditions must hold: roleId is in the given list, and the permission's client type
        // code equals the given code. The path permission.clientType.code joins through the entity
        // associations.
        return findAll((root, query, cb) -> cb.and(root.get("roleId").in(roleIds),
                cb.equal(root.get("permission").get("clientType").get("code"), clientType)));
    }
}
