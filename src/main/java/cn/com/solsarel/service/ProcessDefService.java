/*
 * Versions a process definition made of activities joined by outcomes. saveProcessDef checks the
 * graph rules in validate, optionally deactivates the current active version, creates a new
 * version numbered one above the highest, and stores the activities and outcomes under fresh
 * SnowFlake ids, turning each outcome's client-side from and to pids into the new activity ids.
 * activeProcessDef switches which stored version is active. The add, update and remove methods
 * save or delete a version row directly, without those checks.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.ProcessDef;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.DestinationMode;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.OutcomeRepository;
import cn.com.solsarel.repository.ProcessDefRepository;
import cn.com.solsarel.repository.ProcessRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程版本服务
 */
@Service
public class ProcessDefService extends ServiceBase {

    @Autowired
    protected ProcessDefRepository processDefRepository;

    @Autowired
    protected ProcessRepository processRepository;

    @Autowired
    protected ActivityRepository activityRepository;

    @Autowired
    protected OutcomeRepository outcomeRepository;

    /**
     * 添加流程版本
     *
     * @param processDef 流程版本
     */
    public ProcessDef addProcessDef(ProcessDef processDef) {
        // Plain save: no version number, active-flag handling or validation, unlike
        // saveProcessDef.
        return this.processDefRepository.save(processDef);
    }

    /**
     * 更新流程版本
     *
     * @param processDef 流程版本
     */
    public ProcessDef updateProcessDef(ProcessDef processDef) {
        return this.processDefRepository.save(processDef);
    }

    /**
     * 移除流程版本
     *
     * @param processDef 流程版本
     */
    public void removeProcessDef(ProcessDef processDef) {
        // Deletes only the version row; its activities and outcomes are not touched here.
        this.processDefRepository.delete(processDef);
    }

    /**
     * 获取流程版本
     *
     * @param id id
     */
    public ProcessDef getProcessDef(Long id) {
        return this.processDefRepository.findById(id).orElse(null);
    }

    /**
     * 获取流程版本
     *
     * @param example 查询范例
     */
    public ProcessDef getProcessDef(Example<ProcessDef> example) {
        return this.processDefRepository.findOne(example).orElse(null);
    }

    /**
     * 获取流程版本
     *
     * @param spec 查询
     */
    public ProcessDef getProcessDef(Specification<ProcessDef> spec) {
        return this.processDefRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询流程版本列表
     *
     * @param filter 查询参数
     */
    public Page<ProcessDef> queryProcessDef(ObjectNode filter) {
        Specification<ProcessDef> predicate = getPredicate(ProcessDef.class, filter);
        Pageable pages = getPages(filter);
        return this.processDefRepository.queryAll(predicate, pages);
    }

    /**
     * 查询流程版本列表
     *
     * @param example 查询范例
     */
    public List<ProcessDef> queryProcessDef(Example<ProcessDef> example) {
        return this.processDefRepository.findAll(example);
    }

    /**
     * 查询流程版本列表
     *
     * @param spec 查询
     */
    public List<ProcessDef> queryProcessDef(Specification<ProcessDef> spec) {
        return this.processDefRepository.queryAll(spec);
    }

    /**
     * 获取活动版本
     *
     * @param processId 流程id
     */
    public ProcessDef getProcessDefByProcessId(long processId) {
        // saveProcessDef and activeProcessDef treat a null result from this lookup as no active
        // version.
        return this.processDefRepository.getByProcessIdAndIsActive(processId, true);
    }

    /**
     * 保存流程
     *
     * @param isPublish  是否发布
     * @param processId  流程id
     * @param activities 活动列表
     * @param outcomes   结果列表
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveProcessDef(boolean isPublish, Long processId, List<Activity> activities, List<Outcome> outcomes) {
        // Runs first, and besides throwing it clears destination fields on some interactive
        // activities, so those changes are what get saved below.
        validate(activities, outcomes);

        if (isPublish) {
            ProcessDef exist = this.processDefRepository.getByProcessIdAndIsActive(processId, true);
            if (exist != null) {
                // Not saved explicitly here; the change relies on the entity being managed in this
                // transaction and flushed at commit, whereas activeProcessDef saves it.
                exist.setIsActive(false);
            }
        }
        ProcessDef processDef = new ProcessDef();
        // The id is assigned here rather than by the database, so activities and outcomes can
        // reference it straight away.
        processDef.setId(SnowFlake.nextId());
        processDef.setProcessId(processId);
        // Next version is the highest stored one plus one, e.g. versions 1 to 3 give 4, whether or
        // not this one is published.
        processDef.setVersion(this.processDefRepository.getMaxVersion(processId) + 1);
        // Unpublished saves become inactive drafts; publish time is still set.
        processDef.setIsActive(isPublish);
        processDef.setPublishTime(new Date());
        this.processDefRepository.save(processDef);

        // Each activity is bound to the new version and given a fresh id, while its pid stays as
        // the key outcomes use to find it.
        for (Activity activity : activities) {
            activity.setProcessId(processId);
            activity.setProcessDefId(processDef.getId());
            activity.setId(SnowFlake.nextId());
        }
        this.activityRepository.saveAll(activities);

        for (Outcome outcome : outcomes) {
            outcome.setProcessId(processId);
            outcome.setProcessDefId(processDef.getId());
            outcome.setId(SnowFlake.nextId());
            // Matching is by pid within this list; get() throws NoSuchElementException when an
            // outcome names a pid no activity has, rolling back the whole save. E.g. an outcome
            // from pid p1 to p2 receives the ids just given to those two activities.
            outcome.setActivityFromId(activities.stream().filter(x -> x.getPid().equals(outcome.getActivityFromPid())).findFirst().get().getId());
            outcome.setActivityToId(activities.stream().filter(x -> x.getPid().equals(outcome.getActivityToPid())).findFirst().get().getId());
        }

        // Saved only after both endpoint ids are set on every outcome.
        this.outcomeRepository.saveAll(outcomes);
    }

    /**
     * Checks each activity by type against how many outcomes start (from pid) or end (to pid) at
     * it; types with no branch here pass without checks.
     */
    protected void validate(List<Activity> activities, List<Outcome> outcomes) {
        // Exactly one Begin activity is required; none or two both fail.
        if (activities.stream().filter(x -> x.getActivityType().equals(ActivityType.Begin)).count() != 1) {
            throw new AppException("Server_Must_One_Begin_Activity");
        }

        for (Activity activity : activities) {
            if (activity.getActivityType().equals(ActivityType.Begin)) {
                // Begin must have no incoming outcome and exactly one outgoing.
                if (outcomes.stream().anyMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Begin_Activity_Can_Not_Be_Target");
                } else if (outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() != 1) {
                    throw new AppException("Server_Begin_Activity_Must_One_Outcome");
                }
            } else if (activity.getActivityType().equals(ActivityType.End)) {
                // End needs at least one incoming outcome and no outgoing one.
                if (outcomes.stream().noneMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_End_Activity_Must_One_From_Outcome");
                } else if (outcomes.stream().anyMatch(x -> x.getActivityFromPid().equals(activity.getPid()))) {
                    throw new AppException("Server_End_Activity_Can_Not_Have_Outcome");
                }
            } else if (activity.getActivityType().equals(ActivityType.Interactive)) {
                // Interactive needs at least one incoming and at least one outgoing outcome.
                if (outcomes.stream().noneMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Interactive_Activity_Must_One_From_Outcome");
                } else if (outcomes.stream().noneMatch(x -> x.getActivityFromPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Interactive_Activity_Must_One_Outcome");
                }
                boolean isMultiAction = false;
                // A null flag counts as false.
                if (activity.getIsMultiAction() != null && activity.getIsMultiAction()) {
                    isMultiAction = true;
                }
                // Only non-multi-action activities are limited to exactly one outgoing outcome.
                if (!isMultiAction && outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() != 1) {
                    throw new AppException("Server_Interactive_Activity_No_Multi_Must_One_Outcome");
                }
                // Originator mode clears action mode and destination role and its param; Form mode
                // clears only the role and param; other modes are left as sent.
                if (activity.getDestinationMode() == DestinationMode.Originator) {
                    activity.setActionMode(null);
                    activity.setDestinationRoleId(null);
                    activity.setDestinationRoleParam(null);
                } else if (activity.getDestinationMode() == DestinationMode.Form) {
                    activity.setDestinationRoleId(null);
                    activity.setDestinationRoleParam(null);
                }
            } else if (activity.getActivityType().equals(ActivityType.Judgement)) {
                // Judgement needs at least one incoming and two or more outgoing outcomes.
                if (outcomes.stream().noneMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Judgement_Activity_Must_One_From_Outcome");
                } else if (outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() < 2) {
                    throw new AppException("Server_Judgement_Activity_Must_Two_Outcome");
                }
            } else if (activity.getActivityType().equals(ActivityType.Service)) {
                // Service needs at least one incoming and exactly one outgoing outcome.
                if (outcomes.stream().noneMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Service_Activity_Must_One_From_Outcome");
                } else if (outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() != 1) {
                    throw new AppException("Server_Service_Activity_Must_One_Outcome");
                }
            } else if (activity.getActivityType().equals(ActivityType.ParallelStart)) {
                // ParallelStart needs at least one incoming and two or more outgoing outcomes.
                if (outcomes.stream().noneMatch(x -> x.getActivityToPid().equals(activity.getPid()))) {
                    throw new AppException("Server_Parallel_Start_Activity_Must_One_From_Outcome");
                } else if (outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() < 2) {
                    throw new AppException("Server_Parallel_Start_Activity_Must_Two_Outcome");
                }
            } else if (activity.getActivityType().equals(ActivityType.ParallelEnd)) {
                // ParallelEnd needs two or more incoming and exactly one outgoing outcome.
                if (outcomes.stream().filter(x -> x.getActivityToPid().equals(activity.getPid())).count() < 2) {
                    throw new AppException("Server_Parallel_End_Activity_Must_Two_From_Outcome");
                } else if (outcomes.stream().filter(x -> x.getActivityFromPid().equals(activity.getPid())).count() != 1) {
                    throw new AppException("Server_Parallel_End_Activity_Must_Two_From_Outcome");
                }
            }
        }
    }

    /**
     * 激活流程版本
     *
     * @param id 流程版本id
     */
    @Transactional(rollbackFor = Exception.class)
    public void activeProcessDef(long id) {
        // get() throws NoSuchElementException when no version has this id.
        ProcessDef processDef = this.processDefRepository.findById(id).get();
        // Activating a version that is already active is refused.
        if (processDef.getIsActive()) {
            throw new AppException("Server_Process_Version_Actived");
        }

        // Any current active version of the same process is switched off and saved before this one
        // is switched on.
        ProcessDef exist = this.processDefRepository.getByProcessIdAndIsActive(processDef.getProcessId(), true);
        if (exist != null) {
            exist.setIsActive(false);
            this.processDefRepository.save(exist);
        }

        processDef.setIsActive(true);
        this.processDefRepository.save(processDef);
    }

}
