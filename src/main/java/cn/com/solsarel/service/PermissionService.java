/*
 * Keeps a tree of permissions, each with optional permission points stored as a JSON list, and
 * answers which menus, point keys and APIs the current user may use. Writes keep each parent's
 * hasChildren flag in step with its children, and they clear the "Permission" cache. Reads go from
 * user to roles, then to role-permission links, then to permissions. They then build a menu tree
 * at most three levels deep and a flat list of "url" and "url$code" keys. The per-user result sits
 * in the "UserRolePermission" cache, which only removePermission clears.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.entity.Role;
import cn.com.solsarel.model.entity.RolePermission;
import cn.com.solsarel.model.entity.UserRole;
import cn.com.solsarel.model.extension.PermissionModel;
import cn.com.solsarel.model.extension.PermissionPoint;
import cn.com.solsarel.repository.PermissionRepository;
import cn.com.solsarel.repository.RolePermissionRepository;
import cn.com.solsarel.repository.RoleRepository;
import cn.com.solsarel.repository.UserRoleRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 权限
 * 
 */
@CacheConfig(cacheNames = "Permission")
@Service
public class PermissionService extends ServiceBase {

    @Autowired
    protected PermissionRepository permissionRepository;

    @Autowired
    protected UserRoleRepository userRoleRepository;

    /**
     * Role-permission links, which hold the permission points granted as a comma-separated string;
     * read for menu checks, per-user keys and API access.
     */
    @Autowired
    protected RolePermissionRepository rolePermissionRepository;

    @Autowired
    protected RoleRepository roleRepository;

    /**
     * 新增权限
     * 
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public Permission addPermission(Permission permission) {
        // A null or false flag both count as "no points", so any stale point JSON is dropped
        // before saving.
        if (BooleanUtils.isNotTrue(permission.getHasPermissionPoint())) {
            permission.setPermissionPoint(null);
        } else {
            List<PermissionPoint> permissionPoints = JSON.parseArray(permission.getPermissionPoint(), PermissionPoint.class);
            // Groups the parsed points by code and rejects the save if any code occurs twice; for
            // example, codes add, edit, add give a group "add" of size 2 and throw.
            if (permissionPoints.stream().collect(Collectors.groupingBy(PermissionPoint::getCode)).values().stream()
                    .filter(x -> x.size() > 1).count() > 0) {
                throw new AppException("Server_Permission_Point_Code_Duplicated");
            }
        }
        // Saved before the parent is touched; a missing parent makes get() throw, and the
        // transaction then rolls back this save too.
        permission = permissionRepository.save(permission);
        if (permission.getParentId() != null) {
            Permission parent = permissionRepository.findById(permission.getParentId()).get();
            parent.setHasChildren(true);
            permissionRepository.save(parent);
        }
        return permission;
    }

    /**
     * 修改权限
     * 
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public Permission updatePermission(Permission permission) {
        // The stored row is read first so the old parentId is still known after the incoming
        // object overwrites it at the final save.
        Permission entity = permissionRepository.findById(permission.getId()).get();
        if (BooleanUtils.isNotTrue(permission.getHasPermissionPoint())) {
            permission.setPermissionPoint(null);
        } else {
            List<PermissionPoint> permissionPoints = JSON.parseArray(permission.getPermissionPoint(), PermissionPoint.class);
            if (permissionPoints.stream().collect(Collectors.groupingBy(PermissionPoint::getCode)).values().stream()
                    .filter(x -> x.size() > 1).count() > 0) {
                throw new AppException("Server_Permission_Point_Code_Duplicated");
            }
        }
        // Parent flags are only touched when the parent changes, including a move to or from the
        // root.
        if (!Objects.equals(permission.getParentId(), entity.getParentId())) {
            // The node has not been saved under its new parent yet, so a count of 1 under the old
            // parent means it was that parent's only child and the old parent becomes a leaf.
            if (entity.getParentId() != null
                    && permissionRepository.count(Example.of(new Permission(true).setParentId(entity.getParentId()))) == 1) {
                Permission parent = permissionRepository.findById(entity.getParentId()).get();
                parent.setHasChildren(false);
                permissionRepository.save(parent);
            }
            // The new parent is only flagged when the node is not moved to the root.
            if (permission.getParentId() != null) {
                Permission parent = permissionRepository.findById(permission.getParentId()).get();
                parent.setHasChildren(true);
                permissionRepository.save(parent);
            }
        }
        // Saved last so that the sibling count above still sees the node under its old parent.
        permission = permissionRepository.save(permission);
        return permission;
    }

    /**
     * 删除权限
     *
     */
    @CacheEvict(cacheNames = {"Permission", "UserRolePermission"}, allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void removePermission(Permission permission) {
        List<RolePermission> rolePermissions = rolePermissionRepository.findAll(Example.of(new RolePermission(true).setPermissionId(permission.getId())));
        if (rolePermissions.size() > 0) {
        }
        Permission entity = permissionRepository.findById(permission.getId()).get();
        // The node is still counted under its parent here because it is soft-deleted only
        // afterwards, so a count of 1 means it is the last child.
        if (entity.getParentId() != null
                && permissionRepository.count(Example.of(new Permission(true).setParentId(entity.getParentId()))) == 1) {
            // 子节点全删掉，看看父节点有么有
            Permission parent = permissionRepository.findById(entity.getParentId()).get();
            parent.setHasChildren(false);
            permissionRepository.save(parent);
        }
        // Soft delete: the row is kept and only flagged, with no cascade to children or role
        // links.
        entity.setIsDeleted(true);
        permissionRepository.save(entity);
    }


    /**
     * 根据 ID 查询权限
     */
    public Permission getPermission(Long id) {
        // Returns null rather than throwing when no row matches.
        return permissionRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件查询一个权限
     */
    public Permission getPermission(Example<Permission> example) {
        return permissionRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件查询一个权限
     */
    public Permission getPermission(Specification<Permission> spec) {
        return permissionRepository.queryOne(spec).orElse(null);
    }


    /**
     * 根据条件查询一页权限
     */
    public Page<Permission> queryPermission(ObjectNode filter) {
        Specification<Permission> predicate = getPredicate(Permission.class, filter);
        Pageable pages = getPages(filter);

        // 查询用户拥有的权限
        Boolean isMy = getJsonData(filter, "isMy", Boolean.class);
        // Only with "isMy" true is the page narrowed to the current user's granted permissions,
        // and those must also not be disabled.
        if (BooleanUtils.isTrue(isMy)) {
            List<UserRole> userRoles = userRoleRepository.findAll(Example.of(new UserRole(true).setUserId(getCurrentUserId())));
            List<Long> roleIDs = userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList());
            // Collects the distinct permission ids linked to any of the user's roles, for the id
            // IN filter below.
            List<Long> permissionIDs = rolePermissionRepository.findAll(new Specification<RolePermission>() {
                @Override
                public Predicate toPredicate(Root<RolePermission> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                    return criteriaBuilder.in(root.get("roleId")).value(roleIDs);
                }
            }).stream().map(RolePermission::getPermissionId).distinct().collect(Collectors.toList());

            // Added with AND, so the client-supplied filter still applies on top of the user
            // restriction.
            predicate = predicate.and(new Specification<Permission>() {
                @Override
                public Predicate toPredicate(Root<Permission> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                    return criteriaBuilder.and(criteriaBuilder.isFalse(root.get("isDisabled")), criteriaBuilder.in(root.get("id")).value(permissionIDs));
                }
            });
        }

        return permissionRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件查询所有权限
     */
    public List<Permission> queryPermission(Example<Permission> example) {
        return permissionRepository.findAll(example);
    }

    /**
     * 根据条件查询所有权限
     */
    public List<Permission> queryPermission(Specification<Permission> spec) {
        return permissionRepository.queryAll(spec);
    }

    /**
     * 查询路由
     */
    @Cacheable
    public List<Permission> queryRouter(String clientType) {
        // Cached per clientType in the "Permission" cache, so writes that evict that cache refresh
        // it.
        List<Permission> permissions = permissionRepository.findPermissionsByIsRouterAndClientType(clientType, true);
        // Sorted ascending by orderNo; a null orderNo makes this comparator throw a
        // NullPointerException.
        return permissions.stream().sorted(Comparator.comparing(Permission::getOrderNo)).collect(Collectors.toList());
    }

    /**
     * 根据用户查询权限
     */
    public JsonNode queryPermission(String clientType) {
        // Routes through the overload below with the logged-in user's id.
        return queryPermission(getCurrentUserId(), clientType);
    }

    /**
     * Cached per user and client type in a separate cache; of the evictions in this class only
     * removePermission's clears it.
     */
    @Cacheable(cacheNames = "UserRolePermission")
    public JsonNode queryPermission(Long userId, String clientType) {

        List<UserRole> userRoles = userRoleRepository.findAllByUserId(userId);
        List<Long> roleIds = userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList());
        // Distinct ids are taken so a permission granted through several roles is loaded once.
        List<RolePermission> rolePermissions = rolePermissionRepository.findAllByRoleIdIn(clientType, roleIds);
        List<Long> permissionIds = rolePermissions.stream().map(RolePermission::getPermissionId).distinct()
                .collect(Collectors.toList());
        List<Permission> permissions = permissionRepository.findAllByIdIn(permissionIds);
        List<String> permissionKeys = new ArrayList<>();
        // Each permission adds its url as a key, plus one "url$code" key per checked point; for
        // example, url "/user" with checked point "add" adds "/user" and "/user$add".
        for (Permission permission : permissions) {
            permissionKeys.add(permission.getUrl());
            List<PermissionPoint> permissionPoints = getPermissionPoints(permission,
                    userRoles.stream().map(UserRole::getRole).collect(Collectors.toList()));
            if (permissionPoints != null) {
                for (PermissionPoint permissionPoint : permissionPoints.stream()
                        .filter(PermissionPoint::getChecked).collect(Collectors.toList())) {
                    permissionKeys.add(permission.getUrl() + "$" + permissionPoint.getCode());
                }
            }
        }
        
        ObjectNode obj = JSON.createObjectNode();
        // Only menu permissions go into the tree, while "permissions" holds keys for every granted
        // permission.
        obj.set("menus", JSON.toJSON(queryPermissionModel(permissions.stream().filter(Permission::getIsMenu).collect(Collectors.toList()),
                userRoles.stream().map(UserRole::getRole).collect(Collectors.toList()))));
        obj.set("permissions", JSON.toJSON(permissionKeys));
        
        return obj;
    }

    /**
     * Builds a tree of at most three levels: roots with null parentId, their children, and those
     * children's children. Each level is sorted by orderNo. A permission whose parent is absent
     * from the list, or that sits deeper than the third level, does not appear. "checked" is true
     * when any given role links to the permission.
     */
    protected List<PermissionModel> queryPermissionModel(List<Permission> permissions, List<Role> roles) {

        List<PermissionModel> firstPermissions = permissions.stream().filter(x -> x.getParentId() == null).map(x -> {
            PermissionModel permissionModel = new PermissionModel();
            permissionModel.setId(x.getId());
            permissionModel.setName(x.getName());
            permissionModel.setSubName(x.getSubName());
            permissionModel.setUrl(x.getUrl());
            permissionModel.setIcon(x.getIcon());
            permissionModel.setIsNewWindow(x.getIsNewWindow());
            permissionModel.setOrderNo(x.getOrderNo());
            permissionModel.setPermissionPoints(getPermissionPoints(x, roles));
            boolean checked = false;
            if (roles != null) {
                // Scans every role's links for this permission id; with null roles everything
                // stays unchecked.
                checked = roles.stream().flatMap(y -> y.getRolePermissionEntities().stream()).anyMatch(z -> z.getPermissionId().equals(x.getId()));
            }
            permissionModel.setChecked(checked);
            return permissionModel;
        }).sorted(Comparator.comparingInt(PermissionModel::getOrderNo)).collect(Collectors.toList());

        // Each pass re-filters the full list by parent id, so the cost grows with the list size
        // times the node count.
        for (PermissionModel firstPermission : firstPermissions) {
            List<PermissionModel> secondPermissions = permissions.stream()
                    .filter(x -> x.getParentId() != null && x.getParentId().equals(firstPermission.getId())).map(x -> {
                        PermissionModel model = new PermissionModel();
                        model.setId(x.getId());
                        model.setName(x.getName());
                        model.setSubName(x.getSubName());
                        model.setUrl(x.getUrl());
                        model.setIcon(x.getIcon());
                        model.setIsNewWindow(x.getIsNewWindow());
                        model.setOrderNo(x.getOrderNo());
                        model.setPermissionPoints(getPermissionPoints(x, roles));
                        boolean checked = false;
                        if (roles != null) {
                            checked = roles.stream().flatMap(y -> y.getRolePermissionEntities().stream())
                                    .anyMatch(z -> z.getPermissionId().equals(x.getId()));
                        }
                        model.setChecked(checked);
                        return model;
                    }).sorted(Comparator.comparingInt(PermissionModel::getOrderNo)).collect(Collectors.toList());
            for (PermissionModel secondPermission : secondPermissions) {
                List<PermissionModel> thirdPermissions = permissions.stream()
                        .filter(x -> x.getParentId() != null && x.getParentId().equals(secondPermission.getId())).map(x -> {
                            PermissionModel model = new PermissionModel();
                            model.setId(x.getId());
                            model.setName(x.getName());
                            model.setSubName(x.getSubName());
                            model.setUrl(x.getUrl());
                            model.setIcon(x.getIcon());
                            model.setIsNewWindow(x.getIsNewWindow());
                            model.setOrderNo(x.getOrderNo());
                            model.setPermissionPoints(getPermissionPoints(x, roles));
                            boolean checked = false;
                            if (roles != null) {
                                checked = roles.stream().flatMap(y -> y.getRolePermissionEntities().stream())
                                        .anyMatch(z -> z.getPermissionId().equals(x.getId()));
                            }
                            model.setChecked(checked);
                            return model;
                        }).sorted(Comparator.comparingInt(PermissionModel::getOrderNo)).collect(Collectors.toList());
                // Third-level nodes get no subPermissions of their own.
                secondPermission.setSubPermissions(thirdPermissions);
            }
            firstPermission.setSubPermissions(secondPermissions);
        }

        return firstPermissions;
    }

    /**
     * 角色拥有的权限
     */
    public List<PermissionModel> queryPermissionByRoleId(Long roleId, String clientType){
        // Loads every permission of the client type, not just the role's, so the tree shows all
        // nodes with the role's grants marked as checked.
        List<Permission> permissions = permissionRepository
                .findPermissionsByClientType(clientType);
        // Throws NoSuchElementException when the role id does not exist.
        Role role = roleRepository.findById(roleId).get();
        List<Role> roles = new ArrayList<>();
        roles.add(role);
        List<PermissionModel> results = queryPermissionModel(permissions, roles);
        return results;
    }

    /**
     * Returns null unless the permission has points and roles are given. Otherwise it parses the
     * point list and marks each point checked when some role's link to this permission lists its
     * code. The comma-split match is exact; for example, "add,edit" checks "edit", but "add, edit"
     * yields " edit" and leaves "edit" unchecked.
     */
    protected List<PermissionPoint> getPermissionPoints(Permission permission, List<Role> roles) {
        if (permission.getHasPermissionPoint() != null && permission.getHasPermissionPoint() && roles != null) {
            List<PermissionPoint> permissionPoints = JSON.parseArray(permission.getPermissionPoint(), PermissionPoint.class);
            for (PermissionPoint permissionPoint : permissionPoints) {
                boolean checked = roles.stream()
                        .map(Role::getRolePermissionEntities).flatMap(Collection::stream)
                        .anyMatch(x -> x.getPermissionId().equals(permission.getId())
                                && x.getPermissionPoint() != null && Arrays.stream(x.getPermissionPoint().split(","))
                                .anyMatch(p -> p.equals(permissionPoint.getCode())));
                permissionPoint.setChecked(checked);
            }
            return permissionPoints;
        }
        return null;
    }

    public List<Permission> findAll(List<Long> ids) {
        return permissionRepository.findAllById(ids);
    }

    /**
     * Saves the list as given, without the duplicate-code check or parent flag updates the single
     * add and update perform.
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void importPermission(List<Permission> permissions) {
        permissionRepository.saveAll(permissions);
    }

    /**
     * Gathers the JSON string arrays in useApi from every permission linked to the current user's
     * distinct roles, then checks the path by exact string equality. For example, useApi
     * ["/api/a","/api/b"] allows "/api/a" but not "/api/a/1". A user with no roles gets false.
     */
    public boolean allowApi(String path) {
        List<String> paths = new ArrayList<>();
        List<Role> roles = userRoleRepository.findAll(Example.of(new UserRole(true).setUserId(getCurrentUserId())))
                .stream().map(UserRole::getRole).distinct().collect(Collectors.toList());
        for (Role role : roles) {
            List<String> jsons = rolePermissionRepository.findAll(Example.of(new RolePermission(true).setRoleId(role.getId())))
                    .stream().filter(x -> x.getPermission() != null && StringUtils.isNotEmpty(x.getPermission().getUseApi()))
                    .map(x -> x.getPermission().getUseApi()).collect(Collectors.toList());
            for (String json : jsons) {
                paths.addAll(JSON.parseArray(json, String.class));
            }
        }
        return paths.contains(path);
    }
}
