/*
 * Spring service that creates, updates, deletes, fetches and queries activity instances, each by
 * one call to its repository. The paged query turns a single JSON filter into two parts: a JPA
 * specification from getPredicate and a page request from getPages. Both helpers are inherited
 * from ServiceBase, and both parts go to the repository's queryAll together.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.repository.ActivityInstRepository;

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
 * ActivityInstService接口服务类
 * </p>
 *
 */
@Service
public class ActivityInstService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ActivityInstService.class);

    @Autowired
    protected ActivityInstRepository activityInstRepository;

    /**
     * 新增ActivityInst
     *
     * @param activityInst
     * @return
     */
    public ActivityInst addActivityInst(ActivityInst activityInst) {

        // Spring Data save persists an entity it judges new (by default, one with a null id) and
        // merges any other. Callers should use the returned instance, which carries generated
        // values.
        return activityInstRepository.save(activityInst);
    }

    /**
     * 修改ActivityInst
     *
     * @param activityInst
     * @return
     */
    public ActivityInst updateActivityInst(ActivityInst activityInst) {

        // Uses the same save as add, so an instance with no id would be inserted here rather than
        // updated.
        return activityInstRepository.save(activityInst);
    }

    /**
     * 删除ActivityInst
     *
     * @param activityInst
     */
    public void removeActivityInst(ActivityInst activityInst) {

        activityInstRepository.delete(activityInst);
    }

    /**
     * 根据id查询ActivityInst
     *
     * @param id
     * @return
     */
    public ActivityInst getActivityInst(Long id) {

        // Returns null instead of throwing when no row has the id.
        return activityInstRepository.findById(id).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的ActivityInst
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<ActivityInst> queryActivityInst(ObjectNode filter) {

        Specification<ActivityInst> predicate = getPredicate(ActivityInst.class, filter);

        Pageable pages = getPages(filter);

        // The filter decides both which rows match and which page of them comes back.
        return activityInstRepository.queryAll(predicate, pages);
    }
}
