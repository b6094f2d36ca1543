/*
 * Spring service that passes server instance records straight to the repository with no
 * validation: create and update both save, removal deletes the row, and lookups come by id, by
 * example or by specification. Single-result lookups turn an empty Optional into null, so callers
 * must test for null. The paged query takes one JSON filter node and feeds it to the inherited
 * getPredicate and getPages helpers before querying the repository.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ServerInstance;
import cn.com.solsarel.repository.ServerInstanceRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class ServerInstanceService extends ServiceBase {

    @Autowired
    protected ServerInstanceRepository serverInstanceRepository;

    /**
     * 创建
     *
     * @param serverInstance
     * @return
     */
    public ServerInstance addServerInstance(ServerInstance serverInstance) {
        // Whether this inserts or merges is decided by save from whether the entity is new, so
        // passing an instance that is not new updates its existing row.
        return serverInstanceRepository.save(serverInstance);
    }

    /**
     * 更新
     *
     * @param serverInstance
     * @return
     */
    public ServerInstance updateServerInstance(ServerInstance serverInstance) {
        return serverInstanceRepository.save(serverInstance);
    }

    /**
     * 删除
     *
     * @param serverInstance
     */
    public void removeServerInstance(ServerInstance serverInstance) {
        serverInstanceRepository.delete(serverInstance);
    }

    /**
     * 根据 ID 获取
     *
     * @param id
     * @return
     */
    public ServerInstance getServerInstance(Long id) {
        return serverInstanceRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param example
     * @return
     */
    public ServerInstance getServerInstance(Example<ServerInstance> example) {
        return serverInstanceRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param spec
     * @return
     */
    public ServerInstance getServerInstance(Specification<ServerInstance> spec) {
        // queryOne is a repository method that returns an Optional; an empty result becomes null
        // here.
        return serverInstanceRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据查询条件、过滤并排序获取全部分页数据
     *
     * @param filter
     * @return
     */
    public Page<ServerInstance> queryServerInstance(ObjectNode filter) {
        // The same filter node drives both the predicate and the paging, so one request object
        // carries criteria and page settings together.
        Specification<ServerInstance> predicate = getPredicate(ServerInstance.class, filter);
        Pageable pages = getPages(filter);
        return serverInstanceRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件获取全部
     *
     * @param example
     * @return
     */
    public List<ServerInstance> queryServerInstance(Example<ServerInstance> example) {
        return serverInstanceRepository.findAll(example);
    }

    /**
     * 根据条件获取全部
     *
     * @param spec
     * @return
     */
    public List<ServerInstance> queryServerInstance(Specification<ServerInstance> spec) {
        return serverInstanceRepository.queryAll(spec);
    }
}
