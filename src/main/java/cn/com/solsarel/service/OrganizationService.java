/*
 * Maintains a tree of organizations in which each Organization may point to a parent and carries a
 * hasChildren flag that this service keeps in step. Adding, moving and removing a node each run in
 * one transaction that also updates the flags of the affected parents, so a failure undoes both
 * the node change and the flag changes. Lookups follow the same pattern as the other services and
 * return null when nothing is found.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.Organization;
import cn.com.solsarel.repository.OrganizationRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * OrganizationService接口服务类
 * </p>
 *
 */
@Service
public class OrganizationService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OrganizationService.class);

    @Autowired
    protected OrganizationRepository organizationRepository;

    /**
     * 新增Organization
     *
     * @param organization
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Organization addOrganization(Organization organization) {

        // The child is saved first. The parent is then loaded with get(), which throws
        // NoSuchElementException for an unknown parent id and so rolls back the child as well.
        Organization entity = organizationRepository.save(organization);
        if (organization.getParentId() != null) {
            Organization parent = organizationRepository.findById(organization.getParentId()).get();
            parent.setHasChildren(true);
            organizationRepository.save(parent);
        }
        return entity;
    }

    /**
     * 修改Organization
     *
     * @param organization
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Organization updateOrganization(Organization organization) {

        // The stored copy is needed to learn the old parent; get() throws if the id is unknown.
        Organization entity = organizationRepository.findById(organization.getId()).get();
        // Parents are touched only when the parent id really changes. Objects.equals treats two
        // nulls as equal, so a root that stays a root changes nothing.
        if (!Objects.equals(organization.getParentId(), entity.getParentId())) {
            // The count runs before the node is saved under its new parent, so the node is still
            // counted, and a count of 1 means it was the old parent's only child. Example: parent
            // P has only child A; moving A to Q counts 1 under P, clears P's flag and sets Q's
            // flag.
            if (entity.getParentId() != null
                    && organizationRepository.count(Example.of(new Organization(true).setParentId(entity.getParentId()))) == 1) {
                Organization parent = organizationRepository.findById(entity.getParentId()).get();
                parent.setHasChildren(false);
                organizationRepository.save(parent);
            }
            // The new parent gets the flag whether or not it already had children.
            if (organization.getParentId() != null) {
                Organization parent = organizationRepository.findById(organization.getParentId()).get();
                parent.setHasChildren(true);
                organizationRepository.save(parent);
            }
        }
        // The incoming object is saved, not the loaded entity, so its fields as sent replace the
        // stored ones.
        return organizationRepository.save(organization);
    }

    /**
     * 删除Organization
     *
     * @param organization
     */
    @Transactional(rollbackFor = Exception.class)
    public void removeOrganization(Organization organization) {

        // Uses the same only-child test as update. It runs before the node is flagged as deleted,
        // so the node is still counted, and it uses the parent id carried by the argument rather
        // than one reloaded from storage.
        if (organization.getParentId() != null
                && organizationRepository.count(Example.of(new Organization(true).setParentId(organization.getParentId()))) == 1) {
            Organization parent = organizationRepository.findById(organization.getParentId()).get();
            parent.setHasChildren(false);
            organizationRepository.save(parent);
        }
        // Soft delete: the node stays stored with isDeleted true.
        organization.setIsDeleted(true);
        organizationRepository.save(organization);
    }

    /**
     * 根据id查询Organization
     *
     * @param id
     * @return
     */
    public Organization getOrganization(Long id) {

        // Returns null when no organization has this id.
        return organizationRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询Organization
     *
     * @param example
     * @return
     */
    public Organization getOrganization(Example<Organization> example) {
        return organizationRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询Organization
     *
     * @param spec
     * @return
     */
    public Organization getOrganization(Specification<Organization> spec) {
        return organizationRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的Organization
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<Organization> queryOrganization(ObjectNode filter) {

        // The predicate and page request are both derived from the same filter node.
        Specification<Organization> predicate = getPredicate(Organization.class, filter);

        Pageable pages = getPages(filter);

        return organizationRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的Organization
     *
     * @param example
     * @return
     */
    public List<Organization> queryOrganization(Example<Organization> example) {

        return organizationRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的Organization
     *
     * @param spec
     * @return
     */
    public List<Organization> queryOrganization(Specification<Organization> spec) {

        return organizationRepository.queryAll(spec);
    }
}
