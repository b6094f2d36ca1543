/*
 * Stores and looks up CustomPageComponent records by passing each call to
 * CustomPageComponentRepository, with no checks of its own. Add and update both go through save.
 * Single-result lookups turn an empty result into null, and the filter query builds a predicate
 * and a page request from one JSON filter node using inherited helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.CustomPageComponent;
import cn.com.solsarel.repository.CustomPageComponentRepository;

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
 * 系统接口：CustomPageComponentService
 */
@Service
public class CustomPageComponentService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(CustomPageComponentService.class);

    // #region 自动生成

    @Autowired
    protected CustomPageComponentRepository customPageComponentRepository;

    // *************************************************************************************************
    // 功能：新增CustomPageComponent
    //*************************************************************************************************
    public CustomPageComponent addCustomPageComponent(CustomPageComponent customPageComponent) {
        // Spring Data save inserts when the entity has no id and merges otherwise, so add and
        // update behave the same for the same input.
        return customPageComponentRepository.save(customPageComponent);
    }

    // *************************************************************************************************
    // 功能：修改CustomPageComponent
    //*************************************************************************************************
    public CustomPageComponent updateCustomPageComponent(CustomPageComponent customPageComponent) {
        // With an id present, save merges into the existing row; callers should use the returned
        // instance afterwards.
        return customPageComponentRepository.save(customPageComponent);
    }

    // *************************************************************************************************
    // 功能：删除CustomPageComponent
    //*************************************************************************************************
    public void removeCustomPageComponent(CustomPageComponent customPageComponent) {
        // Deletes the given component row as passed in.
        customPageComponentRepository.delete(customPageComponent);
    }

    // *************************************************************************************************
    // 功能：根据主键查询CustomPageComponent
    //*************************************************************************************************
    public CustomPageComponent getCustomPageComponent(Long id) {
        // A missing id yields null rather than an exception.
        return customPageComponentRepository.findById(id).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPageComponent
    //*************************************************************************************************
    public CustomPageComponent getCustomPageComponent(Example<CustomPageComponent> example) {
        // Fails if the example matches more than one row; no match gives null.
        return customPageComponentRepository.findOne(example).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPageComponent
    //*************************************************************************************************
    public CustomPageComponent getCustomPageComponent(Specification<CustomPageComponent> spec) {
        // An empty result becomes null.
        return customPageComponentRepository.queryOne(spec).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据过滤查询CustomPageComponent
    //*************************************************************************************************
    public Page<CustomPageComponent> queryCustomPageComponent(ObjectNode filter) {
        // The predicate and the paging are both derived from the same filter node.
        Specification<CustomPageComponent> predicate = getPredicate(CustomPageComponent.class, filter);
        Pageable pages = getPages(filter);

        // Returns a single page rather than all matches.
        return customPageComponentRepository.queryAll(predicate, pages);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPageComponent
    //*************************************************************************************************
    public List<CustomPageComponent> queryCustomPageComponent(Example<CustomPageComponent> example) {
        // Unpaged; an empty list when nothing matches.
        return customPageComponentRepository.findAll(example);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPageComponent
    //*************************************************************************************************
    public List<CustomPageComponent> queryCustomPageComponent(Specification<CustomPageComponent> spec) {
        // Unpaged variant taking a prepared Specification.
        return customPageComponentRepository.queryAll(spec);
    }

    // #endregion
}
