/*
 * Wraps DisplayFormatRepository in plain create, read, update, delete and query operations for
 * display formats, with no validation of its own. Add and update both just save the entity, and
 * remove deletes the row outright rather than flagging it. Single lookups turn an empty result
 * into null. The filter-based query builds its predicate and its page from the inherited
 * ServiceBase helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.DisplayFormat;
import cn.com.solsarel.repository.DisplayFormatRepository;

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
public class DisplayFormatService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(DisplayFormatService.class);

    @Autowired
    protected DisplayFormatRepository displayFormatRepository;

    /**
     * Add and update are the same save call; whether it inserts or updates depends on the entity's
     * id, as the repository handles it.
     */
    public DisplayFormat addDisplayFormat(DisplayFormat displayFormat) {
        return displayFormatRepository.save(displayFormat);
    }

    public DisplayFormat updateDisplayFormat(DisplayFormat displayFormat) {
        return displayFormatRepository.save(displayFormat);
    }

    /**
     * Hard delete: unlike DictService, no deleted flag is set.
     */
    public void removeDisplayFormat(DisplayFormat displayFormat) {
        displayFormatRepository.delete(displayFormat);
    }

    public DisplayFormat getDisplayFormat(Long id) {
        return displayFormatRepository.findById(id).orElse(null);
    }

    public DisplayFormat getDisplayFormat(Example<DisplayFormat> example) {
        return displayFormatRepository.findOne(example).orElse(null);
    }

    public DisplayFormat getDisplayFormat(Specification<DisplayFormat> spec) {
        return displayFormatRepository.queryOne(spec).orElse(null);
    }

    /**
     * The same filter node yields both the specification and the paging.
     */
    public Page<DisplayFormat> queryDisplayFormat(ObjectNode filter) {
        Specification<DisplayFormat> predicate = getPredicate(DisplayFormat.class,filter);
        Pageable pages = getPages(filter);
        return displayFormatRepository.queryAll(predicate,pages);
    }

    public List<DisplayFormat> queryDisplayFormat(Example<DisplayFormat> example) {
        return displayFormatRepository.findAll(example);
    }

    public List<DisplayFormat> queryDisplayFormat(Specification<DisplayFormat> spec) {
        return displayFormatRepository.queryAll(spec);
    }
}
