/*
 * Stores and queries job log records as a thin layer over the repository, with no caching or
 * transactions declared here. The paged query builds its criteria and paging from a JSON filter
 * through the inherited helpers, and the other lookups pass an Example or Specification straight
 * through. Single-record lookups return null when nothing matches, and removal deletes the row
 * outright.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.PlanJobLog;
import cn.com.solsarel.repository.PlanJobLogRepository;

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
 * 作业日志
 * 
 */
@Service
public class PlanJobLogService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(PlanJobLogService.class);

    @Autowired
    protected PlanJobLogRepository planJobLogRepository;

    /**
     * 新增作业日志
     * 
     */
    public PlanJobLog addPlanJobLog(PlanJobLog planJobLog) {
        // Adding and updating both use save, which inserts or merges depending on whether the
        // entity is new.
        return planJobLogRepository.save(planJobLog);
    }

    /**
     * 修改作业日志
     * 
     */
    public PlanJobLog updatePlanJobLog(PlanJobLog planJobLog) {
        return planJobLogRepository.save(planJobLog);
    }

    /**
     * 删除作业日志
     * 
     */
    public void removePlanJobLog(PlanJobLog planJobLog) {
        planJobLogRepository.delete(planJobLog);
    }

    /**
     * 根据 ID 查询作业日志
     */
    public PlanJobLog getPlanJobLog(Long id) {
        return planJobLogRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件查询一个作业日志
     */
    public PlanJobLog getPlanJobLog(Example<PlanJobLog> example) {
        return planJobLogRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件查询一个作业日志
     */
    public PlanJobLog getPlanJobLog(Specification<PlanJobLog> spec) {
        return planJobLogRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据条件查询一页作业日志
     */
    public Page<PlanJobLog> queryPlanJobLog(ObjectNode filter) {
        // Both criteria and paging come from the same filter object.
        Specification<PlanJobLog> predicate = getPredicate(PlanJobLog.class, filter);
        Pageable pages = getPages(filter);
        return planJobLogRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件查询所有作业日志
     */
    public List<PlanJobLog> queryPlanJobLog(Example<PlanJobLog> example) {
        return planJobLogRepository.findAll(example);
    }

    /**
     * 根据条件查询所有作业日志
     */
    public List<PlanJobLog> queryPlanJobLog(Specification<PlanJobLog> spec) {
        return planJobLogRepository.queryAll(spec);
    }
}
