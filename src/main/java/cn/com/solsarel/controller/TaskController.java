/*
 * REST endpoints under Task for create, read, update, delete and query of workflow tasks, and for
 * moving a task through its flow: handle, reject, send back, redirect, jump to a handler, and
 * recall. Each handler only unpacks request values and calls TaskService. Most flow actions also
 * pass the current user's id, taken from the base class. Both queries return the service's Page
 * together with the original filter through getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.service.TaskService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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

@Api(tags = {"任务"})
@RestController
@RequestMapping("Task")
public class TaskController extends AdminControllerBase {

	@Autowired
	TaskService taskService;

	@ApiOperation("新增任务")
	@PostMapping("add")
	public Task addTask(@RequestBody Task task) {

		return taskService.addTask(task);
	}

	@ApiOperation("修改任务")
	@PutMapping("update")
	public Task updateTask(@RequestBody Task task) {

		return taskService.updateTask(task);
	}

	// The id comes as a request parameter, not a JSON body. The task is loaded first, and the
	// loaded entity, not the id, is what removeTask receives.
	@ApiOperation("删除任务")
	@DeleteMapping("/remove")
	public void removeTask(Long id) {

		Task task = taskService.getTask(id);
		taskService.removeTask(task);
	}

	@ApiOperation("获取任务")
	@GetMapping("get")
	public Task getTask(Long id) {

		return taskService.getTask(id);
	}

	@NoLog
	@ApiOperation("根据条件查询任务")
	@PostMapping("query")
	public ResponseEntity<?> queryTask(@RequestBody ObjectNode filter) {

		Page<Task> data = taskService.queryTask(filter);
		return getResponse(data, filter);
	}

	// Uses the same filter body as query, but the service also gets the caller's user id, which
	// plain query does not.
	@NoLog
	@ApiOperation("查询我的任务")
	@PostMapping("queryMy")
	public ResponseEntity<?> queryMyTask(@RequestBody ObjectNode filter) {

		Page<Task> data = taskService.queryMyTask(filter, getCurrentUserId());
		return getResponse(data, filter);
	}

	@ApiOperation("处理任务")
	@PostMapping("do")
	public void doTask(@RequestBody ObjectNode model) {
		// The body key is spelled outcomeID, with a capital ID, even though the local variable is
		// outcomeId.
		Long id = getJsonData(model, "id", Long.class);
		Long outcomeId = getJsonData(model, "outcomeID", Long.class);
		// The data node is read straight from the body and cast. It is null when the key is
		// absent, and any non-object value, such as a string or an array, makes the cast throw
		// ClassCastException.
		ObjectNode data = (ObjectNode) model.get("data");
		String comment = getJsonData(model, "comment");
		taskService.doTask(id, outcomeId, data, comment, getCurrentUserId());
	}

	@ApiOperation("拒绝任务")
	@PostMapping("reject")
	public void rejectTask(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		String comment = getJsonData(model, "comment");
		taskService.rejectTask(id, comment, getCurrentUserId());
	}

	@ApiOperation("退回上一步")
	@PostMapping("back")
	public void backTask(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		String comment = getJsonData(model, "comment");
		taskService.backTask(id, comment, getCurrentUserId());
	}

	@ApiOperation("转移任务")
	@PostMapping("redirect")
	public void redirectTask(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		// targetID names the destination of the redirect. The acting user's id is passed along
		// with the comment.
		Long targetId = getJsonData(model, "targetID", Long.class);
		String comment = getJsonData(model, "comment");
		taskService.redirectTask(id, targetId, comment, getCurrentUserId());
	}

	@ApiOperation("跳转任务处理人")
	@PostMapping("goto")
	public void gotoTarget(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		Long targetId = getJsonData(model, "targetID", Long.class);
		taskService.gotoTask(id, targetId);
	}

	@ApiOperation("撤回任务")
	@PostMapping("recall")
	public void recallTarget(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		String comment = getJsonData(model, "comment");
		taskService.recallTask(id, comment, getCurrentUserId());
	}
}
