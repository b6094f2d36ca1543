/*
 * Exposes HTTP endpoints under "PlanJobLog" for admin clients to add, change, delete, fetch and
 * page through the log records of scheduled jobs. Each handler passes its input straight to the
 * injected PlanJobLogService and returns the result. The paged query hands the page and the
 * original filter to the inherited getResponse, which builds the reply.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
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

@Api(tags = { "计划任务日志" })
@RestController
@RequestMapping("PlanJobLog")
public class PlanJobLogController extends AdminControllerBase {
  private static final Logger log = LoggerFactory.getLogger(PlanJobLogController.class);

  // Injected by Spring and protected, so subclasses can reach the same service instance.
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
    // The log record is loaded first and the loaded instance is what the service removes.
    PlanJobLog entity = planJobLogService.getPlanJobLog(id);
    planJobLogService.removePlanJobLog(entity);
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
    Page<PlanJobLog> data = planJobLogService.queryPlanJobLog(filter);
    // The filter is passed along with the page so getResponse can build the reply from both.
    return this.getResponse(data, filter);
  }
}
