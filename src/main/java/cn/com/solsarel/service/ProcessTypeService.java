/*
 * Gives create, read, update and delete access to process types, and each method passes straight
 * through to ProcessTypeRepository. Lookups return null when nothing matches, and the paged query
 * builds both its predicate and its paging from one filter node through the base class.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ProcessType;
import cn.com.solsarel.repository.ProcessTypeRepository;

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

@Service
public class ProcessTypeService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ProcessTypeService.class);

    @Autowired
    protected ProcessTypeRepository processTypeRepository;

    /**
     * add and update both call save, so the id carried by the entity decides whether a row is
     * inserted or updated.
     */
    public ProcessType addProcessType(ProcessType processType) {
        return processTypeRepository.save(processType);
    }

    public ProcessType updateProcessType(ProcessType processType) {
        return processTypeRepository.save(processType);
    }

    /**
     * This is a hard delete: the row is removed, unlike the flag-based removal used for processes
     * and role permissions.
     */
    public void removeProcessType(ProcessType processType) {
        processTypeRepository.delete(processType);
    }

    public ProcessType getProcessType(Long id) {
        return processTypeRepository.findById(id).orElse(null);
    }

    /**
     * findOne by example throws if more than one type matches the probe.
     */
    public ProcessType getProcessType(Example<ProcessType> example) {
        return processTypeRepository.findOne(example).orElse(null);
    }

    public ProcessType getProcessType(Specification<ProcessType> spec) {
        return processTypeRepository.queryOne(spec).orElse(null);
    }

    public Page<ProcessType> queryProcessType(ObjectNode filter) {
        Specification<ProcessType> predicate = getPredicate(ProcessType.class, filter);
        Pageable pages = getPages(filter);
        return processTypeRepository.queryAll(predicate, pages);
    }

    public List<ProcessType> queryProcessType(Example<ProcessType> example) {
        return processTypeRepository.findAll(example);
    }

    public List<ProcessType> queryProcessType(Specification<ProcessType> spec) {
        return processTypeRepository.queryAll(spec);
    }
}
