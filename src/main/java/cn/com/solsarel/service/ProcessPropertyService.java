/*
 * Provides persistence and lookup for ProcessProperty records on top of ProcessPropertyRepository.
 * Adding and updating both call save, removal deletes the given entity, and the single-record
 * lookups return null when nothing matches. Queries accept an Example, a Specification, or a JSON
 * filter that the base class turns into a predicate plus paging.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.repository.ProcessPropertyRepository;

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
public class ProcessPropertyService extends ServiceBase {
	private static final Logger log = LoggerFactory.getLogger(ProcessPropertyService.class);
	
    @Autowired
    protected ProcessPropertyRepository processPropertyRepository;

    /**
     * Add and update share the same save call, so whether a row is inserted or updated depends on
     * the entity's id, not on which method is called.
     */
    public ProcessProperty addProcessProperty(ProcessProperty processProperty) {
        return processPropertyRepository.save(processProperty);
    }

    public ProcessProperty updateProcessProperty(ProcessProperty processProperty) {
        return processPropertyRepository.save(processProperty);
    }

    public void removeProcessProperty(ProcessProperty processProperty) {
        processPropertyRepository.delete(processProperty);
    }

    /**
     * Returns null rather than throwing when no row has this id.
     */
    public ProcessProperty getProcessProperty(Long id) {
        return processPropertyRepository.findById(id).orElse(null);
    }

    public ProcessProperty getProcessProperty(Example<ProcessProperty> example) {
        return processPropertyRepository.findOne(example).orElse(null);
    }

    public ProcessProperty getProcessProperty(Specification<ProcessProperty> spec) {
        return processPropertyRepository.queryOne(spec).orElse(null);
    }

    /**
     * The filter supplies both the search conditions and the page settings, through the
     * ServiceBase helpers.
     */
    public Page<ProcessProperty> queryProcessProperty(ObjectNode filter) {
        Specification<ProcessProperty> predicate = getPredicate(ProcessProperty.class, filter);
        Pageable pages = getPages(filter);
        return processPropertyRepository.queryAll(predicate, pages);
    }

    public List<ProcessProperty> queryProcessProperty(Example<ProcessProperty> example) {
        return processPropertyRepository.findAll(example);
    }

    public List<ProcessProperty> queryProcessProperty(Specification<ProcessProperty> spec) {
        return processPropertyRepository.queryAll(spec);
    }
}
