/*
 * Repository for user-role links. It reads all links of one user, and it reads the IDs of the
 * users who hold a role, through the link's user association.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.UserRole;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <p>
 * UserRole仓储接口
 * </p>
 *
 */
public interface UserRoleRepository extends RepositoryBase<UserRole> {
    /**
     * When the user has no links, Spring Data returns an empty list rather than null.
     */
    List<UserRole> findAllByUserId(Long userId);

    /**
     * 查询角色下的用户ID，排除停用及已删除用户
     */
    @Query("select ur.userId from UserRole ur where ur.roleId = :roleId and ur.user.isDisabled = false and ur.user.isDeleted = false")
    List<Long> findAllUserIdByRoleId(@Param("roleId") Long roleId);
}
