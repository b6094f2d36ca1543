/*
 * Manages OrganizationType records through their repository. Add and update save the entity,
 * remove sets the isDeleted flag and saves instead of deleting, and single-record lookups return
 * null when nothing matches. The paged query turns a JSON filter into a specification and a page
 * request using helpers from ServiceBase.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.OrganizationType;
import cn.com.solsarel.repository.OrganizationTypeRepository;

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
 * <p>
 * OrganizationTypeService接口服务类
 * </p>
 *
 */
@Service
public class OrganizationTypeService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OrganizationTypeService.class);

    /**
     * The only data source for every method here.
     */
    @Autowired
    protected OrganizationTypeRepository organizationTypeRepository;

    /**
     * 新增OrganizationType
     *
     * @param organizationType
     * @return
     */
    public OrganizationType addOrganizationType(OrganizationType organizationType) {

        // save persists a new entity or merges an existing one; use the returned instance
        // afterwards.
        return organizationTypeRepository.save(organizationType);
    }

    /**
     * 修改OrganizationType
     *
     * @param organizationType
     * @return
     */
    public OrganizationType updateOrganizationType(OrganizationType organizationType) {

        // Identical to add: whether a row is inserted or updated depends on the entity passed in,
        // not on which method is called.
        return organizationTypeRepository.save(organizationType);
    }

    /**
     * 删除OrganizationType
     *
     * @param organizationType
     */
    public void removeOrganizationType(OrganizationType organizationType) {

        // The type stays stored with isDeleted true, and no row is removed.
        organizationType.setIsDeleted(true);
        organizationTypeRepository.save(organizationType);
    }

    /**
     * 根据id查询OrganizationType
     *
     * @param id
     * @return
     */
    public OrganizationType getOrganizationType(Long id) {

        // Returns null when no type has this id.
        return organizationTypeRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询OrganizationType
     *
     * @param example
     * @return
     */
    public OrganizationType getOrganizationType(Example<OrganizationType> example) {
        // Matches on the probe's non-null fields; more than one match makes Spring Data throw
        // instead of choosing one.
        return organizationTypeRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询OrganizationType
     *
     * @param spec
     * @return
     */
    public OrganizationType getOrganizationType(Specification<OrganizationType> spec) {
        return organizationTypeRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的OrganizationType
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<OrganizationType> queryOrganizationType(ObjectNode filter) {

        // The same filter node yields both the predicate and the paging.
        Specification<OrganizationType> predicate = getPredicate(OrganizationType.class, filter);

        Pageable pages = getPages(filter);

        return organizationTypeRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的OrganizationType
     *
     * @param example
     * @return
     */
    public List<OrganizationType> queryOrganizationType(Example<OrganizationType> example) {

        // Gives an empty list, not null, when nothing matches.
        return organizationTypeRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的OrganizationType
     *
     * @param spec
     * @return
     */
    public List<OrganizationType> queryOrganizationType(Specification<OrganizationType> spec) {

        return organizationTypeRepository.queryAll(spec);
    }
}
