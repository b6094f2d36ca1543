/*
 * Gives CRUD and query access to OutcomeInst records, each method making a direct call on the
 * OutcomeInst repository. Unlike the services that soft-delete, remove here deletes the row
 * through the repository. Single lookups return null on a miss, and the filter query builds its
 * predicate and paging with the inherited ServiceBase helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.OutcomeInst;
import cn.com.solsarel.repository.OutcomeInstRepository;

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
 * OutcomeInstService接口服务类
 * </p>
 *
 */
@Service
public class OutcomeInstService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OutcomeInstService.class);

    @Autowired
    protected OutcomeInstRepository outcomeInstRepository;

    /**
     * 新增OutcomeInst
     *
     * @param outcomeInst
     * @return
     */
    public OutcomeInst addOutcomeInst(OutcomeInst outcomeInst) {

        // save persists new entities and merges existing ones; the returned instance is the
        // managed one.
        return outcomeInstRepository.save(outcomeInst);
    }

    /**
     * 修改OutcomeInst
     *
     * @param outcomeInst
     * @return
     */
    public OutcomeInst updateOutcomeInst(OutcomeInst outcomeInst) {

        return outcomeInstRepository.save(outcomeInst);
    }

    /**
     * 删除OutcomeInst
     *
     * @param outcomeInst
     */
    public void removeOutcomeInst(OutcomeInst outcomeInst) {

        // Removes the row itself rather than setting a flag.
        outcomeInstRepository.delete(outcomeInst);
    }

    /**
     * 根据id查询OutcomeInst
     *
     * @param id
     * @return
     */
    public OutcomeInst getOutcomeInst(Long id) {

        // Returns null when the id is unknown.
        return outcomeInstRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询OutcomeInst
     *
     * @param example
     * @return
     */
    public OutcomeInst getOutcomeInst(Example<OutcomeInst> example) {
        // Returns null on no match; more than one match makes Spring Data's findOne throw rather
        // than choose.
        return outcomeInstRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询OutcomeInst
     *
     * @param spec
     * @return
     */
    public OutcomeInst getOutcomeInst(Specification<OutcomeInst> spec) {
        return outcomeInstRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的OutcomeInst
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<OutcomeInst> queryOutcomeInst(ObjectNode filter) {

        // The predicate and page request are both read from this one filter node.
        Specification<OutcomeInst> predicate = getPredicate(OutcomeInst.class, filter);

        Pageable pages = getPages(filter);

        return outcomeInstRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的OutcomeInst
     *
     * @param example
     * @return
     */
    public List<OutcomeInst> queryOutcomeInst(Example<OutcomeInst> example) {

        // Gives an empty list when nothing matches the probe.
        return outcomeInstRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的OutcomeInst
     *
     * @param spec
     * @return
     */
    public List<OutcomeInst> queryOutcomeInst(Specification<OutcomeInst> spec) {

        return outcomeInstRepository.queryAll(spec);
    }
}
