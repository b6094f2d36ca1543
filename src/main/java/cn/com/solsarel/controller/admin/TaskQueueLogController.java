/*
 * Provides admin HTTP endpoints under the TaskQueueLog path, each delegating to the injected
 * TaskQueueLogService with no state held in the controller. Add and update bind the request body
 * directly to a TaskQueueLog, get and remove take an id query parameter, and query hands a JSON
 * filter to the service and wraps the resulting page. Remove is the only endpoint that makes two
 * calls, loading the log entry before removing it.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.TaskQueueLog;
import cn.com.solsarel.service.TaskQueueLogService;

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

@Api(tags = "任务队列日志")
@RestController
@RequestMapping("TaskQueueLog")
public class TaskQueueLogController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(TaskQueueLogController.class);
	
	@Autowired
	protected TaskQueueLogService taskQueueLogService;

	@ApiOperation("新增任务队列日志")
	@PostMapping("add")
	public TaskQueueLog addTaskQueueLog(@RequestBody TaskQueueLog taskQueueLog) {
		return taskQueueLogService.addTaskQueueLog(taskQueueLog);
	}
	
	@ApiOperation("修改任务队列日志")
	@PutMapping("update")
	public TaskQueueLog updateTaskQueueLog(@RequestBody TaskQueueLog taskQueueLog) {
		return taskQueueLogService.updateTaskQueueLog(taskQueueLog);
	}
	
	@ApiOperation("删除任务队列日志")
	@DeleteMapping("remove")
	public void removeTaskQueueLog(Long id) {
		TaskQueueLog taskQueueLog = taskQueueLogService.getTaskQueueLog(id);
		taskQueueLogService.removeTaskQueueLog(taskQueueLog);
	}
	
	@ApiOperation("获取任务队列日志")
	@GetMapping("get")
	public TaskQueueLog getTaskQueueLog(Long id) {
		return taskQueueLogService.getTaskQueueLog(id);
	}
		
	@NoLog
	@ApiOperation("根据条件查询任务队列日志")
	@PostMapping("query")
	public ResponseEntity<?> queryTaskQueueLog(@RequestBody ObjectNode filter) {
		// The filter node is reused by getResponse, so the page and the filter together shape the
		// response.
		Page<TaskQueueLog> data = taskQueueLogService.queryTaskQueueLog(filter);
	    return getResponse(data, filter);		
	}
	
}
