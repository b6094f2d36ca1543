/*
 * REST endpoints under TaskQueue for managing queued task entries: create, update, delete, fetch
 * by id, filtered query, and two commands that run or cancel an entry by id. Each method unpacks
 * its input and delegates to TaskQueueService. The class extends ControllerBase, not the
 * AdminControllerBase used by the task and system controllers.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.TaskQueue;
import cn.com.solsarel.service.TaskQueueService;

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

@Api(tags = {"任务队列"})
@RestController
@RequestMapping("TaskQueue")
public class TaskQueueController extends ControllerBase {
	private static final Logger log = LoggerFactory.getLogger(TaskQueueController.class);
	@Autowired
	protected TaskQueueService taskQueueService;

	@ApiOperation("新增任务队列")
	@PostMapping("add")
	public TaskQueue addTaskQueue(@RequestBody TaskQueue taskQueue) {

		return taskQueueService.addTaskQueue(taskQueue);
	}

	@ApiOperation("修改任务队列")
	@PutMapping("update")
	public TaskQueue updateTaskQueue(@RequestBody TaskQueue taskQueue) {

		return taskQueueService.updateTaskQueue(taskQueue);
	}

	// The id arrives as a request parameter. The entry is loaded first, and the loaded entity is
	// what the service is asked to remove.
	@ApiOperation("删除任务队列")
	@DeleteMapping("remove")
	public void removeTaskQueue(Long id) {

		TaskQueue taskQueue = taskQueueService.getTaskQueue(id);
		taskQueueService.removeTaskQueue(taskQueue);
	}

	@ApiOperation("获取任务队列")
	@GetMapping("get")
	public TaskQueue getTaskQueue(Long id) {

		return taskQueueService.getTaskQueue(id);
	}

	// The same filter object goes both to the service to build the page and to getResponse
	// alongside the result.
	@NoLog
	@ApiOperation("根据条件查询任务队列")
	@PostMapping("query")
	public ResponseEntity<?> queryTaskQueue(@RequestBody ObjectNode filter) {

		Page<TaskQueue> data = taskQueueService.queryTaskQueue(filter);
		return getResponse(data, filter);
	}

	// execute and cancel read the id from a JSON body under the key "id". By contrast, get and
	// remove take the id as a plain request parameter.
	@ApiOperation("执行任务队列")
	@PostMapping("execute")
	public void executeTaskQueue(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		taskQueueService.executeTaskQueue(id);
	}
	
	@ApiOperation("取消任务队列")
	@PostMapping("cancel")
	public void cancelTaskQueue(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		taskQueueService.cancelTaskQueue(id);
	}
}
