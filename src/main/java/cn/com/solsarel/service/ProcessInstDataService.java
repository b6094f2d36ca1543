/*
 * Plain persistence for process instance data: add and update both save, remove deletes the row,
 * and the get and query methods pass ids, examples, specifications or a filter node to the
 * repository.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.repository.ProcessInstDataRepository;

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
 * 流程态运行中的数据服务
 */
@Service
public class ProcessInstDataService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ProcessInstDataService.class);

    @Autowired
    protected ProcessInstDataRepository processInstDataRepository;

    /**
     * 添加流程态运行中的数据
     *
     * @param processInstData 流程态运行中的数据
     */
    public ProcessInstData addProcessInstData(ProcessInstData processInstData) {
        // Same save call as update; whether Spring Data inserts or updates depends on the entity,
        // not on this method.
        return this.processInstDataRepository.save(processInstData);
    }

    /**
     * 更新流程态运行中的数据
     *
     * @param processInstData 流程态运行中的数据
     */
    public ProcessInstData updateProcessInstData(ProcessInstData processInstData) {
        return this.processInstDataRepository.save(processInstData);
    }

    /**
     * 移除流程态运行中的数据
     *
     * @param processInstData 流程态运行中的数据
     */
    public void removeProcessInstData(ProcessInstData processInstData) {
        // Hard delete, unlike the flag-only removal used for print templates.
        this.processInstDataRepository.delete(processInstData);
    }

    /**
     * 获取流程态运行中的数据
     *
     * @param id id
     */
    public ProcessInstData getProcessInstData(Long id) {
        // Returns null when no row has this id.
        return this.processInstDataRepository.findById(id).orElse(null);
    }

    /**
     * 获取流程态运行中的数据
     *
     * @param example 查询范例
     */
    public ProcessInstData getProcessInstData(Example<ProcessInstData> example) {
        // Returns null when nothing matches the example.
        return this.processInstDataRepository.findOne(example).orElse(null);
    }

    /**
     * 获取流程态运行中的数据
     *
     * @param spec 查询
     */
    public ProcessInstData getProcessInstData(Specification<ProcessInstData> spec) {
        return this.processInstDataRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询流程态运行中的数据列表
     *
     * @param filter 查询参数
     */
    public Page<ProcessInstData> queryProcessInstData(ObjectNode filter) {
        // The filter node supplies both the criteria and the page request via ServiceBase helpers.
        Specification<ProcessInstData> predicate = getPredicate(ProcessInstData.class, filter);
        Pageable pages = getPages(filter);
        return this.processInstDataRepository.queryAll(predicate, pages);
    }

    /**
     * 查询流程态运行中的数据列表
     *
     * @param example 查询范例
     */
    public List<ProcessInstData> queryProcessInstData(Example<ProcessInstData> example) {
        return this.processInstDataRepository.findAll(example);
    }

    /**
     * 查询流程态运行中的数据列表
     *
     * @param spec 查询
     */
    public List<ProcessInstData> queryProcessInstData(Specification<ProcessInstData> spec) {
        return this.processInstDataRepository.queryAll(spec);
    }

}
