/*
 * Stores which permissions, and which points within a permission, each role holds. Single records
 * go through plain save and lookup methods, and removal only sets the deleted flag.
 * updateRolePermissions rebuilds a role's whole set for one client type from a list of id strings.
 * It also clears every entry in the UserRolePermission cache, so cached reads do not return the
 * old set.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.RolePermission;
import cn.com.solsarel.repository.RolePermissionRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * cacheNames here is the default for cache annotations in this class; updateRolePermissions also
 * names the same cache explicitly.
 */
@CacheConfig(cacheNames = "UserRolePermission")
@Service
public class RolePermissionService extends ServiceBase {

    @Autowired
    protected RolePermissionRepository rolePermissionRepository;

    public RolePermission addRolePermission(RolePermission rolePermission) {
        return rolePermissionRepository.save(rolePermission);
    }

    public RolePermission updateRolePermission(RolePermission rolePermission) {
        return rolePermissionRepository.save(rolePermission);
    }

    /**
     * This is a soft delete: the row is kept with isDeleted set to true.
     */
    public void removeRolePermission(RolePermission rolePermission) {
        rolePermission.setIsDeleted(true);
        rolePermissionRepository.save(rolePermission);
    }

    public RolePermission getRolePermission(Long id) {
        return rolePermissionRepository.findById(id).orElse(null);
    }

    public RolePermission getRolePermission(Example<RolePermission> example) {
        return rolePermissionRepository.findOne(example).orElse(null);
    }

    public RolePermission getRolePermission(Specification<RolePermission> spec) {
        return rolePermissionRepository.queryOne(spec).orElse(null);
    }

    public Page<RolePermission> queryRolePermission(ObjectNode filter) {
        Specification<RolePermission> predicate = getPredicate(RolePermission.class, filter);
        Pageable pages = getPages(filter);
        return rolePermissionRepository.queryAll(predicate, pages);
    }

    public List<RolePermission> queryRolePermission(Example<RolePermission> example) {
        return rolePermissionRepository.findAll(example);
    }

    public List<RolePermission> queryRolePermission(Specification<RolePermission> spec) {
        return rolePermissionRepository.queryAll(spec);
    }

    /**
     * 创建角色的权限
     */
    @CacheEvict(cacheNames = "UserRolePermission", allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void updateRolePermissions(Long roleId, String clientType, List<String> permissionIds) {
        // Each entry is either a bare permission id or "id-point", and entries are merged per id.
        // For example, ["12-add", "12-edit", "15"] gives 12 -> "add,edit" and 15 -> null, where
        // null means no point list. Order matters: "12" after "12-add" resets 12 to null, "12-add"
        // after "12" gives "add", and a repeated "12-add" gives "add,add".
        Map<Long, String> permissions = new HashMap<>(100);
        for (String permissionId : permissionIds) {
            // Only the text before the first hyphen and the part after it are used, so "12-a-b"
            // keeps point "a". A non-numeric id throws NumberFormatException before anything is
            // deleted, and the transaction rolls back.
            if (permissionId.contains("-")) {
                String permissionPoints = permissions.get(Long.parseLong(permissionId.split("-")[0]));
                List<String> list = new ArrayList<>();
                if (permissionPoints != null) {
                    list.addAll(Arrays.asList(permissionPoints.split(",")));
                }

                list.add(permissionId.split("-")[1]);
                permissions.put(Long.parseLong(permissionId.split("-")[0]), String.join(",", list));
            } else {
                permissions.put(Long.parseLong(permissionId), null);
            }
        }

        // Delete-then-insert: the role's old rows for this client type go first, then one row is
        // saved for each distinct permission id in the map.
        rolePermissionRepository.deleteAllByRoleIdAndClientType(roleId, clientType);
        List<RolePermission> rolePermissionList = new ArrayList<>();
        for (Map.Entry<Long, String> permission : permissions.entrySet()) {
            RolePermission rolePermission = new RolePermission();
            rolePermission.setRoleId(roleId);
            rolePermission.setPermissionId(permission.getKey());
            rolePermission.setPermissionPoint(permission.getValue());
            rolePermissionList.add(rolePermission);
        }
        rolePermissionRepository.saveAll(rolePermissionList);
    }
}
