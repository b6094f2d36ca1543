/*
 * Provides REST endpoints under the PlanJobLog path to add, update, remove, fetch and page-query
 * planned-job log entries, each forwarding to the injected PlanJobLogService. Add and update take
 * the log entry as JSON and return the service result. Get and remove take the id as a request
 * parameter, and remove first loads the entry so that the service removes an entity instead of an
 * id. The query endpoint accepts a JSON filter, gets a page from the service and replies through
 * the inherited getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.PlanJobLog;
import cn.com.solsarel.service.PlanJobLogService;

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

@Api(tags = "计划任务日志")
@RestController
@RequestMapping("PlanJobLog")
public class PlanJobLogController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(PlanJobLogController.class);
    @Autowired
    protected PlanJobLogService planJobLogService;

    @ApiOperation("新增计划任务日志")
    @PostMapping("add")
    public PlanJobLog addPlanJobLog(@RequestBody PlanJobLog planJobLog) {
        return planJobLogService.addPlanJobLog(planJobLog);
    }

    @ApiOperation("修改计划任务日志")
    @PutMapping("update")
    public PlanJobLog updatePlanJobLog(@RequestBody PlanJobLog planJobLog) {
        return planJobLogService.updatePlanJobLog(planJobLog);
    }

    @ApiOperation("删除计划任务日志")
    @DeleteMapping("remove")
    public void removePlanJobLog(Long id) {
        // The id is bound from the request parameter named id, and the entry loaded for it is what
        // removePlanJobLog receives.
        PlanJobLog planJobLog = planJobLogService.getPlanJobLog(id);
        planJobLogService.removePlanJobLog(planJobLog);
    }

    @ApiOperation("获取计划任务日志")
    @GetMapping("get")
    public PlanJobLog getPlanJobLog(Long id) {
        return planJobLogService.getPlanJobLog(id);
    }

    @NoLog
    @ApiOperation("根据条件查询计划任务日志")
    @PostMapping("query")
    public ResponseEntity<?> queryPlanJobLog(@RequestBody ObjectNode filter) {
        // The page and the untouched filter both go to getResponse, which builds the final
        // ResponseEntity from them.
        Page<PlanJobLog> data = planJobLogService.queryPlanJobLog(filter);
        return getResponse(data, filter);
    }

}
