/*
 * Provides create, read, update and query operations for data permission records on top of the
 * repository and the base class's filter helpers. Removal is soft: the record is flagged as
 * deleted and saved, not deleted from the table. Lookups return null when nothing matches. The
 * JSON-filter query turns one ObjectNode into both criteria and paging.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.DataPermission;
import cn.com.solsarel.repository.DataPermissionRepository;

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
 * 数据权限管理
 */
@Service
public class DataPermissionService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(DataPermissionService.class);

    @Autowired
    protected DataPermissionRepository dataPermissionRepository;

    public DataPermission addDataPermission(DataPermission dataPermission) {
        // Add and update both go through save, so the repository decides whether this is an insert
        // or an update.
        return dataPermissionRepository.save(dataPermission);
    }

    public DataPermission updateDataPermission(DataPermission dataPermission) {
        return dataPermissionRepository.save(dataPermission);
    }

    public void removeDataPermission(DataPermission dataPermission) {
        // Soft delete: the row stays and only the isDeleted flag is set.
        dataPermission.setIsDeleted(true);
        dataPermissionRepository.save(dataPermission);
    }

    public DataPermission getDataPermission(Long id) {
        // Returns null rather than throwing when no record has this id.
        return dataPermissionRepository.findById(id).orElse(null);
    }

    public DataPermission getDataPermission(Example<DataPermission> example) {
        return dataPermissionRepository.findOne(example).orElse(null);
    }

    public DataPermission getDataPermission(Specification<DataPermission> spec) {
        return dataPermissionRepository.queryOne(spec).orElse(null);
    }

    public Page<DataPermission> queryDataPermission(ObjectNode filter) {
        // The filter supplies both the criteria and the page settings.
        Specification<DataPermission> predicate = getPredicate(DataPermission.class, filter);
        Pageable pages = getPages(filter);
        return dataPermissionRepository.queryAll(predicate, pages);
    }

    public List<DataPermission> queryDataPermission(Example<DataPermission> example) {
        return dataPermissionRepository.findAll(example);
    }

    public List<DataPermission> queryDataPermission(Specification<DataPermission> spec) {
        return dataPermissionRepository.queryAll(spec);
    }
}
