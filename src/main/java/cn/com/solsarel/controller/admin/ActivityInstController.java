/*
 * Serves ActivityInst records under the ActivityInst path with five endpoints that each forward to
 * ActivityInstService. POST add and PUT update bind the JSON body to an ActivityInst, DELETE
 * remove and GET get read an id parameter, and POST query turns a JSON filter into a page. Delete
 * is two calls in order: a fetch by id, then removeActivityInst on the fetched object.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.service.ActivityInstService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 活动节点实例(ActivityInst)控制器
 *
 */
@Api(tags = "活动节点实例")
@RestController
@RequestMapping("ActivityInst")
public class ActivityInstController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ActivityInstController.class);

    /**
     * Injected by Spring; the controller holds no other shared state, so the endpoints are
     * independent of each other.
     */
    @Autowired
    protected ActivityInstService activityInstService;


    @ApiOperation("新增活动节点实例")
    @PostMapping("add")
    public ActivityInst addActivityInst(@RequestBody ActivityInst activityInst) {
        return activityInstService.addActivityInst(activityInst);
    }

    @ApiOperation("修改活动节点实例")
    @PutMapping("update")
    public ActivityInst updateActivityInst(@RequestBody ActivityInst activityInst) {
        return activityInstService.updateActivityInst(activityInst);
    }

    @ApiOperation("删除活动节点实例")
    @DeleteMapping("remove")
    public void removeActivityInst(Long id) {
        ActivityInst activityInst = activityInstService.getActivityInst(id);
        activityInstService.removeActivityInst(activityInst);
    }

    @ApiOperation("获取活动节点实例")
    @GetMapping("get")
    public ActivityInst getActivityInst(Long id) {
        return activityInstService.getActivityInst(id);
    }

    @NoLog
    @ApiOperation("根据条件查询活动节点实例")
    @PostMapping("query")
    public ResponseEntity<?> queryActivityInst(@RequestBody ObjectNode filter) {
        // The service interprets the filter's fields; this method only hands the resulting page
        // and the original filter to the inherited getResponse.
        Page<ActivityInst> data = activityInstService.queryActivityInst(filter);
        return this.getResponse(data, filter);
    }

}
