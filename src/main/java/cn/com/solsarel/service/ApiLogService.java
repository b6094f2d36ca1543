/*
 * Spring service for API log records: add, update, remove, fetch by id, and a filtered page query.
 * Each method is one repository call. The query builds its criteria and its paging from the same
 * JSON filter through helpers inherited from ServiceBase.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ApiLog;
import cn.com.solsarel.repository.ApiLogRepository;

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
 * ApiLogService接口服务类
 * </p>
 *
 */
@Service
public class ApiLogService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ApiLogService.class);

    @Autowired
    protected ApiLogRepository apiLogRepository;

    /**
     * 新增ApiLog
     *
     * @param apiLog
     * @return
     */
    public ApiLog addApiLog(ApiLog apiLog) {

        // save inserts when the entity is judged new and merges otherwise; the returned object is
        // the managed result.
        return apiLogRepository.save(apiLog);
    }

    /**
     * 修改ApiLog
     *
     * @param apiLog
     * @return
     */
    public ApiLog updateApiLog(ApiLog apiLog) {

        // Identical to add: whether this updates or inserts depends only on the entity's id.
        return apiLogRepository.save(apiLog);
    }

    /**
     * 删除ApiLog
     *
     * @param apiLog
     */
    public void removeApiLog(ApiLog apiLog) {

        apiLogRepository.delete(apiLog);
    }

    /**
     * 根据id查询ApiLog
     *
     * @param id
     * @return
     */
    public ApiLog getApiLog(Long id) {

        // A missing id yields null, so callers must check before use.
        return apiLogRepository.findById(id).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的ApiLog
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<ApiLog> queryApiLog(ObjectNode filter) {

        Specification<ApiLog> predicate = getPredicate(ApiLog.class, filter);

        Pageable pages = getPages(filter);

        // queryAll takes the specification and the page request built just above.
        return apiLogRepository.queryAll(predicate, pages);
    }
}
