/*
 * Exposes HTTP endpoints under ProcessDef for managing process definitions, all handled by
 * ProcessDefService. Create, update, delete, fetch and filtered paging pass entities or ids
 * straight to the service. Save, publish and activate take loose JSON bodies unpacked with the
 * AdminControllerBase helpers. Save and publish read the same processID, activities and outcomes
 * keys that getChart writes, so a client can load a chart, edit it and post it back to either
 * endpoint.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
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
public class ProcessDefController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessDefController.class);

	@Autowired
	protected ProcessDefService processDefService;

	/**
	 * Used only by getProcessChart, to attach the process when no definition has been stored for
	 * it yet.
	 */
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
		// The definition is loaded before removal because the service's remove method takes the
		// entity, not the id.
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
		// The filter goes to getResponse as well as to the query, so both the page and the
		// request's filter are available when the response is built.
		return getResponse(data, filter);
	}

	@ApiOperation("保存流程定义")
	@PostMapping("save")
	public void saveProcessDef(@RequestBody ObjectNode model) {
		// The id is kept as a boxed Long, so a null value is passed through to the service
		// unchanged.
		Long processId = getJsonData(model, "processID", Long.class);
		List<Activity> activities = getJsonDataList(model, "activities", Activity.class);
		List<Outcome> outcomes = getJsonDataList(model, "outcomes", Outcome.class);
		// The false flag is the only difference from publishProcessDef, which sends true with the
		// same three values.
		processDefService.saveProcessDef(false, processId, activities, outcomes);
	}

	@ApiOperation("发布流程定义")
	@PostMapping("publish")
	public void publishProcessDef(@RequestBody ObjectNode model) {
		Long processId = getJsonData(model, "processID", Long.class);
		List<Activity> activities = getJsonDataList(model, "activities", Activity.class);
		List<Outcome> outcomes = getJsonDataList(model, "outcomes", Outcome.class);
		processDefService.saveProcessDef(true, processId, activities, outcomes);
	}

	@ApiOperation("激活流程定义")
	@PostMapping("active")
	public void activeProcessDef(@RequestBody ObjectNode model) {
		// The boxed result is unboxed into a primitive long, so a null id throws
		// NullPointerException before the service is called.
		long id = getJsonData(model, "id", Long.class);
		processDefService.activeProcessDef(id);
	}

	@ApiOperation("获取流程图数据")
	@GetMapping("getChart")
	public ObjectNode getProcessChart(Long id, Long processID) {
		ProcessDef processDef;
		// When both parameters are given, id wins and processID is ignored.
		if (id != null) {
			processDef = processDefService.getProcessDef(id);
		}
		else if (processID != null) {
			processDef = processDefService.getProcessDefByProcessId(processID);
			// With no stored definition, a new unsaved ProcessDef is built for the chart; for
			// processID 7 the reply holds process 7's data, processID 7 and empty activities and
			// outcomes.
			if (processDef == null) {
				processDef = new ProcessDef();
				processDef.setProcessId(processID);
				processDef.setProcess(processService.getProcess(processID));
			}
		}
		else {
			// Neither id nor processID was given, so there is nothing to look up.
			throw new IllegalArgumentException();
		}

		ObjectNode obj = JSON.createObjectNode();
		obj.putPOJO("process", processDef.getProcess());
		obj.putPOJO("processID", processDef.getProcessId());
		// emptyIfNull turns null collections into empty ones, so the reply always has arrays under
		// activities and outcomes, which the fallback definition needs since it never sets them.
		obj.putPOJO("activities", CollectionUtils.emptyIfNull(processDef.getActivityEntities()));
		obj.putPOJO("outcomes", CollectionUtils.emptyIfNull(processDef.getOutcomeEntities()));

		return obj;
	}

}
