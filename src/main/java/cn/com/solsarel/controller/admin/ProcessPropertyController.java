/*
 * Exposes HTTP endpoints under ProcessProperty for the basic lifecycle of process property
 * records, each delegated to ProcessPropertyService. Add and update bind the JSON body to a
 * ProcessProperty and return the service's result. Remove looks the record up by id before
 * deleting it, and get returns it by id. Query passes a JSON filter to the service and wraps the
 * resulting page with the base class's getResponse.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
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
public class ProcessPropertyController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessPropertyController.class);

	@Autowired
	protected ProcessPropertyService processPropertyService;

	@ApiOperation("新增流程属性")
	@PostMapping("add")
	public ProcessProperty addProcessProperty(@RequestBody ProcessProperty processProperty) {
		return processPropertyService.addProcessProperty(processProperty);
	}

	@ApiOperation("修改流程属性")
	@PutMapping("update")
	public ProcessProperty updateProcessProperty(@RequestBody ProcessProperty processProperty) {
		// The update endpoint uses PUT while add uses POST, and both bind the full entity from the
		// body.
		return processPropertyService.updateProcessProperty(processProperty);
	}

	@ApiOperation("删除流程属性")
	@DeleteMapping("remove")
	public void removeProcessProperty(Long id) {
		// The record is loaded first because the service's remove method works on an entity, not
		// an id.
		ProcessProperty processProperty = processPropertyService.getProcessProperty(id);
		processPropertyService.removeProcessProperty(processProperty);
	}

	@ApiOperation("获取流程属性")
	@GetMapping("get")
	public ProcessProperty getProcessProperty(Long id) {
		return processPropertyService.getProcessProperty(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程属性")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessProperty(@RequestBody ObjectNode filter) {
		Page<ProcessProperty> data = processPropertyService.queryProcessProperty(filter);
		// The response is built from both the page and the incoming filter by the inherited
		// helper.
		return getResponse(data, filter);
	}

}
