/*
 * Exposes process-instance data records over HTTP as add, update, remove, get and a filtered paged
 * query. Each handler delegates directly to ProcessInstDataService and returns its result, and the
 * controller adds no checks of its own.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.service.ProcessInstDataService;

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

@Api(tags = "流程数据")
@RestController
@RequestMapping("ProcessInstData")
public class ProcessInstDataController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessInstDataController.class);
	
	@Autowired
	protected ProcessInstDataService processInstDataService;
	
	@ApiOperation("新增流程数据")
	@PostMapping("add")
	public ProcessInstData addProcessInstData(@RequestBody ProcessInstData processInstData) {	
		// Binds the whole JSON body to a ProcessInstData entity; update uses the same binding, so
		// any checks on which fields may change are left to the service.
		return  processInstDataService.addProcessInstData(processInstData);
	}
	
	@ApiOperation("修改流程数据")
	@PutMapping("update")
	public ProcessInstData updateProcessInstData(@RequestBody ProcessInstData processInstData) {	
		return  processInstDataService.updateProcessInstData(processInstData);
	}
	
	@ApiOperation("删除流程数据")
	@DeleteMapping("remove")
	public void removeProcessInstData(Long id) {	
		// The id is a plain request parameter, and the record is loaded first, so the service
		// removes the loaded entity, not the raw id.
		ProcessInstData processInstData = processInstDataService.getProcessInstData(id);
		processInstDataService.removeProcessInstData(processInstData);
	}
	
	@ApiOperation("获取流程数据")
	@GetMapping("get")
	public ProcessInstData getProcessInstData(Long id) {	
		return  processInstDataService.getProcessInstData(id);
	}
	
	@NoLog
	@ApiOperation("根据条件查询流程数据")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessInstData(@RequestBody ObjectNode filter) {
		// getResponse from the base class receives both the page and the original filter, and
		// builds the HTTP reply from them.
		Page<ProcessInstData> data = processInstDataService.queryProcessInstData(filter);
		return getResponse(data, filter);
	}
	
}
