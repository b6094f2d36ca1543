/*
 * Persists and looks up ApplicationType records through ApplicationTypeRepository. Add and update
 * first classify the record's model name. A name that the inherited entityInst resolves to an
 * entity type marks the record as not custom. Otherwise a CustomTable with that model name must
 * exist, which marks it custom, and any other name is rejected before anything is saved. Removal
 * and the lookups go straight to the repository; single-result lookups turn an empty result into
 * null, and the filter query builds its predicate and paging from one JSON filter node.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.CustomTable;
import cn.com.solsarel.repository.ApplicationTypeRepository;
import cn.com.solsarel.repository.CustomTableRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 系统接口：ApplicationTypeService
 */
@Service
public class ApplicationTypeService extends ServiceBase {
    // #region 自动生成

    @Autowired
    protected ApplicationTypeRepository applicationTypeRepository;
    /**
     * Used only to check whether a CustomTable with the given model name exists when an
     * ApplicationType is classified.
     */
    @Autowired
    protected CustomTableRepository customTableRepository;

    // *************************************************************************************************
    // 功能：新增ApplicationType
    //*************************************************************************************************
    public ApplicationType addApplicationType(ApplicationType applicationType) {
        // The entity-type check runs first, so a model name known both as an entity type and as a
        // custom table is stored with isCustom false; an unknown name throws
        // Server_Model_Not_Exist carrying the name, and nothing is written.
        if (entityInst.getEntityType(applicationType.getModel()) != null)
            applicationType.setIsCustom(false);
        else if (customTableRepository.exists(Example.of(new CustomTable(true).setModelName(applicationType.getModel()))))
            applicationType.setIsCustom(true);
        else
            throw new AppException("Server_Model_Not_Exist", applicationType.getModel());

        // Returns the instance handed back by save, which carries the isCustom flag set above and
        // any generated key.
        return applicationTypeRepository.save(applicationType);
    }

    // *************************************************************************************************
    // 功能：修改ApplicationType
    //*************************************************************************************************
    public ApplicationType updateApplicationType(ApplicationType applicationType) {
        // Every update classifies the record again, so changing the model name can flip isCustom;
        // the order of checks and the failure are the same as in add.
        if (entityInst.getEntityType(applicationType.getModel()) != null)
            applicationType.setIsCustom(false);
        else if (customTableRepository.exists(Example.of(new CustomTable(true).setModelName(applicationType.getModel()))))
            applicationType.setIsCustom(true);
        else
            throw new AppException("Server_Model_Not_Exist", applicationType.getModel());

        // Spring Data save merges by id, so the caller must supply the id of the row being
        // changed; with a null id this inserts a new row instead.
        return applicationTypeRepository.save(applicationType);
    }

    // *************************************************************************************************
    // 功能：删除ApplicationType
    //*************************************************************************************************
    public void removeApplicationType(ApplicationType applicationType) {
        // Deletes the given row without any model check.
        applicationTypeRepository.delete(applicationType);
    }

    // *************************************************************************************************
    // 功能：根据主键查询ApplicationType
    //*************************************************************************************************
    public ApplicationType getApplicationType(Long id) {
        // A missing id yields null rather than an exception, so callers must check for null.
        return applicationTypeRepository.findById(id).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据样板查询ApplicationType
    //*************************************************************************************************
    public ApplicationType getApplicationType(Example<ApplicationType> example) {
        // Spring Data's findOne by example fails when more than one row matches; no match gives
        // null.
        return applicationTypeRepository.findOne(example).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据条件查询ApplicationType
    //*************************************************************************************************
    public ApplicationType getApplicationType(Specification<ApplicationType> spec) {
        // An empty result from the repository's queryOne becomes null here.
        return applicationTypeRepository.queryOne(spec).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据过滤查询ApplicationType
    //*************************************************************************************************
    public Page<ApplicationType> queryApplicationType(ObjectNode filter) {
        // The predicate and the page request below are both derived by inherited helpers from the
        // same filter node.
        Specification<ApplicationType> predicate = getPredicate(ApplicationType.class, filter);
        Pageable pages = getPages(filter);

        // Returns one page of matches rather than the full list.
        return applicationTypeRepository.queryAll(predicate, pages);
    }

    // *************************************************************************************************
    // 功能：根据样板查询ApplicationType
    //*************************************************************************************************
    public List<ApplicationType> queryApplicationType(Example<ApplicationType> example) {
        // Unpaged; an empty list comes back when nothing matches the example.
        return applicationTypeRepository.findAll(example);
    }

    // *************************************************************************************************
    // 功能：根据条件查询ApplicationType
    //*************************************************************************************************
    public List<ApplicationType> queryApplicationType(Specification<ApplicationType> spec) {
        // Unpaged counterpart of the filter query, taking an already built Specification.
        return applicationTypeRepository.queryAll(spec);
    }

    // #endregion
}
