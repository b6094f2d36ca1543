/*
 * Handles process definitions over HTTP: add, update, remove, get and a paged query go through
 * ProcessDefService. It also saves or publishes a definition's activities and outcomes, activates
 * a definition, and builds chart data. Save and publish read the same payload and differ only in
 * the boolean passed to saveProcessDef. The chart endpoint also uses ProcessService, so it can
 * answer for a process that has no stored definition yet.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.ProcessDef;
import cn.com.solsarel.service.ProcessDefService;
import cn.com.solsarel.service.ProcessService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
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

@Api(tags = "流程定义")
@RestController
@RequestMapping("ProcessDef")
public class ProcessDefController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessDefController.class);

	@Autowired
	protected ProcessDefService processDefService;

	@Autowired
	protected ProcessService processService;

	@ApiOperation("新增流程定义")
	@PostMapping("add")
	public ProcessDef addProcessDef(@RequestBody ProcessDef processDef) {
		return processDefService.addProcessDef(processDef);
	}

	@ApiOperation("修改流程定义")
	@PutMapping("update")
	public ProcessDef updateProcessDef(@RequestBody ProcessDef processDef) {
		return processDefService.updateProcessDef(processDef);
	}

	@ApiOperation("删除流程定义")
	@DeleteMapping("remove")
	public void removeProcessDef(Long id) {
		ProcessDef processDef = processDefService.getProcessDef(id);
		processDefService.removeProcessDef(processDef);
	}

	@ApiOperation("获取流程定义")
	@GetMapping("get")
	public ProcessDef getProcessDef(Long id) {
		return processDefService.getProcessDef(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程定义")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessDef(@RequestBody ObjectNode filter) {
		Page<ProcessDef> data = processDefService.queryProcessDef(filter);
		return getResponse(data, filter);
	}

	@ApiOperation("保存流程定义")
	@PostMapping("save")
	public void saveProcessDef(@RequestBody ObjectNode model) {
		// The key is "processID" with a capital ID, not "processId"; both save and publish expect
		// a body such as {"processID":1,"activities":[...],"outcomes":[...]}.
		Long processId = getJsonData(model, "processID",Long.class);
		List<Activity> activities = getJsonDataList(model, "activities", Activity.class);
		List<Outcome> outcomes = getJsonDataList(model, "outcomes", Outcome.class);
		// false marks a plain save; publishProcessDef calls the same method with true.
		processDefService.saveProcessDef(false,processId, activities, outcomes);
	}
	
	@ApiOperation("发布流程定义")
	@PostMapping("publish")
	public void publishProcessDef(@RequestBody ObjectNode model) {
		Long processId = getJsonData(model, "processID",Long.class);
		List<Activity> activities = getJsonDataList(model, "activities", Activity.class);
		List<Outcome> outcomes = getJsonDataList(model, "outcomes", Outcome.class);
		processDefService.saveProcessDef(true,processId, activities, outcomes);
	}
	
	@ApiOperation("激活流程定义")
	@PostMapping("active")
	public void activeProcessDef(@RequestBody ObjectNode model) {	
		// The value is unboxed into a primitive long, so a body without "id" throws
		// NullPointerException before the service is reached.
		long id = getJsonData(model, "id",Long.class);
		processDefService.activeProcessDef(id);
	}

	@ApiOperation("获取流程图数据")
	@GetMapping("getChart")
	public ObjectNode getProcessChart(Long id, Long processID) {
		ProcessDef processDef;
		// When both are given, id takes precedence over processID; when neither is given, the
		// request fails with IllegalArgumentException.
		if (id != null) {
			processDef = processDefService.getProcessDef(id);
		} else if (processID != null) {
			processDef = processDefService.getProcessDefByProcessId(processID);
			// For a process with no definition yet, an unsaved ProcessDef is built from the
			// process itself, so the chart can still return it. For processID=5 with no
			// definition, the reply carries "process" set to process 5 and "processID" set to 5.
			if (processDef == null) {
				processDef = new ProcessDef();
				processDef.setProcessId(processID);
				processDef.setProcess(processService.getProcess(processID));
			}
		} else {
			throw new IllegalArgumentException();
		}
		ObjectNode obj = JSON.createObjectNode();
		obj.putPOJO("process", processDef.getProcess());
		obj.put("processID", processDef.getProcessId());
		// emptyIfNull makes unset activity and outcome collections serialize as empty arrays
		// instead of null, so the client always receives a list under both keys.
		obj.putPOJO("activities", CollectionUtils.emptyIfNull(processDef.getActivityEntities()));
		obj.putPOJO("outcomes", CollectionUtils.emptyIfNull(processDef.getOutcomeEntities()));
		return obj;
	}
}
