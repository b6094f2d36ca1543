/*
 * Manages CustomPage records and assembles a page with its components and controls for reading.
 * Plain writes and lookups pass to CustomPageRepository, and removal by id does nothing for ids
 * that aren't found. The id lookup returns a JSON object that combines the page with its
 * CustomPageComponent and CustomPageControl rows, each list sorted by orderNo. Import saves a
 * whole list in one repository call.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.CustomPage;
import cn.com.solsarel.model.entity.CustomPageComponent;
import cn.com.solsarel.model.entity.CustomPageControl;
import cn.com.solsarel.repository.CustomPageComponentRepository;
import cn.com.solsarel.repository.CustomPageControlRepository;
import cn.com.solsarel.repository.CustomPageRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 系统接口：CustomPageService
 */
@Service
public class CustomPageService extends ServiceBase {
    // #region 自动生成

    @Autowired
    protected CustomPageRepository customPageRepository;
    /**
     * Read by the id lookup to collect the page's components.
     */
    @Autowired
    protected CustomPageComponentRepository customPageComponentRepository;
    /**
     * Read by the id lookup to collect the page's controls.
     */
    @Autowired
    protected CustomPageControlRepository customPageControlRepository;

    // *************************************************************************************************
    // 功能：新增CustomPage
    //*************************************************************************************************
    public CustomPage addCustomPage(CustomPage customPage) {
        // The page is saved as given, without checks.
        return customPageRepository.save(customPage);
    }

    // *************************************************************************************************
    // 功能：修改CustomPage
    //*************************************************************************************************
    public CustomPage updateCustomPage(CustomPage customPage) {
        // Merges by id; a null id inserts a new row instead.
        return customPageRepository.save(customPage);
    }

    // *************************************************************************************************
    // 功能：删除CustomPage
    //*************************************************************************************************
    public void removeCustomPage(Long id) {
        // The page is looked up first, so an unknown id is ignored rather than raising an error.
        CustomPage customPage = customPageRepository.findById(id).orElse(null);
        if (customPage != null) {
            // This call deletes the CustomPage row itself and issues no delete for its components
            // or controls.
            customPageRepository.delete(customPage);
        }
    }

    // *************************************************************************************************
    // 功能：根据主键查询CustomPage相关的子表数据
    //*************************************************************************************************
    public ObjectNode getCustomPage(Long id) {
        // The page is null when the id is unknown, but the child lists below are still queried and
        // returned.
        CustomPage customPage = customPageRepository.findById(id).orElse(null);

        // Matches components through an example probe built with customPageId set to id.
        List<CustomPageComponent> customPageComponents = customPageComponentRepository.findAll(Example.of(new CustomPageComponent(true).setCustomPageId(id)));
        // Sorted in memory by orderNo ascending, because findAll by example returns rows in no set
        // order.
        customPageComponents.sort(Comparator.comparingInt(CustomPageComponent::getOrderNo));

        // Controls are collected and sorted in the same way as components.
        List<CustomPageControl> customPageControls = customPageControlRepository.findAll(Example.of(new CustomPageControl(true).setCustomPageId(id)));
        customPageControls.sort(Comparator.comparingInt(CustomPageControl::getOrderNo));

        // The result has three keys, customPage, customPageComponents and customPageControls;
        // putPOJO stores the objects as they are, to be serialized later.
        ObjectNode result = JSON.createObjectNode();
        result.putPOJO("customPage", customPage);
        result.putPOJO("customPageComponents", customPageComponents);
        result.putPOJO("customPageControls", customPageControls);

        return result;
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPage
    //*************************************************************************************************
    public CustomPage getCustomPage(Example<CustomPage> example) {
        // Spring Data's findOne fails on more than one match; no match gives null.
        return customPageRepository.findOne(example).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPage
    //*************************************************************************************************
    public CustomPage getCustomPage(Specification<CustomPage> spec) {
        // An empty result becomes null.
        return customPageRepository.queryOne(spec).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据过滤查询CustomPage
    //*************************************************************************************************
    public Page<CustomPage> queryCustomPage(ObjectNode filter) {
        // The predicate and the paging are both derived from the same filter node.
        Specification<CustomPage> predicate = getPredicate(CustomPage.class, filter);
        Pageable pages = getPages(filter);

        // Returns one page of pages rather than all of them.
        return customPageRepository.queryAll(predicate, pages);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomPage
    //*************************************************************************************************
    public List<CustomPage> queryCustomPage(Example<CustomPage> example) {
        // Unpaged; an empty list when nothing matches.
        return customPageRepository.findAll(example);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomPage
    //*************************************************************************************************
    public List<CustomPage> queryCustomPage(Specification<CustomPage> spec) {
        // Unpaged variant for a prepared Specification.
        return customPageRepository.queryAll(spec);
    }

    // #endregion

    // *************************************************************************************************
    // 功能：导入CustomPage
    //*************************************************************************************************
    public void importCustomPage(List<CustomPage> customPages) {
        // saveAll inserts or merges each page by its id in one call; only CustomPage entities are
        // passed, not components or controls.
        customPageRepository.saveAll(customPages);
    }
}
