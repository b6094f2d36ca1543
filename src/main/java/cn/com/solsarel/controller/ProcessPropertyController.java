/*
 * Exposes process-property records over HTTP as add, update, remove, get and a filtered paged
 * query. Each handler hands its input straight to ProcessPropertyService and returns the service's
 * result unchanged.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.service.ProcessPropertyService;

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

@Api(tags = "流程属性")
@RestController
@RequestMapping("ProcessProperty")
public class ProcessPropertyController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessPropertyController.class);
	
	@Autowired
	protected ProcessPropertyService processPropertyService;

	@ApiOperation("新增流程属性")
	@PostMapping("add")
	public ProcessProperty addProcessProperty(@RequestBody ProcessProperty processProperty) {	
		// Add and update both bind the full JSON body to a ProcessProperty entity, so any rules on
		// which fields are required or may change live in the service.
		return  processPropertyService.addProcessProperty(processProperty);
	}
	
	@ApiOperation("修改流程属性")
	@PutMapping("update")
	public ProcessProperty updateProcessProperty(@RequestBody ProcessProperty processProperty) {	
		return  processPropertyService.updateProcessProperty(processProperty);
	}
	
	@ApiOperation("删除流程属性")
	@DeleteMapping("remove")
	public void removeProcessProperty(Long id) {	
		// Removal takes the id as a request parameter, looks the record up, and passes the loaded
		// entity rather than the id to the service.
		ProcessProperty processProperty = processPropertyService.getProcessProperty(id);
		processPropertyService.removeProcessProperty(processProperty);
	}
	
	@ApiOperation("获取流程属性")
	@GetMapping("get")
	public ProcessProperty getProcessProperty(Long id) {	
		return  processPropertyService.getProcessProperty(id);
	}
	
	@NoLog
	@ApiOperation("根据条件查询流程属性")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessProperty(@RequestBody ObjectNode filter) {
		// The request filter is used twice: once by the service to select the page, and again by
		// getResponse along with that page to build the reply.
		Page<ProcessProperty> data = processPropertyService.queryProcessProperty(filter);
		return getResponse(data, filter);
	}
	
}
