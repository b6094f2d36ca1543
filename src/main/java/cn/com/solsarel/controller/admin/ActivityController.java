/*
 * Handles Activity records under the Activity path. Add and update take the entity as a JSON body
 * and return what ActivityService gives back, get and remove take an id request parameter, and
 * query pages through records by a JSON filter. Remove fetches the entity by id and passes that
 * entity to removeActivity, so the service's remove step works on a loaded object.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.service.ActivityService;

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
 * 活动节点(Activity)控制器
 *
 */
@Api(tags = "活动节点")
@RestController
@RequestMapping("Activity")
public class ActivityController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ActivityController.class);

    @Autowired
    protected ActivityService activityService;


    @ApiOperation("新增活动节点")
    @PostMapping("add")
    public Activity addActivity(@RequestBody Activity activity) {
        return activityService.addActivity(activity);
    }

    @ApiOperation("修改活动节点")
    @PutMapping("update")
    public Activity updateActivity(@RequestBody Activity activity) {
        return activityService.updateActivity(activity);
    }

    @ApiOperation("删除活动节点")
    @DeleteMapping("remove")
    public void removeActivity(Long id) {
        // The lookup comes before removal, and the result of getActivity is passed on unchecked.
        Activity activity = activityService.getActivity(id);
        activityService.removeActivity(activity);
    }

    @ApiOperation("获取活动节点")
    @GetMapping("get")
    public Activity getActivity(Long id) {
        return activityService.getActivity(id);
    }

    /**
     * NoLog is placed only on this query endpoint. The filter object is passed both to the
     * service, which builds the page, and to getResponse, which builds the reply from that page.
     */
    @NoLog
    @ApiOperation("根据条件查询活动节点")
    @PostMapping("query")
    public ResponseEntity<?> queryActivity(@RequestBody ObjectNode filter) {
        Page<Activity> data = activityService.queryActivity(filter);
        return this.getResponse(data, filter);
    }

}
