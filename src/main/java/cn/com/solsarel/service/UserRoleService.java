/*
 * Manages a user's role assignments together with their per-property data rows inside one
 * transaction. Add and update look up the RoleProperty for each supplied UserRoleData by roleId
 * and propertyCode, and reject an empty value for a required property. Update and remove first
 * delete every data row that matches the stored assignment's userId and roleId. Each write evicts
 * the whole UserRolePermission cache and rolls back on any exception, so a rejected property
 * leaves nothing saved.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.RoleProperty;
import cn.com.solsarel.model.entity.UserRole;
import cn.com.solsarel.model.entity.UserRoleData;
import cn.com.solsarel.repository.RolePropertyRepository;
import cn.com.solsarel.repository.UserRoleDataRepository;
import cn.com.solsarel.repository.UserRoleRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统用户角色服务
 *
 */
@Service
public class UserRoleService extends ServiceBase {

    @Autowired
    protected UserRoleRepository userRoleRepository;
    @Autowired
    protected UserRoleDataRepository userRoleDataRepository;
    @Autowired
    protected RolePropertyRepository rolePropertyRepository;

    /**
     * 新增
     */
    @CacheEvict(cacheNames = "UserRolePermission", allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public UserRole addUserRole(UserRole userRole, List<UserRoleData> userRoleDatas) {
        // 查询是否已存在则不加并提示客户已存在无需重复增加
        if (userRoleRepository.exists(Example.of(new UserRole(true)
                .setUserId(userRole.getUserId())
                .setRoleId(userRole.getRoleId())))) {
            // The duplicate check compares userId and roleId only.
            throw new AppException("Server_User_Role_Existed");
        }
        // The assignment is saved before the data rows are checked; a later AppException rolls
        // this save back through @Transactional.
        userRole = userRoleRepository.save(userRole);

        for (UserRoleData userRoleData : userRoleDatas) {
            // get() throws NoSuchElementException when the role has no property with that code,
            // which also rolls the whole call back.
            RoleProperty roleProperty = rolePropertyRepository.findOne(Example.of(new RoleProperty(true)
                    .setRoleId(userRoleData.getRoleId())
                    .setPropertyCode(userRoleData.getPropertyCode()))).get();
            // A required property with value null or "" throws Server_Role_Property_Required
            // naming the property; a value of spaces passes, since isEmpty does not trim.
            if (BooleanUtils.isTrue(roleProperty.getIsRequired()) && StringUtils.isEmpty(userRoleData.getPropertyValue())) {
                throw new AppException("Server_Role_Property_Required", roleProperty.getPropertyName());
            }
            // Only userId is copied from the assignment; roleId stays as sent in each row, whereas
            // updateUserRole overwrites both.
            userRoleData.setUserId(userRole.getUserId());
        }
        // Saved in one batch, only after every row has passed the check.
        userRoleDataRepository.saveAll(userRoleDatas);

        return userRole;
    }

    /**
     * 更新
     */
    @CacheEvict(cacheNames = "UserRolePermission", allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public UserRole updateUserRole(UserRole userRole, List<UserRoleData> userRoleDatas) {
        // An unknown id leaves entity null, and the next statement throws NullPointerException,
        // which rolls back. Apart from its id, the passed userRole is never saved; the stored
        // entity is returned.
        UserRole entity = userRoleRepository.findById(userRole.getId()).orElse(null);
        // Old data rows are found by the stored userId together with the stored roleId, then all
        // replaced.
        List<UserRoleData> oldUserRoleDatas = userRoleDataRepository.findAll(Example.of(new UserRoleData(true)
                .setUserId(entity.getUserId())
                .setRoleId(entity.getRoleId())));
        userRoleDataRepository.deleteAll(oldUserRoleDatas);

        for (UserRoleData userRoleData : userRoleDatas) {
            RoleProperty roleProperty = rolePropertyRepository.findOne(Example.of(new RoleProperty(true)
                    .setRoleId(userRoleData.getRoleId())
                    .setPropertyCode(userRoleData.getPropertyCode()))).get();
            // The property lookup uses the roleId sent in each row, before that roleId is
            // overwritten with the stored one below.
            if (BooleanUtils.isTrue(roleProperty.getIsRequired()) && StringUtils.isEmpty(userRoleData.getPropertyValue())) {
                throw new AppException("Server_Role_Property_Required", roleProperty.getPropertyName());
            }
            // Clearing the id makes save insert a fresh row rather than target one of the rows
            // deleted above.
            userRoleData.setId(null);
            userRoleData.setUserId(entity.getUserId());
            userRoleData.setRoleId(entity.getRoleId());
            userRoleDataRepository.save(userRoleData);
        }

        return entity;
    }

    /**
     * 删除
     */
    @CacheEvict(cacheNames = "UserRolePermission", allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void removeUserRole(UserRole userRole){
        // Same lookup of the stored assignment as in updateUserRole; an unknown id throws
        // NullPointerException and rolls back.
        UserRole entity = userRoleRepository.findById(userRole.getId()).orElse(null);
        List<UserRoleData> oldUserRoleDatas = userRoleDataRepository.findAll(Example.of(new UserRoleData(true)
                .setUserId(entity.getUserId())
                .setRoleId(entity.getRoleId())));
        userRoleDataRepository.deleteAll(oldUserRoleDatas);

        // The UserRole row is kept and flagged, while its data rows above are deleted for good.
        entity.setIsDeleted(true);
        userRoleRepository.save(entity);
    }

    /**
     * 查询
     */
    public UserRole getUserRole(Long id) {
        // Null for an unknown id.
        return userRoleRepository.findById(id).orElse(null);
    }

    public UserRole getUserRole(Example<UserRole> example) {
        return userRoleRepository.findOne(example).orElse(null);
    }

    public UserRole getUserRole(Specification<UserRole> spec) {
        return userRoleRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询列表
     */
    public Page<UserRole> queryUserRole(ObjectNode filter) {
        //查询条件
        Specification<UserRole> predicate = getPredicate(UserRole.class, filter);
        //分页排序
        Pageable pages = getPages(filter);

        // Filter and paging both come from the one filter node, read by ServiceBase.
        return userRoleRepository.queryAll(predicate, pages);
    }

    public List<UserRole> queryUserRole(Example<UserRole> example) {
        return userRoleRepository.findAll(example);
    }

    public List<UserRole> queryUserRole(Specification<UserRole> spec) {
        return userRoleRepository.queryAll(spec);
    }

    /**
     * 查询客户自身权限角色
     */
    public List<UserRole> queryByCurrentUser() {
        // Returns every role row for the current user; removed rows (isDeleted) are left out by
        // UserRole's @Where.
        return userRoleRepository.findAll(Example.of(new UserRole(true)
                .setUserId(getCurrentUserId())));
    }
}
