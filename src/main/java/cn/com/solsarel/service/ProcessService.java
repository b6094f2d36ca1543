/*
 * Manages process records and runs process instances. Saving a process also stores its table data
 * under the saved id, and removing one only sets the deleted flag. startProcess and restartProcess
 * both put an instance into the InProcess status, store its form data, and activate the
 * definition's Begin activity through ActivityService. They then read back the pending activity
 * instances and tasks to fill display fields on the returned instance. exportFile gathers
 * processes with their active definitions, properties, activities and outcomes into one JSON node,
 * and importProcess writes those same five lists back, processes first.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.Process;
import cn.com.solsarel.model.entity.ProcessDef;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.model.entity.ProcessType;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.enums.ActivityStatus;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.ApplicationStatus;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.repository.ActivityInstRepository;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.OutcomeRepository;
import cn.com.solsarel.repository.ProcessDefRepository;
import cn.com.solsarel.repository.ProcessInstDataRepository;
import cn.com.solsarel.repository.ProcessInstRepository;
import cn.com.solsarel.repository.ProcessPropertyRepository;
import cn.com.solsarel.repository.ProcessRepository;
import cn.com.solsarel.repository.ProcessTypeRepository;
import cn.com.solsarel.repository.TaskRepository;
import cn.com.solsarel.repository.UserRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProcessService extends ServiceBase {

    @Autowired
    protected ProcessRepository processRepository;

    @Autowired
    protected ProcessDefRepository processDefRepository;

    @Autowired
    protected ProcessInstRepository processInstRepository;

    @Autowired
    protected ProcessInstDataRepository processInstDataRepository;

    @Autowired
    protected ActivityRepository activityRepository;

    @Autowired
    protected ActivityService activityService;

    @Autowired
    protected ActivityInstRepository activityInstRepository;

    @Autowired
    protected TaskRepository taskRepository;

    @Autowired
    protected UserRepository userRepository;

    @Autowired
    protected ApplicationRepository applicationRepository;

    @Autowired
    protected ProcessPropertyRepository processPropertyRepository;

    @Autowired
    protected OutcomeRepository outcomeRepository;

    @Autowired
    protected ProcessTypeRepository processTypeRepository;

    /**
     * With rollbackFor set to Exception, a failure in saveTableData also undoes the process save.
     * The table data is keyed by the id returned from save, so save must run first.
     */
    @Transactional(rollbackFor = Exception.class)
    public Process addProcess(Process process) {
        Process entity = processRepository.save(process);
        saveTableData(entity.getId(), process.getTableData());
        return entity;
    }

    /**
     * These are the same two steps as addProcess, and save updates the row matching the id the
     * given process carries.
     */
    @Transactional(rollbackFor = Exception.class)
    public Process updateProcess(Process process) {
        Process entity = processRepository.save(process);
        saveTableData(entity.getId(), process.getTableData());
        return entity;
    }

    /**
     * This is a soft delete: the row is kept with isDeleted set to true rather than removed.
     */
    @Transactional(rollbackFor = Exception.class)
    public void removeProcess(Process process) {
        process.setIsDeleted(true);
        processRepository.save(process);
    }

    /**
     * Each getProcess overload returns null instead of an empty Optional when nothing matches.
     */
    public Process getProcess(Long id) {
        return processRepository.findById(id).orElse(null);
    }

    /**
     * findOne by example throws if more than one process matches the probe.
     */
    public Process getProcess(Example<Process> example) {
        return processRepository.findOne(example).orElse(null);
    }

    public Process getProcess(Specification<Process> spec) {
        return processRepository.queryOne(spec).orElse(null);
    }

    /**
     * The predicate and the paging are both derived from the same filter node by the base class
     * helpers.
     */
    public Page<Process> queryProcess(ObjectNode filter) {
        Specification<Process> predicate = getPredicate(Process.class, filter);
        Pageable pages = getPages(filter);
        return processRepository.queryAll(predicate, pages);
    }

    public List<Process> queryProcess(Example<Process> example) {
        return processRepository.findAll(example);
    }

    public List<Process> queryProcess(Specification<Process> spec) {
        return processRepository.queryAll(spec);
    }

    /**
     * 开始流程
     */
    @Transactional(rollbackFor = Exception.class)
    public ProcessInst startProcess(Long processId, String title, Long originatorId, Long modelId, List<ProcessInstData> processInstDatas, Application application) {
        // get() throws NoSuchElementException when no process has this id, which aborts the start
        // and rolls back the transaction.
        Process process = processRepository.findById(processId).get();

        // Exactly one active definition is expected: none makes get() throw, and more than one
        // makes findOne fail. The instance is tied to whichever definition is active at start
        // time.
        ProcessDef processDef = processDefRepository.findOne(Example.of(new ProcessDef(true).setProcessId(processId).setIsActive(true)))
                .get();

        ProcessInst processInst = entityInst.newInstance(ProcessInst.class);
        // The id comes from SnowFlake before saving, so the instance id does not depend on the
        // database generating one.
        processInst.setId(SnowFlake.nextId());
        processInst.setStartTime(new Date());
        processInst.setTitle(title);
        processInst.setModelId(modelId);
        processInst.setProcessDefId(processDef.getId());
        processInst.setOriginatorId(originatorId);
        processInst.setStatus(ProcessStatus.InProcess);
        // Application fields are copied only when an application is passed. With null, the
        // instance has no application link and no number.
        if (application != null) {
            processInst.setApplicationId(application.getId());
            processInst.setApplicationTypeId(application.getApplicationTypeId());
            processInst.setApplicationType(application.getApplicationType());
            processInst.setNo(application.getNo());
        }

        processInst = processInstRepository.save(processInst);

        // This back-link needs the instance id, so it can only run after the instance is saved
        // above.
        if (application != null) {
            application.setProcessInstId(processInst.getId());
            application.setStatus(ApplicationStatus.Running);
        }

        // A null list throws NullPointerException here, and an empty list stores no data rows.
        for (ProcessInstData processInstData : processInstDatas) {
            processInstData.setProcessInstId(processInst.getId());
        }

        processInstDatas = processInstDataRepository.saveAll(processInstDatas);

        // The saved data is attached before activation, so it is available on the instance handed
        // to activeActivity.
        processInst.setProcessInstDataEntities(processInstDatas);
        // The active definition needs exactly one Begin-type activity, and get() throws if there
        // is none.
        Activity beginActivity = activityRepository.findOne(Example.of(new Activity(true).setProcessDefId(processDef.getId()).setActivityType(ActivityType.Begin)))
                .get();

        activityService.activeActivity(beginActivity, processInst, null, null, null);

        // 根据实例ID查询当前待处理的活动和任务
        List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(processInst.getId()).setStatus(ActivityStatus.Pending)));
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId()).setStatus(TaskStatus.Pending)));
        // Names of all pending activities are joined with ", ", so pending activities named Review
        // and Approve give "Review, Approve". With none pending, the name is an empty string.
        processInst.setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));

        // Tasks without a destination are skipped, so only assigned users contribute names. If no
        // task is assigned, the destination name is empty.
        List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
        processInst.setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));

        // This is true when at least one pending activity has isMessageEnable set to true; a null
        // flag counts as false.
        processInst.setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
        return processInst;
    }

    @Transactional(rollbackFor = Exception.class)
    public ProcessInst restartProcess(ProcessInst processInst, String title, Long originatorId, List<ProcessInstData> processInstDatas, Application application) {
        // Only the original originator may restart. A null originatorId throws
        // NullPointerException rather than this AppException.
        if (!originatorId.equals(processInst.getOriginatorId())) {
            throw new AppException("Server_Not_Originator");
        }

        // The instance is restarted in place: its id, start time and definition are kept, and only
        // the title, status and data change before the Begin activity is activated again.
        processInst.setTitle(title);
        processInst.setStatus(ProcessStatus.InProcess);
        if (application != null) {
            application.setStatus(ApplicationStatus.Running);
        }

        // The call goes through this, so it runs inside this method's transaction and replaces the
        // old data rows before activation.
        this.updateProcessData(processInst, processInstDatas);

        // The lookup uses the definition stored on the instance, not the currently active one. A
        // restart therefore keeps following the definition it started with, even if a newer one
        // became active.
        Activity beginActivity = activityRepository.findOne(Example.of(new Activity(true).setProcessDefId(processInst.getProcessDefId()).setActivityType(ActivityType.Begin)))
                .get();

        activityService.activeActivity(beginActivity, processInst, null, null, null);

        // 根据实例ID查询当前待处理的活动和任务
        List<ActivityInst> activityInsts = activityInstRepository.findAll(Example.of(new ActivityInst(true).setProcessInstId(processInst.getId()).setStatus(ActivityStatus.Pending)));
        List<Task> tasks = taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId()).setStatus(TaskStatus.Pending)));
        // Display fields are filled exactly as in startProcess, so a change to one copy needs the
        // same change in the other.
        processInst.setCurrentActivityName(activityInsts.stream().map(x -> x.getActivity().getName()).collect(Collectors.joining(", ")));

        List<User> destinations = userRepository.findAllById(tasks.stream().filter(x -> x.getDestinationId() != null).map(Task::getDestinationId).collect(Collectors.toList()));
        processInst.setCurrentDestinationName(destinations.stream().map(User::getName).collect(Collectors.joining(", ")));

        processInst.setIsMessageEnable(activityInsts.stream().anyMatch(x -> BooleanUtils.isTrue(x.getActivity().getIsMessageEnable())));
        return processInst;
    }

    /**
     * 更新流程数据
     */
    @Transactional(rollbackFor = Exception.class)
    public List<ProcessInstData> updateProcessData(ProcessInst processInst, List<ProcessInstData> processInstDatas) {
        // This is a replace-all: every stored row for the instance is deleted before the new list
        // is saved. Rows left out of the list are lost, and an empty list leaves the instance with
        // no data.
        List<ProcessInstData> delList = processInstDataRepository.findAll(Example.of(new ProcessInstData(true).setProcessInstId(processInst.getId())));
        processInstDataRepository.deleteAll(delList);

        // Each incoming row is pointed at this instance, whatever instance id it carried before.
        processInstDatas.forEach(p -> p.setProcessInstId(processInst.getId()));

        return processInstDataRepository.saveAll(processInstDatas);

    }

    /**
     * 导出流程
     */
    public ObjectNode exportFile(List<Long> ids) {
        // Ids with no matching process are simply absent from the result. Definitions are limited
        // to active ones, so inactive versions are not exported.
        List<Process> processes = processRepository.findAllById(ids);
        List<ProcessDef> processDeves = processDefRepository.findAllByProcessIdInAndIsActive(ids, true);
        List<ProcessProperty> processProperties = processPropertyRepository.findAllByProcessIdIn(ids);
        List<Activity> activities = activityRepository.findAllByProcessIdIn(ids);
        List<Outcome> outcomes = outcomeRepository.findAllByProcessIdIn(ids);
        // The five key names mirror the five lists that importProcess takes.
        ObjectNode json = JSON.createObjectNode();
        json.putPOJO("processes", processes);
        json.putPOJO("processDeves", processDeves);
        json.putPOJO("processProperties", processProperties);
        json.putPOJO("activities", activities);
        json.putPOJO("outcomes", outcomes);
        return json;
    }

    /**
     * 导入流程
     */
    @Transactional(rollbackFor = Exception.class)
    public void importProcess(List<Process> processes, List<ProcessDef> processDeves, List<ProcessProperty> processProperties, List<Activity> activities, List<Outcome> outcomes) {
        // All five loops run in one transaction, so a failure on any record rolls back everything
        // imported so far.
        for (Process process : processes) {
            // findById rejects a null id with IllegalArgumentException, so every imported process
            // needs a processTypeId. A missing type is created from the type object carried inside
            // the process.
            ProcessType processType = processTypeRepository.findById(process.getProcessTypeId()).orElse(null);
            if (processType == null) {
                processTypeRepository.save(process.getProcessType());
            }

            // For an existing process, the active definition is switched off before the imported
            // definitions are saved below. The imported flags then decide which definition is
            // active, and startProcess expects exactly one.
            Process entity = processRepository.findById(process.getId()).orElse(null);
            if (entity == null) {
                processRepository.save(process);
            } else {
                processRepository.save(process);

                ProcessDef actived = processDefRepository.findOne(Example.of(new ProcessDef(true).setProcessId(process.getId()).setIsActive(true))).orElse(null);
                if (actived != null) {
                    actived.setIsActive(false);
                    processDefRepository.save(actived);
                }
            }
        }
        // Both branches save the incoming record, so this loop and the three after it insert new
        // ids and overwrite existing ones with the imported values.
        for (ProcessDef processDef : processDeves) {
            ProcessDef entity = processDefRepository.findById(processDef.getId()).orElse(null);
            if (entity == null) {
                processDefRepository.save(processDef);
            } else {
                processDefRepository.save(processDef);
            }
        }
        for (ProcessProperty processProperty : processProperties) {
            ProcessProperty entity = processPropertyRepository.findById(processProperty.getId()).orElse(null);
            if (entity == null) {
                processPropertyRepository.save(processProperty);
            } else {
                processPropertyRepository.save(processProperty);
            }
        }
        for (Activity activity : activities) {
            Activity entity = activityRepository.findById(activity.getId()).orElse(null);
            if (entity == null) {
                activityRepository.save(activity);
            } else {
                activityRepository.save(activity);
            }
        }
        for (Outcome outcome : outcomes) {
            Outcome entity = outcomeRepository.findById(outcome.getId()).orElse(null);
            if (entity == null) {
                outcomeRepository.save(outcome);
            } else {
                outcomeRepository.save(outcome);
            }
        }
    }

}
