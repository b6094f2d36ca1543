/*
 * Keeps stored plan jobs and a Quartz scheduler in step. Add and update validate the cron
 * expression and job class, save the row, then register a job keyed "Job" plus id with a cron
 * trigger keyed "Trigger" plus id. Update and remove first drop those scheduler entries by the
 * same keys, which executePlanJob also uses to fire a job at once. Every scheduler call sits
 * behind the config flag from isPlanJobEnable, and startJobs registers all stored jobs. start and
 * end record run state on the row, and end also writes a log row.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.model.entity.PlanJob;
import cn.com.solsarel.model.entity.PlanJobLog;
import cn.com.solsarel.repository.PlanJobLogRepository;
import cn.com.solsarel.repository.PlanJobRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 计划作业服务
 */
@Service
public class PlanJobService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(PlanJobService.class);

    @Autowired
    protected PlanJobRepository planJobRepository;

    /**
     * Injection is optional, so this may be null when no Scheduler bean exists; each method that
     * uses it first checks the plan-job flag in config and returns or throws when that flag is
     * off.
     */
    @Autowired(required = false)
    protected Scheduler scheduler;

    @Autowired
    protected PlanJobLogRepository planJobLogRepository;

    @Autowired
    protected PropertyConfig config;

    /**
     * 添加计划作业
     *
     * @param planJob 计划作业
     */
    @Transactional(rollbackFor = Exception.class)
    public PlanJob addPlanJob(PlanJob planJob) {
        // Validation runs before the save, so a bad cron string or job class never reaches the
        // table.
        validatePlanJob(planJob);
        // Saving first assigns the id that startJob builds its job and trigger keys from.
        planJob = this.planJobRepository.save(planJob);
        // A scheduling failure surfaces as an exception, and rollbackFor = Exception.class then
        // undoes the insert.
        this.startJob(planJob);
        return planJob;
    }

    /**
     * 更新计划作业
     *
     * @param planJob 计划作业
     */
    @Transactional(rollbackFor = Exception.class)
    public PlanJob updatePlanJob(PlanJob planJob) {
        validatePlanJob(planJob);
        // Old entries are removed before rescheduling because Quartz scheduleJob rejects a job key
        // that is already registered.
        this.removeJob(planJob.getId());
        planJob = this.planJobRepository.save(planJob);
        this.startJob(planJob);
        return planJob;
    }

    /**
     * 移除计划作业
     *
     * @param planJob 计划作业
     */
    @Transactional(rollbackFor = Exception.class)
    public void removePlanJob(PlanJob planJob) {
        // Scheduler entries go first so no trigger fires for a row that has been deleted.
        this.removeJob(planJob.getId());
        this.planJobRepository.delete(planJob);
    }

    /**
     * 获取计划作业
     *
     * @param id id
     */
    public PlanJob getPlanJob(Long id) {
        // Returns null rather than throwing when no row has this id.
        return this.planJobRepository.findById(id).orElse(null);
    }

    /**
     * 获取计划作业
     *
     * @param example 查询范例
     */
    public PlanJob getPlanJob(Example<PlanJob> example) {
        return this.planJobRepository.findOne(example).orElse(null);
    }

    /**
     * 获取计划作业
     *
     * @param spec 查询
     */
    public PlanJob getPlanJob(Specification<PlanJob> spec) {
        return this.planJobRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询计划作业列表
     *
     * @param filter 查询参数
     */
    public Page<PlanJob> queryPlanJob(ObjectNode filter) {
        // Predicate and paging are both derived from the same filter node by ServiceBase helpers.
        Specification<PlanJob> predicate = getPredicate(PlanJob.class, filter);
        Pageable pages = getPages(filter);
        return this.planJobRepository.queryAll(predicate, pages);
    }

    /**
     * 查询计划作业列表
     *
     * @param example 查询范例
     */
    public List<PlanJob> queryPlanJob(Example<PlanJob> example) {
        return this.planJobRepository.findAll(example);
    }

    /**
     * 查询计划作业列表
     *
     * @param spec 查询
     */
    public List<PlanJob> queryPlanJob(Specification<PlanJob> spec) {
        return this.planJobRepository.queryAll(spec);
    }

    /**
     * 执行作业
     *
     * @param id 作业id
     */
    public void executePlanJob(Long id) {
        try {
            // Unlike startJob and removeJob, a disabled flag here is an error, since the caller
            // asked for a run that cannot happen.
            if (!config.isPlanJobEnable()) {
                throw new AppException("Server_Plan_Job_Scheduler_Not_Inited");
            }

            // A scheduler in standby does not fire triggers, so it is reported the same as not
            // initialised.
            if (this.scheduler.isInStandbyMode()) {
                throw new AppException("Server_Plan_Job_Scheduler_Not_Inited");
            }
            // Key format must match the identity set in startJob; triggerJob fires the job once
            // now, independent of its cron trigger.
            JobKey jobKey = new JobKey("Job" + id.toString());
            this.scheduler.triggerJob(jobKey);
        } catch (SchedulerException e) {
            log.error("计划任务", e);
            // Quartz's checked SchedulerException is logged, then wrapped in ApplicationException
            // and rethrown.
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Checks run in the order cron, class lookup, Job type, and the resolved class is returned so
     * startJob can instantiate it without looking it up again.
     */
    protected Class<?> validatePlanJob(PlanJob planJob) {
        if (!CronExpression.isValidExpression(planJob.getSchedule())) {
            // The message carries the rejected schedule string itself.
            throw new ApplicationException(planJob.getSchedule());
        }
        // Resolves the job name against the base package; a null result means no such class was
        // found.
        Class<?> clazz = Utility.getClass(Constant.BASE_PACKAGE, planJob.getJob());
        if (clazz == null) {
            throw new AppException("Server_Plan_Job_Class_Not_Exist");
        }
        if (!Job.class.isAssignableFrom(clazz)) {
            throw new AppException("Server_Plan_Job_Must_IJob");
        }
        return clazz;
    }

    /**
     * 开始运行对应的作业
     *
     * @param planJob 计划作业
     */
    public void startJob(PlanJob planJob) {
        try {
            if (!config.isPlanJobEnable()) {
                return;
            }
            Class<?> clazz = validatePlanJob(planJob);
            // Needs an accessible no-argument constructor; otherwise IllegalAccessException or
            // InstantiationException is caught below and wrapped.
            Job job = (Job) clazz.newInstance();
            // Row id and name go into the job data map, readable by the job when it runs.
            JobDetail jobDetail = JobBuilder
                    .newJob(job.getClass())
                    .withIdentity("Job" + planJob.getId().toString())
                    .usingJobData("id", planJob.getId())
                    .usingJobData("name", planJob.getName())
                    .build();
            CronScheduleBuilder cron = CronScheduleBuilder.cronSchedule(planJob.getSchedule());
            // Trigger key "Trigger" plus id is what removeJob pauses and unschedules.
            CronTrigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity("Trigger" + planJob.getId().toString())
                    .withSchedule(cron)
                    .build();

            // Throws if the job key is already registered, which is why updatePlanJob calls
            // removeJob first.
            this.scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException | IllegalAccessException | InstantiationException e) {
            log.error("计划任务", e);
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * 移除对应的作业
     *
     * @param id 作业Id
     */
    public void removeJob(Long id) {
        try {
            if (!config.isPlanJobEnable()) {
                return;
            }
            JobKey jobKey = new JobKey("Job" + id.toString());
            TriggerKey triggerKey = new TriggerKey("Trigger" + id.toString());
            // Pause, unschedule, then delete; Quartz's unscheduleJob and deleteJob report false
            // rather than throwing when the key is absent.
            this.scheduler.pauseTrigger(triggerKey);
            this.scheduler.unscheduleJob(triggerKey);
            this.scheduler.deleteJob(jobKey);
        } catch (SchedulerException e) {
            log.error("计划任务", e);
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * 服务启动的时候，启动所有计划作业
     */
    public void startJobs() {
        // Startup, like startJob and removeJob, silently skips scheduling when disabled.
        if (!config.isPlanJobEnable()) {
            return;
        }
        // Loads every row at once, without paging.
        List<PlanJob> planJobs = this.planJobRepository.findAll();
        for (PlanJob planJob : planJobs) {
            log.info("startJobs: {}", "PlanJob:" + planJob.getJob() + "->" + planJob.getSchedule());
            // A failing job is logged and skipped, so later jobs are still scheduled.
            try {
                startJob(planJob);
            } catch (RuntimeException e) {
                log.error("计划任务", e);
            }
        }
    }

    /**
     * 计划任务开始执行时，更改状态
     *
     * @param id 作业id
     */
    @Transactional(rollbackFor = Exception.class)
    public void start(Long id) {
        // get() throws NoSuchElementException when no row has this id.
        PlanJob planJob = this.planJobRepository.findById(id).get();
        planJob.setLastStartTime(new Date());
        // Clearing the finish time marks the row as mid-run until end sets it again.
        planJob.setLastFinishTime(null);
        planJob.setIsRunning(true);
        this.planJobRepository.save(planJob);
    }

    /**
     * 计划任务执行结束时，更改状态及写入日志
     *
     * @param id 作业id
     * @param ex 异常
     */
    @Transactional(rollbackFor = Exception.class)
    public void end(Long id, Exception ex) {
        PlanJob planJob = this.planJobRepository.findById(id).get();
        planJob.setLastFinishTime(new Date());
        // A null exception means success, on both the row and the log entry.
        planJob.setLastIsSuccess(ex == null);
        planJob.setIsRunning(false);

        PlanJobLog planJobLog = new PlanJobLog();
        planJobLog.setPlanJobId(id);
        planJobLog.setIsSuccess(ex == null);
        // Start time is the value start stored, so end expects start to have run first for the
        // same id.
        planJobLog.setStartTime(planJob.getLastStartTime());
        planJobLog.setFinishTime(planJob.getLastFinishTime());
        // Message is cut to at most 450 characters; StringUtils.truncate passes a null message
        // through as null.
        planJobLog.setMessage(ex == null ? null : StringUtils.truncate(ex.getMessage(), 450));
        this.planJobLogRepository.save(planJobLog);

        // The row is saved after the log entry, within the same transaction.
        this.planJobRepository.save(planJob);
    }
}
