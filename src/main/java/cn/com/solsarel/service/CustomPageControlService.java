/*
 * Stores and looks up CustomPageControl records by handing each call to
 * CustomPageControlRepository, adding no validation. Add and update share save. Single-result
 * lookups map an empty result to null, and the filter query derives both its predicate and its
 * paging from one JSON filter node through inherited helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.CustomPageControl;
import cn.com.solsarel.repository.CustomPageControlRepository;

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
 * 系统接口：CustomPageControlService
 */
@Service
public class CustomPageControlService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(CustomPageControlService.class);

    // #region 自动生成

    @Autowired
    protected CustomPageControlRepository customPageControlRepository;

    // *************************************************************************************************
    // 功能：新增CustomPageControl
    //*************************************************************************************************
    public CustomPageControl addCustomPageControl(CustomPageControl customPageControl) {
        // save inserts when the control has no id, so this and update are interchangeable for the
        // same input.
        return customPageControlRepository.save(customPageControl);
    }

    // *************************************************************************************************
    // 功能：修改CustomPageControl
    //*************************************************************************************************
    public CustomPageControl updateCustomPageControl(CustomPageControl customPageControl) {
        // A control carrying an id is merged into its existing row; the returned instance reflects
        // the stored state.
        return customPageControlRepository.save(customPageControl);
    }

    // *************************************************************************************************
    // 功能：删除CustomPageControl
    //*************************************************************************************************
    public void removeCustomPageControl(CustomPageControl customPageControl) {
        // Deletes the given control row.
        customPageControlRepository.delete(customPageControl);
    }

    // *************************************************************************************************
    // 功能：根据主键查询CustomPageControl
    //*************************************************************************************************
    public CustomPageControl getCustomPageControl(Long id) {
        // Unknown ids give null.
        return customPageControlRepository.findById(id).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPageControl
    //*************************************************************************************************
    public CustomPageControl getCustomPageControl(Example<CustomPageControl> example) {
        // More than one matching row is an error in Spring Data's findOne; none gives null.
        return customPageControlRepository.findOne(example).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPageControl
    //*************************************************************************************************
    public CustomPageControl getCustomPageControl(Specification<CustomPageControl> spec) {
        // An empty result maps to null.
        return customPageControlRepository.queryOne(spec).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据过滤查询CustomPageControl
    //*************************************************************************************************
    public Page<CustomPageControl> queryCustomPageControl(ObjectNode filter) {
        // One filter node supplies both the predicate and the page request.
        Specification<CustomPageControl> predicate = getPredicate(CustomPageControl.class, filter);
        Pageable pages = getPages(filter);

        // Returns one page of controls.
        return customPageControlRepository.queryAll(predicate, pages);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPageControl
    //*************************************************************************************************
    public List<CustomPageControl> queryCustomPageControl(Example<CustomPageControl> example) {
        // Unpaged; empty when no control matches.
        return customPageControlRepository.findAll(example);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPageControl
    //*************************************************************************************************
    public List<CustomPageControl> queryCustomPageControl(Specification<CustomPageControl> spec) {
        // Unpaged form for a ready Specification.
        return customPageControlRepository.queryAll(spec);
    }

    // #endregion
}
