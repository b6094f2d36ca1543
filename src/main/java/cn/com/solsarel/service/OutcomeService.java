/*
 * Wraps the Outcome repository: add and update save, remove deletes the row outright, and the
 * lookups return a single Outcome or null, a list, or a page built from a JSON filter through the
 * inherited ServiceBase helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.repository.OutcomeRepository;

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
 * OutcomeService接口服务类
 * </p>
 *
 */
@Service
public class OutcomeService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OutcomeService.class);

    @Autowired
    protected OutcomeRepository outcomeRepository;

    /**
     * 新增Outcome
     *
     * @param outcome
     * @return
     */
    public Outcome addOutcome(Outcome outcome) {

        // save persists a new entity or merges an existing one and returns the instance to keep
        // using.
        return outcomeRepository.save(outcome);
    }

    /**
     * 修改Outcome
     *
     * @param outcome
     * @return
     */
    public Outcome updateOutcome(Outcome outcome) {

        return outcomeRepository.save(outcome);
    }

    /**
     * 删除Outcome
     *
     * @param outcome
     */
    public void removeOutcome(Outcome outcome) {

        // A hard delete, unlike the flag-based removal in other services.
        outcomeRepository.delete(outcome);
    }

    /**
     * 根据id查询Outcome
     *
     * @param id
     * @return
     */
    public Outcome getOutcome(Long id) {

        // Returns null when no outcome has this id.
        return outcomeRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询Outcome
     *
     * @param example
     * @return
     */
    public Outcome getOutcome(Example<Outcome> example) {
        // Returns null on no match; Spring Data throws if the probe matches more than one row.
        return outcomeRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询Outcome
     *
     * @param spec
     * @return
     */
    public Outcome getOutcome(Specification<Outcome> spec) {
        return outcomeRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的Outcome
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<Outcome> queryOutcome(ObjectNode filter) {

        // The filter supplies both the predicate and, below, the paging.
        Specification<Outcome> predicate = getPredicate(Outcome.class, filter);

        Pageable pages = getPages(filter);

        return outcomeRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的Outcome
     *
     * @param example
     * @return
     */
    public List<Outcome> queryOutcome(Example<Outcome> example) {

        // Gives an empty list, not null, when nothing matches.
        return outcomeRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的Outcome
     *
     * @param spec
     * @return
     */
    public List<Outcome> queryOutcome(Specification<Outcome> spec) {

        return outcomeRepository.queryAll(spec);
    }
}
