/*
 * Exposes HTTP endpoints under ProcessInst for running process instances through
 * ProcessInstService. It can fetch one instance, page through instances by a JSON filter, attach a
 * comment to an instance and move an instance to another activity. Instances are not created or
 * deleted here.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.service.ProcessInstService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "流程实例")
@RestController
@RequestMapping("ProcessInst")
public class ProcessInstController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessInstController.class);

	@Autowired
	protected ProcessInstService processInstService;

	@ApiOperation("获取流程实例")
	@GetMapping("get")
	public ProcessInst getProcessInst(Long id) {
		return processInstService.getProcessInst(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程实例")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessInst(@RequestBody ObjectNode filter) {
		Page<ProcessInst> data = processInstService.queryProcessInst(filter);
		// The same filter object drives both the service query and the response built by the base
		// class.
		return getResponse(data, filter);
	}

	@ApiOperation("发表意见")
	@PostMapping("addMessage")
	public void addMessage(@RequestBody ObjectNode model) {
		// Unboxing into a primitive long means a null id fails here with NullPointerException,
		// before the service is reached.
		long id = getJsonData(model, "id", Long.class);
		String message = getJsonData(model, "message");
		// The author of the message comes from getCurrentUserId() on the base class, not from the
		// request body.
		processInstService.addMessage(id, message, getCurrentUserId());
	}

	@ApiOperation("跳转节点")
	@PostMapping("goto")
	public void gotoActivity(@RequestBody ObjectNode model) {
		long id = getJsonData(model, "id", Long.class);
		// The target node is named by its activity code string, not by an id.
		String activityCode = getJsonData(model, "activityCode");
		processInstService.gotoActivity(id, activityCode);
	}

}
