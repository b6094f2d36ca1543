/*
 * Spring service for outbound API log records, with the same five operations as the other log
 * service: add, update, remove, fetch by id, and filtered paging. Every operation delegates to the
 * repository. The paged query converts the JSON filter twice, once into criteria and once into
 * page settings, using inherited helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ApiOutLog;
import cn.com.solsarel.repository.ApiOutLogRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * <p>
 * ApiOutLogService接口服务类
 * </p>
 *
 */
@Service
public class ApiOutLogService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ApiOutLogService.class);

    @Autowired
    protected ApiOutLogRepository apiOutLogRepository;

    /**
     * 新增ApiOutLog
     *
     * @param apiOutLog
     * @return
     */
    public ApiOutLog addApiOutLog(ApiOutLog apiOutLog) {

        // Spring Data chooses between insert and merge from the entity's id; the caller receives
        // the saved instance.
        return apiOutLogRepository.save(apiOutLog);
    }

    /**
     * 修改ApiOutLog
     *
     * @param apiOutLog
     * @return
     */
    public ApiOutLog updateApiOutLog(ApiOutLog apiOutLog) {

        // Same call as add, so the id decides whether a row is updated or inserted.
        return apiOutLogRepository.save(apiOutLog);
    }

    /**
     * 删除ApiOutLog
     *
     * @param apiOutLog
     */
    public void removeApiOutLog(ApiOutLog apiOutLog) {

        apiOutLogRepository.delete(apiOutLog);
    }

    /**
     * 根据id查询ApiOutLog
     *
     * @param id
     * @return
     */
    public ApiOutLog getApiOutLog(Long id) {

        // No exception is thrown for an unknown id; the result is null.
        return apiOutLogRepository.findById(id).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的ApiOutLog
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<ApiOutLog> queryApiOutLog(ObjectNode filter) {

        Specification<ApiOutLog> predicate = getPredicate(ApiOutLog.class, filter);

        Pageable pages = getPages(filter);

        // Runs the inherited criteria and paging against the repository in one query.
        return apiOutLogRepository.queryAll(predicate, pages);
    }
}
