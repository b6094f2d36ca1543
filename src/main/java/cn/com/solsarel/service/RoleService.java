/*
 * Spring service that wraps the role repository for creating, updating, looking up and querying
 * roles, and for removing them. Removal runs in one transaction: it refuses a role that still has
 * user links, clears the role's permission and property rows by role id, then marks the role
 * deleted and saves it rather than deleting the row. Single-result lookups turn an empty Optional
 * into null, and the paged query derives both its specification and its paging from the same JSON
 * filter node.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.Role;
import cn.com.solsarel.repository.RolePermissionRepository;
import cn.com.solsarel.repository.RolePropertyRepository;
import cn.com.solsarel.repository.RoleRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleService extends ServiceBase {

    @Autowired
    protected RoleRepository roleRepository;

    @Autowired
    protected RolePermissionRepository rolePermissionRepository;

    @Autowired
    protected RolePropertyRepository rolePropertyRepository;

    /**
     * 创建
     *
     * @param role
     * @return
     */
    public Role addRole(Role role) {
        // save inserts or merges depending on whether the entity is new, so addRole and updateRole
        // behave the same here.
        return roleRepository.save(role);
    }

    /**
     * 更新
     *
     * @param role
     * @return
     */
    public Role updateRole(Role role) {
        return roleRepository.save(role);
    }

    /**
     * 删除
     *
     * @param role
     */
    @Transactional(rollbackFor = Exception.class)
    public void removeRole(Role role) {
        // Any linked user-role entry aborts removal before a single delete runs, so nothing
        // changes for such a role.
        if (role.getUserRoleEntities().size() > 0) {
            throw new AppException("Server_Role_Has_User");
        }
        // Because rollbackFor names Exception, checked exceptions roll back too, so if a later
        // step fails these permission and property deletions are undone.
        rolePermissionRepository.deleteAllByRoleId(role.getId());
        rolePropertyRepository.deleteAllByRoleId(role.getId());
        // Soft delete: the role row stays in the table and is only flagged, after its child rows
        // are gone.
        role.setIsDeleted(true);
        roleRepository.save(role);
    }

    /**
     * 根据 ID 获取
     *
     * @param id
     * @return
     */
    public Role getRole(Long id) {
        return roleRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param example
     * @return
     */
    public Role getRole(Example<Role> example) {
        return roleRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param spec
     * @return
     */
    public Role getRole(Specification<Role> spec) {
        return roleRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据查询条件、过滤并排序获取全部分页数据
     *
     * @param filter
     * @return
     */
    public Page<Role> queryRole(ObjectNode filter) {
        Specification<Role> predicate = getPredicate(Role.class, filter);
        Pageable pages = getPages(filter);
        return roleRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件获取全部
     *
     * @param example
     * @return
     */
    public List<Role> queryRole(Example<Role> example) {
        return roleRepository.findAll(example);
    }

    /**
     * 根据条件获取全部
     *
     * @param spec
     * @return
     */
    public List<Role> queryRole(Specification<Role> spec) {
        return roleRepository.queryAll(spec);
    }
}
