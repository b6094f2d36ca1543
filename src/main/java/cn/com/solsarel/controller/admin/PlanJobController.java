/*
 * Exposes HTTP endpoints under "PlanJob" for admin clients to add, change, delete, fetch and page
 * through scheduled job records, and to trigger a single run of a job on demand. Each handler
 * passes its input straight to the injected PlanJobService and returns the result. The paged query
 * hands both the page and the original filter to the inherited getResponse, which builds the
 * reply.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.PlanJob;
import cn.com.solsarel.service.PlanJobService;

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

@Api(tags = { "计划任务" })
@RestController
@RequestMapping("PlanJob")
public class PlanJobController extends AdminControllerBase {
  private static final Logger log = LoggerFactory.getLogger(PlanJobController.class);

  // Injected by Spring and protected, so subclasses can reach the same service instance.
  @Autowired
  protected PlanJobService planJobService;

  @ApiOperation("新增计划任务")
  @PostMapping("add")
  public PlanJob addPlanJob(@RequestBody PlanJob planJob) {
    return planJobService.addPlanJob(planJob);
  }

  @ApiOperation("修改计划任务")
  @PutMapping("update")
  public PlanJob updatePlanJob(@RequestBody PlanJob planJob) {
    return planJobService.updatePlanJob(planJob);
  }

  @ApiOperation("删除计划任务")
  @DeleteMapping("remove")
  public void removePlanJob(Long id) {
    // The record is loaded first and the loaded instance is what the service removes.
    PlanJob entity = planJobService.getPlanJob(id);
    planJobService.removePlanJob(entity);
  }

  @ApiOperation("获取计划任务")
  @GetMapping("get")
  public PlanJob getPlanJob(Long id) {
    return planJobService.getPlanJob(id);
  }

  @NoLog
  @ApiOperation("根据条件查询计划任务")
  @PostMapping("query")
  public ResponseEntity<?> queryPlanJob(@RequestBody ObjectNode filter) {
    Page<PlanJob> data = planJobService.queryPlanJob(filter);
    return this.getResponse(data, filter);
  }
  
  @ApiOperation("执行一次计划任务")
  @PostMapping("execute")
  public void executePlanJob(@RequestBody ObjectNode model) {
	  // Unlike remove and get, the id is read from the JSON body, for example {"id":5}, not from a
	  // request parameter.
	  Long id = getJsonData(model, "id", Long.class);
	  planJobService.executePlanJob(id);
  }
}
