/*
 * Drives the lifecycle of a process instance: cancelling, recalling, closing, jumping to another
 * activity, and adding a message entry to its history. Each transition first checks the current
 * ProcessStatus and throws AppException "Server_Process_Status_Incorrect" if it does not match. It
 * then updates the instance, its Task rows and, where relevant, its ActivityInst rows. Cancel,
 * recall and goto then notify an application-specific service through processEvent or taskEvent.
 * Every mutating method runs in a transaction that rolls back on any Exception, so a failing hook
 * also undoes the status change. The lookup and query methods delegate to the repository and
 * return null when nothing matches.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.IApplicationProcess;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.enums.ActivityStatus;
import cn.com.solsarel.model.enums.ProcessEventType;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.model.enums.TaskType;
import cn.com.solsarel.repository.ActivityInstRepository;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.ProcessInstRepository;
import cn.com.solsarel.repository.TaskRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProcessInstService extends ServiceBase {

    @Autowired
    protected ProcessInstRepository processInstRepository;

    @Autowired
    protected TaskRepository taskRepository;

    @Autowired
    protected ActivityRepository activityRepository;

    @Autowired
    protected ActivityInstRepository activityInstRepository;
    
    @Autowired
    protected ActivityService activityService;

    /**
     * cancel process instance
     * @param processInst
     */
    @Transactional(rollbackFor = Exception.class)
    public void cancelProcessInst(ProcessInst processInst) {
    	// Only Rejected or Recalled instances can be cancelled, so an InProcess instance has to go
    	// through recallProcessInst first.
    	if (!processInst.getStatus().equals(ProcessStatus.Rejected) && !processInst.getStatus().equals(ProcessStatus.Recalled))
    		throw new AppException("Server_Process_Status_Incorrect");

        processInst.setStatus(ProcessStatus.Cancelled);
    	processInstRepository.save(processInst);

        // Records the cancellation in the task history as an already Finished Start-type task,
        // addressed to and handled by the originator.
        Task task = new Task();
        task.setTaskType(TaskType.Start);
        task.setProcessInstId(processInst.getId());
        task.setActionResult("Server_Label_Cancel");
        task.setFinishTime(new Date());
        task.setDestinationId(processInst.getOriginatorId());
        task.setHandlerId(processInst.getOriginatorId());
    	task.setStatus(TaskStatus.Finished);
        taskRepository.save(task);

        // Fires after both the status and the history task are saved, so the application service
        // sees the instance as Cancelled.
        processEvent(ProcessEventType.Cancel, processInst);
    }

    /**
     * recall process instance
     * @param processInst
     */
    @Transactional(rollbackFor = Exception.class)
    public void recallProcessInst(ProcessInst processInst) {
    	// Only a running instance can be recalled, so Rejected, Cancelled, Closed or Finished
    	// instances are refused.
    	if (!processInst.getStatus().equals(ProcessStatus.InProcess))
    		throw new AppException("Server_Process_Status_Incorrect");

        // The Example probe matches only this instance's Pending tasks, so finished tasks keep
        // their status and finish time.
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId()).setStatus(TaskStatus.Pending)));
        for (Task task : tasks) {
            // These task and activity changes have no explicit save here, so they reach the
            // database only because entities loaded inside the transaction are flushed at commit.
            task.setStatus(TaskStatus.Closed);
            task.setFinishTime(new Date());

            ActivityInst activityInst = task.getActivityInst();
            activityInst.setStatus(ActivityStatus.Closed);
            // The task hook runs once per closed task, before the instance itself changes to
            // Recalled.
            taskEvent(ProcessEventType.Recall, task);
        }

        processInst.setStatus(ProcessStatus.Recalled);
        processInstRepository.save(processInst);

        // This history entry follows the same pattern as cancellation but with the recall label.
        Task recallTask = new Task();
        recallTask.setTaskType(TaskType.Start);
        recallTask.setProcessInstId(processInst.getId());
        recallTask.setActionResult("Server_Label_Recall");
        recallTask.setFinishTime(new Date());
        recallTask.setDestinationId(processInst.getOriginatorId());
        recallTask.setHandlerId(processInst.getOriginatorId());
        recallTask.setStatus(TaskStatus.Finished);
        taskRepository.save(recallTask);

        processEvent(ProcessEventType.Recall, processInst);
    }

    /**
     * close process instance
     * @param processInst
     */
    @Transactional(rollbackFor = Exception.class)
    public void closeProcessInst(ProcessInst processInst) {
    	// Allows the same source states as cancellation, so a Rejected or Recalled instance can
    	// end either as Cancelled or as Closed.
    	if (!processInst.getStatus().equals(ProcessStatus.Rejected) && !processInst.getStatus().equals(ProcessStatus.Recalled))
    		throw new AppException("Server_Process_Status_Incorrect");

        // Unlike recall, this matches every task of the instance whatever its status, does not set
        // a finish time, and fires no event hook.
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId())));
        for (Task task : tasks) {
            task.setStatus(TaskStatus.Closed);
        }
        taskRepository.saveAll(tasks);
        processInst.setStatus(ProcessStatus.Closed);
    	processInstRepository.save(processInst);
    }

    @Transactional(rollbackFor = Exception.class)
    public void addMessage(Long id, String message, Long userId) {
        // Calling get() on the Optional means an unknown id throws NoSuchElementException rather
        // than AppException.
        ProcessInst processInst = processInstRepository.findById(id).get();
        // Messages can be added in any state except Finished or Closed, including Rejected,
        // Recalled and Cancelled.
        if (processInst.getStatus().equals(ProcessStatus.Finished) || processInst.getStatus().equals(ProcessStatus.Closed))
            throw new AppException("Server_Process_Status_Incorrect");

        Task task = new Task();
        task.setTaskType(TaskType.Message);
        task.setProcessInstId(processInst.getId());
        // The message is tied to the first Pending activity instance found; with none pending,
        // activityInstId stays unset.
        if (processInst.getActivityInstEntities().size() > 0) {
            Optional<ActivityInst> activityInst = processInst.getActivityInstEntities()
            .stream()
            .filter(x -> x.getStatus().equals(ActivityStatus.Pending))
            .findFirst();
            activityInst.ifPresent(inst -> {
                task.setActivityInstId(inst.getId());
            });
        }
        // The sender is both destination and handler, and the entry is created already Finished,
        // with active and finish time set to now.
        task.setDestinationId(userId);
        task.setHandlerId(userId);
        task.setStatus(TaskStatus.Finished);
        task.setActiveTime(new Date());
        task.setFinishTime(new Date());
        task.setActionResult("Server_Label_Cancel");
        task.setComment(message);
        taskRepository.save(task);
    }


    @Transactional(rollbackFor = Exception.class)
    public void gotoActivity(Long id, String activityCode) {
        // Calling get() here also throws NoSuchElementException for an unknown id.
        ProcessInst processInst = processInstRepository.findById(id).get();
        if (!processInst.getStatus().equals(ProcessStatus.InProcess))
            throw new AppException("Server_Process_Status_Incorrect");

        // find goto activity 
        Activity activity = activityRepository.findOne(Example.of(new Activity(true).setProcessDefId(processInst.getProcessDefId()).setCode(activityCode))).get();

        // close current activity insts and tasks
        List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(id).setStatus(ActivityStatus.Pending)));
        // Pending activity instances and tasks are closed before the target activity is activated,
        // so the old pending work does not stay open alongside the new work.
        for (ActivityInst activityInst : activityInsts) {
            activityInst.setStatus(ActivityStatus.Closed);
        }
        activityInstRepository.saveAll(activityInsts);

        // Only Pending tasks are closed, each stamped with a finish time, matching what recall
        // does.
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(id).setStatus(TaskStatus.Pending)));
        for (Task task : tasks) {
            task.setStatus(TaskStatus.Closed);
            task.setFinishTime(new Date());
        }
        taskRepository.saveAll(tasks);

        // active activity
		activityService.activeActivity(activity, processInst, null, null, null);

        // trigger goto event
        processEvent(ProcessEventType.Goto, processInst, activity);

    }

    /**
     * Event hook for process instance
     * @param eventType
     * @param processInst
     */
    protected void processEvent(ProcessEventType eventType, ProcessInst processInst, Object... args) {
    	// Returns quietly when the instance has no application attached, or when the model has no
    	// registered entity type.
    	if (processInst.getApplicationId() == null) return;
        Class<?> type = entityInst.getEntityType(processInst.getApplicationType().getModel());
        if (type == null) return;
        // The service class is found by name under BASE_PACKAGE; for example, a model named Leave
        // resolves LeaveService.
        Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, processInst.getApplicationType().getModel() + "Service");
        // A resolved class that does not implement IApplicationProcess is skipped without error.
        if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
            IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
            applicationProcess.onProcessEvent(eventType, processInst.getModelId(), processInst, args);
        }
    }

    /**
     * Event hook for task
     * @param eventType
     * @param task
     */
    protected void taskEvent(ProcessEventType eventType, Task task, Object... args) {
    	// Unlike processEvent, this checks applicationTypeId and loads the ApplicationType through
    	// dataBase, instead of reading it from the instance.
    	if (task.getProcessInst().getApplicationTypeId() == null) return;
    	ApplicationType applicationType = (ApplicationType)dataBase.find(ApplicationType.class, task.getProcessInst().getApplicationTypeId());
        Class<?> type = entityInst.getEntityType(applicationType.getModel());
        if (type == null) return;
        Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, applicationType.getModel() + "Service");
        if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
            IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
            // Passes the owning instance's model id, so the application service can find its own
            // record for the task.
            applicationProcess.onTaskEvent(eventType, task.getProcessInst().getModelId(), task, args);
        }
    }

    /**
     * Returns null for an unknown id, unlike the transition methods, which throw.
     */
    public ProcessInst getProcessInst(Long id) {
        return processInstRepository.findById(id).orElse(null);
    }

    public ProcessInst getProcessInst(Example<ProcessInst> example) {
        return processInstRepository.findOne(example).orElse(null);
    }

    public ProcessInst getProcessInst(Specification<ProcessInst> spec) {
        return processInstRepository.queryOne(spec).orElse(null);
    }

    /**
     * The same JSON filter supplies both the predicate and the paging, through the ServiceBase
     * helpers.
     */
    public Page<ProcessInst> queryProcessInst(ObjectNode filter) {
        Specification<ProcessInst> predicate = getPredicate(ProcessInst.class, filter);
        Pageable pages = getPages(filter);
        return processInstRepository.queryAll(predicate, pages);
    }

    public List<ProcessInst> queryProcessInst(Example<ProcessInst> example) {
        return processInstRepository.findAll(example);
    }

    public List<ProcessInst> queryProcessInst(Specification<ProcessInst> spec) {
        return processInstRepository.queryAll(spec);
    }



}
