/*
 * Serves process instances over HTTP: add, update, remove, get and a paged query go through
 * ProcessInstService. Two more actions work on one instance: posting a message and moving it to
 * another activity. Both actions read the instance id and one string from a JSON body and delegate
 * to the service.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "流程实例")
@RestController
@RequestMapping("ProcessInst")
public class ProcessInstController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessInstController.class);
	
	@Autowired
	protected ProcessInstService processInstService;
	
	@ApiOperation("新增流程实例")
	@PostMapping("add")
	public ProcessInst addProcessInst(@RequestBody ProcessInst processInst) {	
		return  processInstService.addProcessInst(processInst);
	}
	
	@ApiOperation("修改流程实例")
	@PutMapping("update")
	public ProcessInst updateProcessInst(@RequestBody ProcessInst processInst) {	
		return  processInstService.updateProcessInst(processInst);
	}
	
	@ApiOperation("删除流程实例")
	@DeleteMapping("remove")
	public void removeProcessInst(Long id) {	
		// The record is loaded by id first, and the service removes that loaded entity.
		ProcessInst processInst = processInstService.getProcessInst(id);
		processInstService.removeProcessInst(processInst);
	}
	
	@ApiOperation("获取流程实例")
	@GetMapping("get")
	public ProcessInst getProcessInst(Long id) {	
		return  processInstService.getProcessInst(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程实例")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessInst(@RequestBody ObjectNode filter) {
		Page<ProcessInst> data = processInstService.queryProcessInst(filter);
		return getResponse(data, filter);
	}
	
	@ApiOperation("发表意见")
	@PostMapping("addMessage")
	public void addMessage(@RequestBody ObjectNode model ) {	
		// Unboxed to a primitive long, so a body missing "id" throws NullPointerException;
		// gotoActivity has the same rule.
		long id = getJsonData(model, "id",Long.class);
		String message = getJsonData(model, "message");
		// The author id comes from getCurrentUserId on the base class, not from the body, so the
		// body carries only "id" and "message".
		processInstService.addMessage(id, message, getCurrentUserId());
	}
	
	
	@ApiOperation("跳转节点")
	@PostMapping("goto")
	public void gotoActivity(@RequestBody ObjectNode model ) {	
		long id = getJsonData(model, "id",Long.class);
		String activityCode = getJsonData(model, "activityCode");
		// The target activity is named by its code string rather than by an activity id, for
		// example {"id":12,"activityCode":"..."}.
		processInstService.gotoActivity( id, activityCode);
	}
	
}
