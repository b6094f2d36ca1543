/*
 * Saves, deletes and looks up TaskQueueLog rows through one repository, adding only lookups that
 * return null when nothing is found and a query that takes both its conditions and its paging from
 * one filter node.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.TaskQueueLog;
import cn.com.solsarel.repository.TaskQueueLogRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 任务队列日志服务操作类
 *
 */
@Service
public class TaskQueueLogService extends ServiceBase {
	private final static Logger log = LoggerFactory.getLogger(TaskQueueLogService.class);

	@Autowired
	protected TaskQueueLogRepository taskQueueLogRepository;

	/**
	 * 添加任务队列日志
	 */
	public TaskQueueLog addTaskQueueLog(TaskQueueLog taskQueueLog) {
		// Add and update both call save, which inserts or updates depending on whether the entity
		// is new, so the two methods differ only in name.
		return(this.taskQueueLogRepository.save(taskQueueLog));
	}

	/**
	 * 更新任务队列日志
	 */
	public TaskQueueLog updateTaskQueueLog(TaskQueueLog taskQueueLog) {
		return(this.taskQueueLogRepository.save(taskQueueLog));
	}

	/**
	 * 删除任务队列日志
	 */
	public void removeTaskQueueLog(TaskQueueLog taskQueueLog) {
		this.taskQueueLogRepository.delete(taskQueueLog);
	}

	/**
	 * 根据主键获取任务队列日志
	 */
	public TaskQueueLog getTaskQueueLog(Long id) {
		// Returns null instead of an empty Optional when no row has this id, so callers must check
		// for null.
		return(this.taskQueueLogRepository.findById(id).orElse(null));
	}

	/**
	 * 根据示例获取任务队列日志
	 */
	public TaskQueueLog getTaskQueueLog(Example<TaskQueueLog> example) {
		// Also yields null when nothing matches; if more than one row matches, Spring Data throws
		// instead of picking one.
		return(this.taskQueueLogRepository.findOne(example).orElse(null));
	}

	/**
	 * 根据条件获取任务队列日志
	 */
	public TaskQueueLog getTaskQueueLog(Specification<TaskQueueLog> spec) {
		return(this.taskQueueLogRepository.queryOne(spec).orElse(null));
	}

	/**
	 * 查询任务队列日志记录
	 */
	public Page<TaskQueueLog> queryTaskQueueLog(ObjectNode filter) {
		// The same filter node supplies both the conditions and the page settings, through the
		// inherited getPredicate and getPages helpers.
		Specification<TaskQueueLog> predicate = this.getPredicate(TaskQueueLog.class, filter);
		Pageable pages = this.getPages(filter);
		return(this.taskQueueLogRepository.queryAll(predicate, pages));
	}

	/**
	 * 根据示例查询任务队列日志记录
	 */
	public List<TaskQueueLog> queryTaskQueueLog(Example<TaskQueueLog> example) {
		return(this.taskQueueLogRepository.findAll(example));
	}

	/**
	 * 根据条件查询任务队列日志记录
	 */
	public List<TaskQueueLog> queryTaskQueueLog(Specification<TaskQueueLog> spec) {
		return(this.taskQueueLogRepository.queryAll(spec));
	}
}
