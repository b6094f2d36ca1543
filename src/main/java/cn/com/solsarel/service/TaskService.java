/*
 * Handles workflow task actions on process instances: submitting, rejecting, sending back,
 * redirecting, reassigning and recalling a task, plus paged task queries. Each state-changing
 * action first checks that the caller is the task's destination or that destination's agent
 * (gotoTask checks only statuses). It then updates the task, its activity instance and sibling
 * tasks through the repositories, and may call activityService to activate the next or earlier
 * activities. Most actions then rebuild the process instance's summary fields (pending activity
 * names, pending destination names, message flag) from the pending rows. Business hooks are
 * reached through processEvent, activityEvent and taskEvent, which locate a "<model>Service" bean
 * implementing IApplicationProcess.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.IApplicationProcess;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.enums.ActionMode;
import cn.com.solsarel.model.enums.ActivityStatus;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.ApplicationStatus;
import cn.com.solsarel.model.enums.ProcessEventType;
import cn.com.solsarel.model.enums.ProcessNotificationType;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.model.enums.TaskType;
import cn.com.solsarel.repository.ActivityInstRepository;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.ApplicationTypeRepository;
import cn.com.solsarel.repository.OutcomeRepository;
import cn.com.solsarel.repository.ProcessInstRepository;
import cn.com.solsarel.repository.TaskRepository;
import cn.com.solsarel.repository.UserRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Uses inherited members dataBase, entityInst, getPredicate, getPages, getCustomType and
 * saveTableData. Every state-changing method is transactional with rollbackFor Exception, so any
 * thrown AppException undoes all saves made earlier in the same call.
 */
@Service
public class TaskService extends ServiceBase {

    @Autowired
    protected TaskRepository taskRepository;
    @Autowired
    protected OutcomeRepository outcomeRepository;
    /**
     * In this class it is used only by doTask, to turn a saved form entity into ProcessInstData
     * rows.
     */
    @Autowired
    protected ApplicationService applicationService;
    /**
     * In this class it is used only by doTask, to write those ProcessInstData rows onto the
     * process instance.
     */
    @Autowired
    protected ProcessService processService;
    @Autowired
    protected ActivityInstRepository activityInstRepository;
    @Autowired
    protected ActivityService activityService;
    @Autowired
    protected UserRepository userRepository;
    @Autowired
    protected ApplicationRepository applicationRepository;
    @Autowired
    protected ActivityRepository activityRepository;
    /**
     * Notified only when rejectTask or backTask ends the whole process as Rejected.
     */
    @Autowired
    protected NotificationService notificationService;
    @Autowired
    protected ApplicationTypeRepository applicationTypeRepository;
    @Autowired
    protected ProcessInstRepository processInstRepository;

    /**
     * 提交任务，结束当前任务，生成下一步活动，生成下一步任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void doTask(Long id, Long outcomeId, JsonNode data, String comment, Long destinationId) {
        // Optional.get throws NoSuchElementException for an unknown task or outcome id, which
        // aborts the call before anything is changed.
        Task task = taskRepository.findById(id).get();
        Outcome outcome = outcomeRepository.findById(outcomeId).get();
        // The acting user may be the assigned destination or that user's agent. destinationId must
        // be non-null because equals is called on it, and task.getDestination() is read whenever
        // the first comparison fails.
        if (!destinationId.equals(task.getDestinationId()) && !destinationId.equals(task.getDestination().getAgentId())) {
            throw new AppException("Server_Not_Task_Destination");
        }
        // The outcome must leave from the activity this task's instance belongs to, so an outcome
        // of another step cannot be used to move the process on.
        if (!outcome.getActivityFromId().equals(task.getActivityInst().getActivityId())) {
            throw new AppException("Server_Outcome_Not_Matched");
        }
        // Only Pending tasks can be submitted. A second submit of the same task sees Finished and
        // fails here.
        if (!TaskStatus.Pending.equals(task.getStatus())) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        if (task.getProcessInst().getStatus() != ProcessStatus.InProcess) {
            throw new AppException("Server_Process_Status_Incorrect");
        }

        // Form data is written only when the activity is marked editable (null counts as false)
        // and data is neither Java null nor JSON null. batchDo passes null, so batch submits never
        // write form data.
        Boolean isEditable = task.getActivityInst().getActivity().getIsEditable();
        if (BooleanUtils.isTrue(isEditable) && data != null && !data.isNull()) {
            // save merges the converted entity after firing BeforeChange. Its returned entity is
            // then reduced to ProcessInstData so the process-level fields follow the saved form.
            Object entity = this.save(task.getProcessInst().getApplicationType(), data, task);

            List<ProcessInstData> processInstDatas = applicationService.getProcessInstData(task.getProcessInst().getApplicationType(), entity);
            processService.updateProcessData(task.getProcessInst(), processInstDatas);
        }

        // 完成任务
        task.setStatus(TaskStatus.Finished);
        // The handler is the user who actually acted, which can be the agent rather than the
        // assigned destination.
        task.setHandlerId(destinationId);
        task.setFinishTime(new Date());
        task.setComment(comment);
        task.setActionResult(outcome.getName()); //结果为返回动作
        task.setOutcomeId(outcomeId);
        taskRepository.save(task);
        // The Finish task event receives the submitted JSON (possibly null) as its only argument.
        taskEvent(ProcessEventType.Finish, task, new Object[]{data});

        //判断活动实例是否结束
        boolean isFinished = false;
        // The action mode decides when the activity instance ends. Single or unset ends it at
        // once. AllForOne ends it and closes the remaining pending siblings. AllForAll ends it
        // only when no pending task is left. Any other mode leaves it open.
        ActionMode actionMode = task.getActivityInst().getActivity().getActionMode();
        if (actionMode == null || ActionMode.Single.equals(actionMode)) { //若当前活动的处理者模式为单人，则直接结束活动实例
            isFinished = true;
        } else if (ActionMode.AllForOne.equals(actionMode)) { //若其中一个任务执行了，则关闭其他任务，并结束该活动实例
            isFinished = true;

            //完成其他待办任务
            List<Task> otherTasks = taskRepository.findAll(Example.of(new Task(true).setActivityInstId(task.getActivityInstId()).setStatus(TaskStatus.Pending)));

            // This task is already saved as Finished, so the Pending filter returns only the other
            // assignees' tasks. These are marked Closed rather than Finished, and each gets its
            // own Close event.
            for (Task otherTask : otherTasks) {
                otherTask.setStatus(TaskStatus.Closed);
                otherTask.setFinishTime(new Date());
                taskEvent(ProcessEventType.Close, otherTask, new Object[0]);
            }
            taskRepository.saveAll(otherTasks);
        } else if (ActionMode.AllForAll.equals(actionMode)) { //若所有任务都执行了，则结束活动实例
            //判断是否存在待办任务
            long count = taskRepository.count(Example.of(new Task(true).setActivityInstId(task.getActivityInstId()).setStatus(TaskStatus.Pending)));
            // The count runs after this task was saved as Finished, so it does not count itself.
            // For example, with three assignees the first and second submits see 2 and 1 and leave
            // the instance open, and the third sees 0 and ends it.
            isFinished = count == 0; //若不存在，则结束活动实例
        }

        //结束活动实例
        ProcessInst processInst = task.getProcessInst();
        // When the instance stays open, no next activity is activated and only the destination
        // summary below is refreshed.
        if (isFinished) {
            ActivityInst activityInst = task.getActivityInst();
            activityInst.setFinishTime(new Date());
            activityInst.setStatus(ActivityStatus.Finished);
            // The activity instance is saved before the next activity is activated, so the Finish
            // event and the activation both see it as Finished.
            activityInstRepository.save(activityInst);

            //产生活动事件
            activityEvent(ProcessEventType.Finish, activityInst, new Object[]{outcome});

            // The outcome's target activity is activated with this instance's parallel-branch id
            // and with this instance's id as its predecessor list. backTask and recallTask later
            // follow that predecessor list back to this instance.
            Activity nextActivity = outcome.getActivityTo();
            activityService.activeActivity(nextActivity, processInst, task.getActivityInst().getParallelActivityInstId(), null, task.getActivityInstId().toString());

            // Pending instances are read after activation, so the newly activated step is
            // included. Their names are joined with ", ", for example "Review, Approve".
            List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(processInst.getId()).setStatus(ActivityStatus.Pending)));
            processInst.setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));
            // The message flag is true when at least one pending activity enables messages, and
            // false when none does or nothing is pending.
            processInst.setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
        }

        // This runs even when the activity stays open, because this user's task is no longer
        // Pending and must drop out of the destination names. Tasks without a destination id are
        // skipped.
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId()).setStatus(TaskStatus.Pending)));
        List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
        processInst.setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));
        processInst = Utility.copy(processInst);
        dataBase.merge(processInst);
    }

    /**
     * 驳回任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void rejectTask(Long id, String comment, Long destinationId) {
        //查询任务
        Task task = taskRepository.findById(id).get();
        // The acting user is loaded before any check, so an unknown destinationId fails with
        // NoSuchElementException.
        User destination = userRepository.findById(destinationId).get();
        if (!destinationId.equals(task.getDestinationId()) && !destinationId.equals(task.getDestination().getAgentId())) {
            throw new AppException("Server_Not_Task_Destination");
        }
        if (task.getStatus() != TaskStatus.Pending) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        if (task.getProcessInst().getStatus() != ProcessStatus.InProcess) {
            throw new AppException("Server_Process_Status_Incorrect");
        }

        //是否可以被驳回
        if (!BooleanUtils.isTrue(task.getActivityInst().getActivity().getIsRejectable())) {
            // Rejection needs an explicit true flag on the activity. Null counts as not
            // rejectable.
            throw new AppException("Activity_Can_Not_Reject");
        }

        //完成任务
        task.setStatus(TaskStatus.Finished);
        task.setHandlerId(destinationId);
        // Unlike doTask, the handler entity is set alongside its id, and the task is persisted
        // through dataBase.merge.
        task.setHandler(destination);
        task.setFinishTime(new Date());
        task.setComment(comment);
        task.setActionResult("Server_Label_Reject"); //结果为驳回
        dataBase.merge(task);

        //完成活动
        task.getActivityInst().setFinishTime(new Date());
        task.getActivityInst().setStatus(ActivityStatus.Finished);
        // The instance is ended immediately whatever its action mode, so other assignees cannot
        // keep it open.
        dataBase.merge(task.getActivityInst());

        //逻辑处理
        Integer rejectActivityPid = task.getActivityInst().getActivity().getRejectActivityPid();
        // rejectActivityPid names the target activity by its pid within the same process
        // definition. When it is set, the flow goes back to that step. Otherwise the whole process
        // ends as Rejected.
        if (rejectActivityPid != null) { //若存在驳回活动，则将活动实例回退到驳回活动实例
            //回退待办任务
            List<Task> otherTasks = taskRepository.findAll(Example.of(new Task(true).setActivityInstId(task.getActivityInstId()).setStatus(TaskStatus.Pending)));
            // Only pending siblings of the same activity instance are closed here. They are
            // stamped with the rejecting user as handler but get no Close event.
            for (Task otherTask : otherTasks) {
                otherTask.setStatus(TaskStatus.Closed);
                otherTask.setHandlerId(destinationId);
                otherTask.setFinishTime(new Date());
            }
            taskRepository.saveAll(otherTasks);

            //找到目标活动
            Activity activity = activityRepository.findOne(Example.of(new Activity(true).setProcessDefId(task.getProcessInst().getProcessDefId()).setPid(rejectActivityPid))).get();

            //回退活动
            List<ActivityInst> lastFinishedActivityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true)
                    .setProcessInstId(task.getProcessInstId())
                    .setActivity(new Activity(true).setPid(task.getActivityInst().getActivity().getRejectActivityPid()))
                    .setStatus(ActivityStatus.Finished)));
            // Among finished instances of the target activity in this process, the most recently
            // finished one supplies the parallel-branch id and predecessor list. For example, with
            // finish times 10:00 and 11:30, the 11:30 instance wins. If the target never ran, both
            // values stay null.
            lastFinishedActivityInsts.sort(Comparator.comparing(ActivityInst::getFinishTime).reversed());
            ActivityInst activityInst = lastFinishedActivityInsts.stream().findFirst().orElse(null);
            Long parallelActivityInstId = null;
            String preActivityInstIds = null;
            if (activityInst != null) {
                parallelActivityInstId = activityInst.getParallelActivityInstId();
                preActivityInstIds = activityInst.getPreActivityInstIds();
            }
            // The rejected task is passed to activeActivity, unlike doTask, which passes null
            // there.
            activityService.activeActivity(activity, task.getActivityInst().getProcessInst(), parallelActivityInstId, task, preActivityInstIds);

            // The summary is rebuilt the same way as in doTask, so it now names the reactivated
            // target step.
            List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(task.getProcessInstId()).setStatus(ActivityStatus.Pending)));
            task.getProcessInst().setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));
            List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(task.getProcessInstId()).setStatus(TaskStatus.Pending)));
            List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
            task.getProcessInst().setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));
            task.getProcessInst().setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
            dataBase.merge(task.getProcessInst());

            // The activity Reject event carries the target activity as its argument.
            activityEvent(ProcessEventType.Reject, task.getActivityInst(), new Object[]{activity});
        } else { //若不存在驳回活动，则关闭所有活动
            //回退所有待办任务
            List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(task.getProcessInstId()).setStatus(TaskStatus.Pending)));
            // Every pending task of the process is closed, not only those of this activity
            // instance.
            for (Task otherTask : tasks) {
                otherTask.setStatus(TaskStatus.Closed);
                otherTask.setHandlerId(destinationId);
                otherTask.setFinishTime(new Date());
            }
            taskRepository.saveAll(tasks);

            //回退所有待办活动
            List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(task.getProcessInstId()).setStatus(ActivityStatus.Pending)));
            // Every pending activity instance of the process, including parallel branches, is
            // closed as well.
            for (ActivityInst otherActivityInst : activityInsts) {
                otherActivityInst.setStatus(ActivityStatus.Closed);
                otherActivityInst.setFinishTime(new Date());
            }
            activityInstRepository.saveAll(activityInsts);

            //回退过程
            task.getProcessInst().setStatus(ProcessStatus.Rejected);
            dataBase.merge(task.getProcessInst());

            //回退单据
            if (task.getProcessInst().getApplicationId() != null) {
                // The linked application is marked Rejected only when the process records an
                // application id. An id that does not resolve throws and rolls everything back.
                Application application = applicationRepository.findById(task.getProcessInst().getApplicationId()).get();
                application.setStatus(ApplicationStatus.Rejected);
                applicationRepository.save(application);
            }
            // With nothing pending, the summary fields are cleared to empty strings and false
            // instead of being recomputed.
            task.getProcessInst().setCurrentActivityName("");
            task.getProcessInst().setCurrentDestinationName("");
            task.getProcessInst().setIsMessageEnable(false);
            dataBase.merge(task.getProcessInst());

            //触发过程事件
            processEvent(ProcessEventType.Reject, task.getProcessInst(), new Object[0]);

            //发送消息
            notificationService.processNotification(ProcessNotificationType.Reject, task.getProcessInst(), task);
        }
        // The task Reject event fires at the end of both branches, after the process state has
        // been updated.
        taskEvent(ProcessEventType.Reject, task, new Object[0]);
    }

    /**
     * 退回任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void backTask(Long id, String comment, Long destinationId) {
        //查询任务
        Task task = taskRepository.findById(id).get();
        User destination = userRepository.findById(destinationId).get();
        // The same rule as in doTask applies: the caller must be the destination or the
        // destination's agent.
        if (!task.getDestinationId().equals(destinationId) && !destinationId.equals(task.getDestination().getAgentId())) {
            throw new AppException("Server_Not_Task_Destination");
        }
        if (!task.getStatus().equals(TaskStatus.Pending)) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        if (!task.getProcessInst().getStatus().equals(ProcessStatus.InProcess)) {
            throw new AppException("Server_Process_Status_Incorrect");
        }
        //是否可以被退回
        if (!BooleanUtils.isTrue(task.getActivityInst().getActivity().getIsBackable())) {
            // Sending back needs an explicit true backable flag. Null counts as false.
            throw new AppException("Server_Activity_Can_Not_Back");
        }

        // Parses the comma-separated predecessor instance ids, treating null as empty and dropping
        // empty pieces. For example, "12,,15" gives [12, 15], and null gives an empty list.
        List<Long> preActivityInstIds = Stream.of(StringUtils.defaultString(task.getActivityInst().getPreActivityInstIds()).split("\\,")).filter(StringUtils::isNotEmpty).map(Long::valueOf).collect(Collectors.toList());
        //完成任务
        task.setStatus(TaskStatus.Finished);
        task.setHandlerId(destinationId);
        task.setHandler(destination);
        task.setFinishTime(new Date());
        task.setComment(comment);
        task.setActionResult("Server_Label_Back"); //结果为退回
        taskRepository.save(task);

        //完成活动
        task.getActivityInst().setFinishTime(new Date());
        task.getActivityInst().setStatus(ActivityStatus.Finished);
        // The instance is ended regardless of action mode, as in rejectTask.
        activityInstRepository.save(task.getActivityInst());

        // Ids with no matching row are simply missing from the result. When nothing is found, the
        // process is ended as Rejected, as when rejectTask has no target.
        List<ActivityInst> preActivityInsts = activityInstRepository.findAllById(preActivityInstIds);
        if (preActivityInsts.size() > 0) {
            //回退待办任务
            List<Task> otherTasks = taskRepository.findAll(Example.of(new Task(true).setActivityInstId(task.getActivityInstId()).setStatus(TaskStatus.Pending)));
            // Pending siblings of this activity instance are closed and stamped with the acting
            // user, without Close events.
            for (Task otherTask : otherTasks) {
                otherTask.setStatus(TaskStatus.Closed);
                otherTask.setHandlerId(destinationId);
                otherTask.setFinishTime(new Date());
            }
            taskRepository.saveAll(otherTasks);

            // Each predecessor's activity is reactivated with that predecessor's own
            // parallel-branch id and predecessor list. For example, a step reached by a join of
            // two branches reopens both branches.
            for (ActivityInst preActivityInst : preActivityInsts) {
                Activity activity = preActivityInst.getActivity();
                activityService.activeActivity(activity, task.getActivityInst().getProcessInst(), preActivityInst.getParallelActivityInstId(), task, preActivityInst.getPreActivityInstIds());
            }
            // The summary is rebuilt after reactivation, so the reopened steps appear in the
            // activity and destination names.
            List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(task.getProcessInstId()).setStatus(ActivityStatus.Pending)));
            task.getProcessInst().setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));
            List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(task.getProcessInstId()).setStatus(TaskStatus.Pending)));
            List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
            task.getProcessInst().setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));
            task.getProcessInst().setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
            dataBase.merge(task.getProcessInst());

            // The activity Back event carries no arguments. Unlike the other actions, backTask
            // fires no task event.
            activityEvent(ProcessEventType.Back, task.getActivityInst(), new Object[0]);
        } else { //若不存在前序活动，则关闭所有活动
            //回退所有待办任务
            List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(task.getProcessInstId()).setStatus(TaskStatus.Pending)));
            // With no predecessors, backTask closes every pending task and activity instance of
            // the process, exactly as rejectTask does without a target.
            for (Task otherTask : tasks) {
                otherTask.setStatus(TaskStatus.Closed);
                otherTask.setHandlerId(destinationId);
                otherTask.setFinishTime(new Date());
            }
            taskRepository.saveAll(tasks);

            //回退所有待办活动
            List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(task.getProcessInstId()).setStatus(ActivityStatus.Pending)));
            for (ActivityInst otherActivityInst : activityInsts) {
                otherActivityInst.setStatus(ActivityStatus.Closed);
                otherActivityInst.setFinishTime(new Date());
            }
            activityInstRepository.saveAll(activityInsts);

            //回退过程
            task.getProcessInst().setStatus(ProcessStatus.Rejected);
            dataBase.merge(task.getProcessInst());

            //回退单据
            if (task.getProcessInst().getApplicationId() != null) {
                // The linked application is marked Rejected, and the process event and
                // notification below also use the Reject type, not Back.
                Application application = applicationRepository.findById(task.getProcessInst().getApplicationId()).get();
                application.setStatus(ApplicationStatus.Rejected);
                applicationRepository.save(application);
            }
            // Summary fields are cleared because nothing in the process remains pending.
            task.getProcessInst().setCurrentActivityName("");
            task.getProcessInst().setCurrentDestinationName("");
            task.getProcessInst().setIsMessageEnable(false);
            dataBase.merge(task.getProcessInst());

            //触发过程事件
            processEvent(ProcessEventType.Reject, task.getProcessInst(), new Object[0]);

            //发送消息
            notificationService.processNotification(ProcessNotificationType.Reject, task.getProcessInst(), task);
        }
    }

    /**
     * 转办任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void redirectTask(Long id, Long targetId, String comment, Long destinationId) {
        //查询任务
        Task task = taskRepository.findById(id).get();
        // The acting user must be the current destination or that destination's agent.
        if (!task.getDestinationId().equals(destinationId) && !destinationId.equals(task.getDestination().getAgentId())) {
            throw new AppException("Server_Not_Task_Destination");
        }
        if (task.getStatus() != TaskStatus.Pending) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        if (task.getProcessInst().getStatus() != ProcessStatus.InProcess) {
            throw new AppException("Server_Process_Status_Incorrect");
        }
        // This compares the target with the acting user, not with the assigned destination. An
        // agent therefore cannot redirect the task to the user it acts for only if that user is
        // itself the caller.
        if (targetId.equals(destinationId)) {
            throw new AppException("Server_Can_Not_Redirect_Self");
        }

        //逻辑处理
        task.setStatus(TaskStatus.Finished);
        // The original task is finished with the redirecting user as handler and gets no outcome
        // id, so recallTask later refuses it.
        task.setHandlerId(destinationId);
        task.setFinishTime(new Date());
        task.setComment(comment);
        task.setActionResult("Server_Label_Redirect"); //结果为转办
        taskRepository.save(task);

        //重新生成任务
        User target = userRepository.findById(targetId).get();
        // The new task reuses the same activity instance rather than creating a new one. An
        // AllForAll count, for example, keeps waiting for the new assignee.
        Task newTask = new Task();
        // The new task's type is always Outcome, whatever the original task's type was.
        newTask.setTaskType(TaskType.Outcome);
        newTask.setProcessInstId(task.getProcessInstId());
        newTask.setProcessInst(task.getProcessInst());
        newTask.setActivityInstId(task.getActivityInstId());
        newTask.setActivityInst(task.getActivityInst());
        newTask.setDestinationId(targetId);
        newTask.setDestination(target);
        newTask.setStatus(TaskStatus.Pending);
        newTask.setActiveTime(new Date());
        // The saved copy is kept, so the events below receive the task with its generated id.
        newTask = taskRepository.save(newTask);
        taskEvent(ProcessEventType.Create, newTask, new Object[0]);
        // The Create event goes to the new task first. The Redirect event then goes to the old
        // task, with the new task as its argument.
        taskEvent(ProcessEventType.Redirect, task, new Object[]{newTask});
    }

    /**
     * 协办任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void gotoTask(Long id, Long targetId) {
        //获取任务
        Task task = taskRepository.findById(id).get();
        // Only the task and process statuses are checked. Any caller can reassign a pending task.
        if (!task.getStatus().equals(TaskStatus.Pending)) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        if (!task.getProcessInst().getStatus().equals(ProcessStatus.InProcess)) {
            throw new AppException("Server_Process_Status_Incorrect");
        }

        //将任务目的地改为协办人员
        task.setDestinationId(targetId);
        // Only the destination id changes and the task stays Pending, so the new user sees it in
        // queryMyTask.
        taskRepository.save(task);

        taskEvent(ProcessEventType.Goto, task, new Object[0]);
    }

    /**
     * 取回任务
     */
    @Transactional(rollbackFor = Exception.class)
    public void recallTask(Long id, String comment, Long destinationId) {
        //获取任务
        Task task = taskRepository.findById(id).get();
        // The acting user is loaded first because they become the destination and handler of the
        // recall record below.
        User destination = userRepository.findById(destinationId).get();
        if (!task.getDestinationId().equals(destinationId) && !destinationId.equals(task.getDestination().getAgentId())) {
            throw new AppException("Server_Not_Task_Destination");
        }
        // Recall applies to a task the caller already completed. A pending task has nothing to
        // recall.
        if (!task.getStatus().equals(TaskStatus.Finished)) {
            throw new AppException("Server_Task_Status_Incorrect");
        }
        // The instance may be Finished (the flow moved on) or still Pending (for example,
        // AllForAll with other assignees still open).
        if (!task.getActivityInst().getStatus().equals(ActivityStatus.Finished) && !task.getActivityInst().getStatus().equals(ActivityStatus.Pending)) {
            throw new AppException("Server_Activity_Status_Incorrect");
        }
        if (!task.getProcessInst().getStatus().equals(ProcessStatus.InProcess)) {
            throw new AppException("Server_Process_Status_Incorrect");
        }
        // Each task can be recalled once. The flag is set on the recalled task and on the record
        // task created below.
        if (BooleanUtils.isTrue(task.getIsCallbacked())) {
            throw new AppException("Server_Can_Not_Callback_Again");
        }
        if (BooleanUtils.isNotTrue(task.getActivityInst().getActivity().getIsRecallable())) {
            throw new AppException("Server_Activity_Can_Not_Recall");
        }
        // In this class only doTask sets outcomeId, so tasks ended by reject, back or redirect
        // cannot be recalled.
        if (task.getOutcomeId() == null) {
            throw new AppException("Server_Activity_Has_No_Outcome");
        }

        //标志下一环节活动是否可取回
        if (task.getActivityInst().getStatus().equals(ActivityStatus.Finished)) {
            // Finds the interactive, non-closed instances in this process whose predecessor list
            // contains this instance's id. Wrapping the list in commas makes LIKE match whole ids
            // only. For example, instance 7 matches ",3,7," but not ",17,".
            List<ActivityInst> nextActivityInsts = activityInstRepository.findAll((root, query, criteriaBuilder) -> criteriaBuilder.and(
                    criteriaBuilder.equal(root.get("activity").get("activityType"), ActivityType.Interactive),
                    criteriaBuilder.notEqual(root.get("status"), ActivityStatus.Closed),
                    criteriaBuilder.equal(root.get("processInstId"), task.getProcessInstId()),
                    criteriaBuilder.like(criteriaBuilder.concat(criteriaBuilder.concat(",", root.<String>get("preActivityInstIds")), ","), "%," + task.getActivityInstId().toString() + ",%")
            ));

            // A finished instance with no live successor cannot be recalled.
            if (nextActivityInsts.size() == 0) {
                throw new AppException("Server_No_Next_Activity");
            }
            for (ActivityInst activityInst : nextActivityInsts) {
                // Closed successors are already excluded by the query, so in practice this
                // requires every successor to be Pending.
                if (!activityInst.getStatus().equals(ActivityStatus.Pending) && !activityInst.getStatus().equals(ActivityStatus.Closed)) {
                    throw new AppException("Server_Next_Activity_Finished");
                }
                // Loads every non-Message task of the successor. One Finished task blocks the
                // recall. All the others, pending ones included, are closed.
                List<Task> otherTasks = taskRepository.findAll((root, query, criteriaBuilder) -> criteriaBuilder.and(
                        criteriaBuilder.equal(root.get("activityInstId"), activityInst.getId()),
                        criteriaBuilder.notEqual(root.get("status"), TaskStatus.Message)
                ));
                if (otherTasks.stream().anyMatch(x -> x.getStatus().equals(TaskStatus.Finished))) {
                    throw new AppException("Server_Next_Task_Finished");
                }
                //关闭待办任务
                for (Task otherTask : otherTasks) {
                    otherTask.setStatus(TaskStatus.Closed);
                    otherTask.setFinishTime(new Date());
                }
                taskRepository.saveAll(otherTasks);
                //关闭活动实例
                activityInst.setStatus(ActivityStatus.Closed);
            }
            // The successor instances are saved as Closed together. A throw partway through the
            // loop rolls back the task closures already saved.
            activityInstRepository.saveAll(nextActivityInsts);

            //将任务环节置为待办
            task.getActivityInst().setStatus(ActivityStatus.Pending);
            // This task's own instance is reopened so that the new pending task below belongs to a
            // live step.
            activityInstRepository.save(task.getActivityInst());
        }

        // 产生取回记录任务
        Task recallTask = new Task();
        // The recall record is born Finished, with the caller as destination and handler, and is
        // flagged as recalled so that it cannot itself be recalled.
        recallTask.setProcessInstId(task.getProcessInstId());
        recallTask.setProcessInst(task.getProcessInst());
        recallTask.setActivityInstId(task.getActivityInstId());
        recallTask.setActivityInst(task.getActivityInst());
        recallTask.setTaskType(task.getTaskType());
        recallTask.setDestinationId(destinationId);
        recallTask.setDestination(destination);
        recallTask.setHandlerId(destinationId);
        recallTask.setHandler(destination);
        recallTask.setStatus(TaskStatus.Finished);
        recallTask.setActiveTime(new Date());
        recallTask.setFinishTime(new Date());
        recallTask.setActionResult("Server_Label_Recall"); //结果为取回
        recallTask.setIsCallbacked(true);
        recallTask.setComment(comment);
        taskRepository.save(recallTask);

        //新增任务
        Task newTask = new Task();
        // The fresh pending task goes to the original destination and role, not to the caller.
        // This matters when an agent performs the recall.
        newTask.setTaskType(task.getTaskType());
        newTask.setProcessInstId(task.getProcessInstId());
        newTask.setProcessInst(task.getProcessInst());
        newTask.setActivityInstId(task.getActivityInstId());
        newTask.setActivityInst(task.getActivityInst());
        newTask.setRoleId(task.getRoleId());
        newTask.setDestinationId(task.getDestinationId());
        newTask.setDestination(task.getDestination());
        newTask.setStatus(TaskStatus.Pending);
        // Its activeTime is one second after now, which places it after the recall record's
        // activeTime.
        newTask.setActiveTime(DateUtils.addSeconds(new Date(), 1));
        taskRepository.save(newTask);
        taskEvent(ProcessEventType.Create, newTask, new Object[0]);

        //取回当前任务
        task.setIsCallbacked(true);
        // The original task stays Finished. Only the recall flag is added.
        taskRepository.save(task);

        // The summary is rebuilt from pending rows and saved through processInstRepository instead
        // of dataBase.merge.
        List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(task.getProcessInstId()).setStatus(ActivityStatus.Pending)));
        task.getProcessInst().setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(task.getProcessInstId()).setStatus(TaskStatus.Pending)));
        List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
        task.getProcessInst().setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));
        task.getProcessInst().setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
        processInstRepository.save(task.getProcessInst());

        // The Recall activity event passes the recalled task, not the new one.
        activityEvent(ProcessEventType.Recall, task.getActivityInst(), new Object[]{task});
    }

    /**
     * Dispatches a process-level hook. Processes without an application type, or whose model has
     * no registered entity type, get no callback, and no error is raised.
     */
    protected void processEvent(ProcessEventType eventType, ProcessInst processInst, Object[] args) {
        if (processInst.getApplicationTypeId() == null) {
            return;
        }
        // An application type id that does not resolve makes Optional.get throw, which aborts the
        // surrounding action.
        ApplicationType applicationType = applicationTypeRepository.findById(processInst.getApplicationTypeId()).get();
        Class<?> type = entityInst.getEntityType(applicationType.getModel());
        if (type == null) {
            return;
        }
        // The hook class is found by name convention: the model name plus "Service" in
        // Constant.BASE_PACKAGE. For example, model "Leave" resolves to "LeaveService".
        Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, applicationType.getModel() + "Service");
        // The bean is called only when that class implements IApplicationProcess. Otherwise the
        // event is dropped.
        if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
            IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
            applicationProcess.onProcessEvent(eventType, processInst.getModelId(), processInst, args);
        }
    }

    /**
     * Works like processEvent, but reads the application type through the activity instance's
     * process and calls onActivityEvent.
     */
    protected void activityEvent(ProcessEventType eventType, ActivityInst activityInst, Object[] args) {
        if (activityInst.getProcessInst().getApplicationTypeId() == null) {
            return;
        }
        ApplicationType applicationType = applicationTypeRepository.findById(activityInst.getProcessInst().getApplicationTypeId()).get();
        Class<?> type = entityInst.getEntityType(applicationType.getModel());
        if (type == null) {
            return;
        }
        Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, applicationType.getModel() + "Service");
        if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
            IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
            applicationProcess.onActivityEvent(eventType, activityInst.getProcessInst().getModelId(), activityInst, args);
        }
    }

    /**
     * Works like processEvent, but reads the application type through the task's process and calls
     * onTaskEvent. doTask, rejectTask, redirectTask, gotoTask and recallTask all fire it.
     */
    protected void taskEvent(ProcessEventType eventType, Task task, Object[] args) {
        if (task.getProcessInst().getApplicationTypeId() == null) {
            return;
        }
        ApplicationType applicationType = applicationTypeRepository.findById(task.getProcessInst().getApplicationTypeId()).get();
        Class<?> type = entityInst.getEntityType(applicationType.getModel());
        if (type == null) {
            return;
        }
        Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, applicationType.getModel() + "Service");
        if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
            IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
            applicationProcess.onTaskEvent(eventType, task.getProcessInst().getModelId(), task, args);
        }
    }

    /**
     * Converts form JSON into the application type's entity and merges it. Returns the merged
     * entity, or null when model is null.
     */
    protected Object save(ApplicationType applicationType, JsonNode model, Task task) {
        if (model != null) {
            // Registered entity types take precedence. A custom type is the fallback, and a model
            // resolving to neither fails with its name in the error.
            Class<?> type = entityInst.getEntityType(applicationType.getModel());
            if (type == null) {
                type = getCustomType(applicationType.getModel());
                if (type == null) {
                    throw new AppException("Server_Model_Not_Exist", applicationType.getModel());
                }
            }
            Object data = JSON.toJavaObject(model, type);
            // BeforeChange receives the converted but unmerged object. A hook that throws stops
            // the save and rolls back the whole action.
            taskEvent(ProcessEventType.BeforeChange, task, new Object[]{data});
            Object result = dataBase.merge(data);
            // Table data is stored under the id read from the unmerged object, together with the
            // raw JSON.
            this.saveTableData(Utility.getId(data), model);
            return result;
        }
        return null;
    }

    /**
     * 我待办的任务
     */
    public Page<Task> queryMyTask(ObjectNode filter, Long currentUserId) {
        // Paging and the generic filter come from the same filter node. The extra predicate below
        // narrows the results further.
        Pageable pages = this.getPages(filter);
        Specification<Task> predicate = this.getPredicate(Task.class, filter);
        // Restricts results to Pending tasks assigned to the user, or whose destination names the
        // user as agent. Agents therefore see their principals' tasks too.
        predicate = predicate.and((root, query, criteriaBuilder) -> {

            Predicate predicate1 = criteriaBuilder.and(
                    criteriaBuilder.or(
                            criteriaBuilder.equal(root.get("destinationId"), currentUserId),
                            criteriaBuilder.equal(root.get("destination").get("agentId"), currentUserId)
                    )
            );
            predicate1 = criteriaBuilder.and(predicate1, criteriaBuilder.equal(root.get("status"), TaskStatus.Pending));
            return predicate1;
        });
        // When the filter gives no sort, newest-created tasks come first.
        if (pages.getSort().isEmpty()) {
            pages = PageRequest.of(pages.getPageNumber(), pages.getPageSize(), Sort.by(Sort.Order.desc("createTime")));
        }
        return taskRepository.queryAll(predicate, pages);
    }

    /**
     * 查询所有任务
     */
    public Page<Task> queryTask(Specification<Task> specification, Pageable pager) {
        // The specification and pager are passed through unchanged. An empty specification returns
        // tasks of every status.
        return taskRepository.findAll(specification, pager);
    }

    @Transactional(rollbackFor = Exception.class)
    public void batchDo(List<Long> ids, Long destinationId) {
        // Ids with no matching task are silently skipped.
        List<Task> tasks = taskRepository.findAllById(ids);
        for (Task task : tasks) {
            // Only tasks whose activity has exactly one outgoing outcome qualify. The first task
            // that does not qualify aborts the batch and rolls back submits already done in this
            // call.
            if (task.getActivityInst().getActivity().getOutcomeEntitiesOfActivityFrom().size() != 1) {
                throw new AppException("Server_Can_Not_Batch_Do");
            }
            // Each task is submitted through doTask with no data and no comment. The usual
            // destination and status checks still apply, so one foreign or non-pending task fails
            // the whole batch.
            this.doTask(task.getId(), task.getActivityInst().getActivity().getOutcomeEntitiesOfActivityFrom().get(0).getId(), null, null, destinationId);
        }
    }

    public Task addTask(Task task) {
        return taskRepository.save(task);
    }

    public Task updateTask(Task task) {
        return taskRepository.save(task);
    }

    public void removeTask(Task task) {
        taskRepository.delete(task);
    }

    /**
     * Returns null for an unknown id, whereas the action methods throw.
     */
    public Task getTask(Long id) {
        return taskRepository.findById(id).orElse(null);
    }

    /**
     * Returns null when nothing matches. Spring Data's findOne throws when more than one task
     * matches the example.
     */
    public Task getTask(Example<Task> example) {
        return taskRepository.findOne(example).orElse(null);
    }

    public Task getTask(Specification<Task> spec) {
        return taskRepository.queryOne(spec).orElse(null);
    }

    /**
     * Unlike queryMyTask, no default sort is applied when the filter gives none.
     */
    public Page<Task> queryTask(ObjectNode filter) {
        Specification<Task> predicate = this.getPredicate(Task.class, filter);
        Pageable pages = this.getPages(filter);
        return taskRepository.queryAll(predicate, pages);
    }

    public List<Task> queryTask(Example<Task> example) {
        return taskRepository.findAll(example);
    }

    public List<Task> queryTask(Specification<Task> spec) {
        return taskRepository.queryAll(spec);
    }

    /**
     * Lists Outcome-type tasks in Finished or Closed status that were assigned to the user, or to
     * a user whose agent is this user.
     */
    public Page<Task> queryMyDoneTask(ObjectNode filter, Long userId) {
        Pageable pages = this.getPages(filter);
        Specification<Task> predicate = this.getPredicate(Task.class, filter);
        predicate = predicate.and((root, query, criteriaBuilder) -> {
            Predicate predicate_taskType = criteriaBuilder.equal(root.get("taskType"), TaskType.Outcome);
            Predicate predicate_currentUserId = criteriaBuilder.or(
                    criteriaBuilder.equal(root.get("destinationId"), userId),
                    criteriaBuilder.equal(root.get("destination").get("agentId"), userId)
            );
            Predicate predicate_status = criteriaBuilder.or(
                    criteriaBuilder.equal(root.get("status"), TaskStatus.Finished),
                    criteriaBuilder.equal(root.get("status"), TaskStatus.Closed)
            );
            return criteriaBuilder.and(predicate_taskType, predicate_currentUserId, predicate_status);
        });
        if (pages.getSort().isEmpty()) {
            // When the filter gives no sort, the newest-created tasks come first, as in
            // queryMyTask.
            pages = PageRequest.of(pages.getPageNumber(), pages.getPageSize(), Sort.by(Sort.Order.desc("createTime")));
        }
        return taskRepository.queryAll(predicate, pages);
    }
}
