/*
 * Keeps a database-backed queue of deferred method calls and runs them by reflection, with retry.
 * addTaskQueue stores a method as a package/SimpleName/method string plus up to five JSON-encoded
 * arguments in Pending status, and addMailQueue queues a sendMail call the same way. execute()
 * splits that string, fetches the instance through SpringUtils, decodes the arguments to the
 * method's parameter types and invokes it. It records the outcome on the TaskQueue row and on a
 * new TaskQueueLog row as Finish, Retry with a doubling delay, or Failed, and passes the log id to
 * the invoked method through ContextHolder. start() schedules TaskQueueJob with Quartz on a
 * ten-second cron when the queue is enabled.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.job.TaskQueueJob;
import cn.com.solsarel.model.entity.ApiOutLog;
import cn.com.solsarel.model.entity.TaskQueue;
import cn.com.solsarel.model.entity.TaskQueueLog;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.enums.TaskQueueStatus;
import cn.com.solsarel.repository.ApiOutLogRepository;
import cn.com.solsarel.repository.TaskQueueLogRepository;
import cn.com.solsarel.repository.TaskQueueRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 队列任务服务
 *
 */
@Service
public class TaskQueueService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(TaskQueueService.class);

    @Autowired
    protected TaskQueueRepository taskQueueRepository;
    /**
     * Used by ApiOutLogTest; execute() fetches the repository again into a local of the same name,
     * so there this field is shadowed.
     */
    @Autowired
    TaskQueueLogRepository taskQueueLogRepository;
    @Autowired
    ApiOutLogRepository apiOutLogRepository;
    /**
     * Supplies the on/off switch read by start() and the retry ceiling read by execute().
     */
    @Autowired
    protected PropertyConfig config;
    /**
     * Injection is optional, so this may stay null; start() only uses it when config enables the
     * task queue.
     */
    @Autowired(required = false)
    protected Scheduler scheduler;

    /**
     * 新增
     */
    public TaskQueue addTaskQueue(TaskQueue taskQueue) {
        // Same save call as updateTaskQueue; Spring Data inserts a new entity and merges one that
        // already has an id.
        return taskQueueRepository.save(taskQueue);
    }

    /**
     * 更新
     */
    public TaskQueue updateTaskQueue(TaskQueue taskQueue) {
        return taskQueueRepository.save(taskQueue);
    }

    /**
     * 删除
     */
    public void removeTaskQueue(TaskQueue taskQueue) {
        taskQueueRepository.delete(taskQueue);
    }

    /**
     * 查询
     */
    public TaskQueue getTaskQueue(Long id) {
        // Returns null for an unknown id, unlike executeTaskQueue and cancelTaskQueue, which
        // throw.
        return taskQueueRepository.findById(id).orElse(null);
    }

    public TaskQueue getTaskQueue(Example<TaskQueue> example) {
        // Null when nothing matches; Spring Data throws if the example matches more than one row.
        return taskQueueRepository.findOne(example).orElse(null);
    }

    public TaskQueue getTaskQueue(Specification<TaskQueue> spec) {
        return taskQueueRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询列表
     */
    public Page<TaskQueue> queryTaskQueue(ObjectNode filter) {
        //查询条件
        Specification<TaskQueue> predicate = getPredicate(TaskQueue.class, filter);
        //分页排序
        Pageable pages = getPages(filter);
        // Both the where clause and the paging and sorting come from the one filter node, read by
        // ServiceBase.
        return taskQueueRepository.queryAll(predicate, pages);
    }

    public List<TaskQueue> queryTaskQueue(Example<TaskQueue> example) {
        return taskQueueRepository.findAll(example);
    }

    public List<TaskQueue> queryTaskQueue(Specification<TaskQueue> spec) {
        return taskQueueRepository.queryAll(spec);
    }

    // ==================================================================
    // 任务队列，前提是所处理方法已经做了幂等性处理
    // ==================================================================

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method) {
        // Each shorter overload passes null for the missing arguments down to the five-argument
        // form.
        return addTaskQueue(clazz, method, null);
    }

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method, Object param1) {
        return addTaskQueue(clazz, method, param1, null);
    }

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method, Object param1, Object param2) {
        return addTaskQueue(clazz, method, param1, param2, null);
    }

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method, Object param1, Object param2, Object param3) {
        return addTaskQueue(clazz, method, param1, param2, param3, null);
    }

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method, Object param1, Object param2, Object param3, Object param4) {
        return addTaskQueue(clazz, method, param1, param2, param3, param4, null);
    }

    /**
     * 新增任务实例（执行失败则顺延n秒）
     */
    public TaskQueue addTaskQueue(Class<?> clazz, String method, Object param1, Object param2, Object param3, Object param4, Object param5) {
        // execute() later rebuilds the class from just these two parts through Utility.getClass,
        // e.g. cn.com.solsarel.service and SystemService.
        String assemblyName = clazz.getPackage().getName();
        String className = clazz.getSimpleName();

        Method handleMethod = null;
        // Only the name is compared: the first public method, inherited ones included, with that
        // name is taken whatever its parameter types, and execute() repeats the same lookup.
        for (Method methodInfo : clazz.getMethods()) {
            if (methodInfo.getName().equals(method)) {
                handleMethod = methodInfo;
                break;
            }
        }
        // Rejected before anything is saved when no public method has that name.
        if (handleMethod == null) {
            throw new AppException("Server_Method_Not_Exist", method);
        }

        // 通过实体实例化类实例化新增队列
        TaskQueue taskQueue = entityInst.newInstance(TaskQueue.class);
        // Stored as package/SimpleName/method, e.g.
        // cn.com.solsarel.service/TaskQueueService/ApiOutLogTest; execute() splits it on '/' into
        // these three parts.
        taskQueue.setMethod(assemblyName + "/" + className + "/" + method);

        // When present, the ApiOperation value becomes the description; queuing ApiOutLogTest
        // stores 测试任务队列处理日志.
        ApiOperation apiOperation = handleMethod.getAnnotation(ApiOperation.class);
        if (apiOperation != null) taskQueue.setDescription(apiOperation.value());

        // Parameters are stored as JSON text and decoded to the method's parameter types in
        // execute(). A null parameter stays null, and execute() stops collecting at the first null,
        // so later parameters after a null one are dropped.
        taskQueue.setParam1(param1 == null ? null : JSON.toJSONString(param1));
        taskQueue.setParam2(param2 == null ? null : JSON.toJSONString(param2));
        taskQueue.setParam3(param3 == null ? null : JSON.toJSONString(param3));
        taskQueue.setParam4(param4 == null ? null : JSON.toJSONString(param4));
        taskQueue.setParam5(param5 == null ? null : JSON.toJSONString(param5));
        // retryCount is not set here; execute() treats a null retryCount as 0.
        taskQueue.setStatus(TaskQueueStatus.Pending);
        return taskQueueRepository.save(taskQueue);
    }

    /**
     * 执行任务
     */
    public void executeTaskQueue(Long id) {
        // Optional.get() throws NoSuchElementException for an unknown id, before any log row is
        // written.
        TaskQueue taskQueue = taskQueueRepository.findById(id).get();
        execute(taskQueue);
    }

    /**
     * 取消任务
     */
    public void cancelTaskQueue(Long id) {
        // An unknown id throws here too. Clearing nextTime along with setting Cancel leaves the
        // row with no scheduled retry time.
        TaskQueue taskQueue = taskQueueRepository.findById(id).get();
        taskQueue.setStatus(TaskQueueStatus.Cancel);
        taskQueue.setNextTime(null);
        taskQueueRepository.save(taskQueue);
    }

    // ==================================================================
    // 常用任务队列应用
    // ==================================================================

    /**
     * 新增邮件发送队列
     */
    public void addMailQueue(String subject, String body, User to, User cc) {
        // to is dereferenced directly and must not be null; a null cc becomes a null address
        // through the Optional.
        addMailQueue(subject, body, to.getEmail(), Optional.ofNullable(cc).map(User::getEmail).orElse(null));
    }

    /**
     * 新增邮件发送队列
     */
    public void addMailQueue(String subject, String body, String to, String cc) {
        TaskQueue taskQueue = new TaskQueue();
        // sendMail is looked up by name only when the task runs; unlike the generic addTaskQueue,
        // nothing checks here that it exists.
        taskQueue.setMethod("cn.com.solsarel.service/SystemService/sendMail");
        // Stored as JSON text, as execute() decodes them
        taskQueue.setParam1(JSON.toJSONString(subject));
        taskQueue.setParam2(JSON.toJSONString(body));
        taskQueue.setParam3(JSON.toJSONString(to));
        // With cc null, param4 and param5 are both null, so execute() passes only subject, body
        // and to.
        taskQueue.setParam4(cc == null ? null : JSON.toJSONString(cc));
        taskQueue.setStatus(TaskQueueStatus.Pending);
        taskQueueRepository.save(taskQueue);
    }

    // ==================================================================
    // 任务队列处理，代理方式处理回调过程
    // ==================================================================

    /**
     * 执行
     */
    public void execute(TaskQueue taskQueue) {
        TaskQueueLogRepository taskQueueLogRepository = SpringUtils.getBean(TaskQueueLogRepository.class);
        // ServiceBase provides the serial number, using the TaskQueue key, and it is stored on the
        // log row.
        String serialNo = getSerialNo("TaskQueue");
        // 添加执行日志
        TaskQueueLog taskQueueLog = new TaskQueueLog();
        // The id is set before saving because it is later placed in ContextHolder and used to
        // reload this row.
        taskQueueLog.setId(Utility.newId());
        taskQueueLog.setSerialNo(serialNo);
        taskQueueLog.setTaskQueueId(taskQueue.getId());
        // Saved before the try, so a log row exists for every attempt, including ones that fail at
        // class or method lookup.
        taskQueueLogRepository.save(taskQueueLog);
        try {
            // 获取方法
            String assemblyName = taskQueue.getMethod().split("/")[0];
            // A method string with fewer than three '/'-separated parts throws
            // ArrayIndexOutOfBoundsException here, which the outer catch records as a failure.
            String className = taskQueue.getMethod().split("/")[1];
            String methodName = taskQueue.getMethod().split("/")[2];

            //获取所有参数
            List<Object> paramList = new ArrayList<>();
            // Example: param1 and param3 set with param2 null gives a one-element list.
            if (taskQueue.getParam1() != null) {
                paramList.add(taskQueue.getParam1());
                if (taskQueue.getParam2() != null) {
                    paramList.add(taskQueue.getParam2());
                    if (taskQueue.getParam3() != null) {
                        paramList.add(taskQueue.getParam3());
                        if (taskQueue.getParam4() != null) {
                            paramList.add(taskQueue.getParam4());
                            if (taskQueue.getParam5() != null) {
                                paramList.add(taskQueue.getParam5());
                            }
                        }
                    }
                }
            }

            // 获取类中的方法
            Class<?> clazz = Utility.getClass(assemblyName, className);
            // Errors from here up to the inner try are not wrapped; they reach the outer catch
            // directly and take the same retry path.
            if (clazz == null) {
                throw new AppException("Server_Plan_Job_Class_Not_Exist");
            }

            Method methodInfo = null;
            // Same name-only lookup as addTaskQueue, so both pick the same first public method
            // with that name.
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    methodInfo = method;
                    break;
                }
            }
            if (methodInfo == null) {
                throw new AppException("Server_Method_Not_Exist", taskQueue.getMethod());
            }

            try {
                // ApiOutLogTest reads this key to link its ApiOutLog back to this log row.
                ContextHolder.set("TaskQueueLog", taskQueueLog.getId()); // 通过上下文传递任务队列日志ID

                //调用方法（参数按方法参数类型从 JSON 还原）
                Object[] args = new Object[paramList.size()];
                // Stored strings are decoded by position. With more stored strings than
                // parameters, the index throws; with fewer, invoke rejects the argument count.
                // Both end in the failure branch.
                for (int i = 0; i < args.length; i++) args[i] = JSON.parseObject((String) paramList.get(i), methodInfo.getParameterTypes()[i]);
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException,
                // which the catch below unwraps.
                methodInfo.invoke(SpringUtils.getBean(clazz), args);
                //成功结果
                taskQueue.setStatus(TaskQueueStatus.Finish);
                taskQueue.setLastTime(new Date());
                taskQueue.setLastMessage("");
                taskQueue.setNextTime(null);
                if (taskQueue.getRetryCount() == null) taskQueue.setRetryCount(0);
                // The count rises on success as well, so retryCount counts attempts and not only
                // failures.
                taskQueue.setRetryCount(taskQueue.getRetryCount() + 1);
                taskQueueRepository.save(taskQueue);

                // 写成功日志
                taskQueueLog = taskQueueLogRepository.findById(taskQueueLog.getId()).get();
                // The row was reloaded by id just above, so this update starts from the stored
                // row, which the invoked method can reach through the id in ContextHolder.
                taskQueueLog.setIsSuccess(true);
                taskQueueLog.setLogTime(new Date());
                taskQueueLogRepository.save(taskQueueLog);
            } catch (Exception ex) {
                // Logged here with the stack trace; the outer catch stores only the message.
                log.error(ex.getMessage(), ex);

                // 包装异常后交由外层记录失败并安排重试
                if (ex.getCause() != null) {
                    // For InvocationTargetException the cause is the target's own exception, so
                    // its message is the one stored as lastMessage and in the log.
                    throw new ApplicationException(ex.getCause().getMessage(), ex.getCause());
                }
                throw new ApplicationException(ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            // Reached for any failure: lookup, argument decoding, invocation, or saving the
            // success state. A null message is stored as the text null.
            int maxRetry = config.getTaskQueueMaxRetry();
            //报错结果
            taskQueue.setLastMessage(StringUtils.defaultString(ex.getMessage(), "null"));
            if (taskQueue.getRetryCount() == null) {
                taskQueue.setRetryCount(0);
            }
            taskQueue.setRetryCount(taskQueue.getRetryCount() + 1);
            // With maxRetry 3, the first and second failures give retryCount 1 and 2 and schedule
            // retries, and the third sets Failed; a maxRetry of 1 or less fails on the first
            // error. The retry delay is 5·2^retryCount seconds: 10 s after the first failure, 20 s
            // after the second.
            if (taskQueue.getRetryCount() >= maxRetry) {
                taskQueue.setNextTime(null);
                taskQueue.setStatus(TaskQueueStatus.Failed);
            } else {
                // 队列失败则启动重试，按重试次数以5秒为基数成倍延后
                taskQueue.setNextTime(new Date(System.currentTimeMillis() + 5L * (1L << taskQueue.getRetryCount()) * 1000));
                taskQueue.setStatus(TaskQueueStatus.Retry);
            }
            taskQueueRepository.save(taskQueue);

            // 写失败日志
            taskQueueLog = taskQueueLogRepository.findById(taskQueueLog.getId()).get();
            // The log row is reloaded by id before it is marked failed, as on the success path.
            taskQueueLog.setIsSuccess(false);
            taskQueueLog.setLogTime(new Date());
            taskQueueLog.setMessage(StringUtils.defaultString(ex.getMessage(), "null"));
            taskQueueLogRepository.save(taskQueueLog);
        }
    }

    /**
     * 启动任务队列
     */
    public void start() {
        try {
            // With the switch off nothing is scheduled and the optional scheduler is never
            // touched.
            if (!config.isTaskQueueEnable()) return;

            // 通过反射实例化任务类
            Class<?> clazz = TaskQueueJob.class;
            //构建job信息
            Job job = ((Job) clazz.newInstance());
            // The job and the trigger share the fixed identity TaskQueueJob, so a second start()
            // call makes Quartz reject the duplicate job key with a SchedulerException.
            JobDetail jobDetail = JobBuilder.newJob(job.getClass())
                    .withIdentity("TaskQueueJob")
                    .usingJobData("TaskQueueJob", "TaskQueueJob")
                    .build();
            //表达式调度构建器(即任务执行的时间)
            CronScheduleBuilder cron = CronScheduleBuilder.cronSchedule("0/10 * * * * ? ");

            //按新的cronExpression表达式构建一个新的trigger
            CronTrigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity("TaskQueueJob")
                    .withSchedule(cron)
                    .build();
            // 任务队列固定每10秒执行一次
            scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException | IllegalAccessException | InstantiationException e) {
            // Scheduling errors are only logged, so start() returns normally and the queue job is
            // simply not scheduled.
            log.error("任务队列启动失败", e);
        }
    }

    /**
     * This value becomes the task description when the method is queued through addTaskQueue.
     */
    @ApiOperation(value = "测试任务队列处理日志")
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void ApiOutLogTest() {
        // Null when nothing has set the key, as outside execute(); then only the ApiOutLog is
        // saved and no log row is linked.
        Long taskQueueLogId = (Long) ContextHolder.get("TaskQueueLog");
        ApiOutLog apiOutLog = new ApiOutLog();
        apiOutLog.setTaskQueueLogId(taskQueueLogId);
        apiOutLog.setRequestPath("路径");
        apiOutLog.setRequestMethod("POST");
        apiOutLog.setRequestTime(new Date());
        apiOutLog = apiOutLogRepository.save(apiOutLog);
        if (taskQueueLogId != null) {
            // Links the task log row to the new ApiOutLog, and the flush below sends both writes
            // to the database inside this transaction.
            TaskQueueLog taskQueueLog = taskQueueLogRepository.findById(taskQueueLogId).get();
            taskQueueLog.setApiOutLogId(apiOutLog.getId());
            taskQueueLogRepository.save(taskQueueLog);

            // 让变更立刻写入数据库
            taskQueueLogRepository.flush();
        }
        // Always throws, so with rollbackFor Exception the transaction is marked for rollback, and
        // each queued attempt lands in execute()'s failure branch until maxRetry is reached.
        throw new ApplicationException("测试事务");
    }
}
