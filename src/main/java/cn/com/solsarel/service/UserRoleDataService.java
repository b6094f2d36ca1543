/*
 * Thin CRUD and query layer over UserRoleDataRepository that adds no checks of its own. Add and
 * update both save, remove deletes, and single lookups return null when nothing is found. List
 * queries take an Example, a Specification, or a filter node that ServiceBase turns into a
 * predicate and paging.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.UserRoleData;
import cn.com.solsarel.repository.UserRoleDataRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 系统用户角色数据服务
 *
 */
@Service
public class UserRoleDataService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(UserRoleDataService.class);

    @Autowired
    protected UserRoleDataRepository userRoleDataRepository;

    /**
     * 新增
     */
    public UserRoleData addUserRoleData(UserRoleData userRoleData){
        // save inserts a row without an id and merges one that has one. Unlike
        // UserRoleService.addUserRole, it checks no required property here.
        return userRoleDataRepository.save(userRoleData);
    }

    /**
     * 更新
     */
    public UserRoleData updateUserRoleData(UserRoleData userRoleData){
        return userRoleDataRepository.save(userRoleData);
    }

    /**
     * 删除
     */
    public void removeUserRoleData(UserRoleData userRoleData){
        // Deletes the row outright; UserRoleService deletes data rows in bulk when it removes a
        // role assignment.
        userRoleDataRepository.delete(userRoleData);
    }
    
    /**
     * 查询
     */
    public UserRoleData getUserRoleData(Long id) {
        // Null for an unknown id.
        return userRoleDataRepository.findById(id).orElse(null);
    }
   
    public UserRoleData getUserRoleData(Example<UserRoleData> example) {
        return userRoleDataRepository.findOne(example).orElse(null);
    }
   
    public UserRoleData getUserRoleData(Specification<UserRoleData> spec) {
        return userRoleDataRepository.queryOne(spec).orElse(null);
    }   
    
    /**
     * 查询列表
     */
    public Page<UserRoleData> queryUserRoleData(ObjectNode filter) {
        //查询条件
        Specification<UserRoleData> predicate = getPredicate(UserRoleData.class, filter);
        //分页排序
        Pageable pages = getPages(filter);
        
        // The where clause and the page and sort settings are all read from the one filter node.
        return userRoleDataRepository.queryAll(predicate, pages);
    }
    
    public List<UserRoleData> queryUserRoleData(Example<UserRoleData> example) {
        return userRoleDataRepository.findAll(example);
    }
    
    public List<UserRoleData> queryUserRoleData(Specification<UserRoleData> spec) {
        return userRoleDataRepository.queryAll(spec);
    }
}
