/*
 * Manages OpenApi records by saving them, soft-deleting them and looking them up by id, by
 * example, by specification or through a paged JSON filter, all through the OpenApi repository.
 * Single-record lookups return null when nothing is found.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.OpenApi;
import cn.com.solsarel.repository.OpenApiRepository;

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
 * OpenApiService接口服务类
 * </p>
 *
 */
@Service
public class OpenApiService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OpenApiService.class);

    /**
     * The only dependency, and every method goes through it.
     */
    @Autowired
    protected OpenApiRepository openApiRepository;

    /**
     * 新增OpenApi
     *
     * @param openApi
     * @return
     */
    public OpenApi addOpenApi(OpenApi openApi) {

        // Add and update both call save, which persists an entity Spring Data considers new and
        // merges it otherwise, so the returned object is the one to keep.
        return openApiRepository.save(openApi);
    }

    /**
     * 修改OpenApi
     *
     * @param openApi
     * @return
     */
    public OpenApi updateOpenApi(OpenApi openApi) {

        return openApiRepository.save(openApi);
    }

    /**
     * 删除OpenApi
     *
     * @param openApi
     */
    public void removeOpenApi(OpenApi openApi) {

        // Deletion only sets isDeleted and saves, so the row is updated rather than removed.
        openApi.setIsDeleted(true);
        openApiRepository.save(openApi);
    }

    /**
     * 根据id查询OpenApi
     *
     * @param id
     * @return
     */
    public OpenApi getOpenApi(Long id) {

        // Returns null when no API has this id.
        return openApiRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询OpenApi
     *
     * @param example
     * @return
     */
    public OpenApi getOpenApi(Example<OpenApi> example) {
        // Returns null when nothing matches; more than one match makes Spring Data's findOne
        // throw.
        return openApiRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询OpenApi
     *
     * @param spec
     * @return
     */
    public OpenApi getOpenApi(Specification<OpenApi> spec) {
        return openApiRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的OpenApi
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<OpenApi> queryOpenApi(ObjectNode filter) {

        // Predicate and page request both come from the same filter node through the inherited
        // helpers.
        Specification<OpenApi> predicate = getPredicate(OpenApi.class, filter);

        Pageable pages = getPages(filter);

        return openApiRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的OpenApi
     *
     * @param example
     * @return
     */
    public List<OpenApi> queryOpenApi(Example<OpenApi> example) {

        // Gives an empty list, not null, when nothing matches the probe.
        return openApiRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的OpenApi
     *
     * @param spec
     * @return
     */
    public List<OpenApi> queryOpenApi(Specification<OpenApi> spec) {

        return openApiRepository.queryAll(spec);
    }
}
