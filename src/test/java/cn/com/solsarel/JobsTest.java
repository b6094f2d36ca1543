/*
 * Drives serial numbers, the task queue, plan jobs, heartbeat and metrics through HTTP endpoints,
 * injected services, repositories and the Quartz scheduler. The Spring context is shared, so tests
 * that change state restore it in finally blocks: max retry, the plan-job flag, heartbeat expiry,
 * the worker id, the TaskQueue sequence row and a logger level. Task outcomes are read back as
 * TaskQueueLog rows through logsOf. Work on scheduler threads is observed by polling with await,
 * and runPlanJob wraps the add, execute, wait and remove cycle that both plan-job tests share.
 */
package cn.com.solsarel;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.solsarel.common.base.JobBase;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.job.MetricsMonitorJob;
import cn.com.solsarel.job.TaskQueueJob;
import cn.com.solsarel.model.entity.PlanJobLog;
import cn.com.solsarel.model.entity.ServerInstance;
import cn.com.solsarel.model.entity.TaskQueue;
import cn.com.solsarel.model.entity.TaskQueueLog;
import cn.com.solsarel.model.enums.TaskQueueStatus;
import cn.com.solsarel.repository.PlanJobLogRepository;
import cn.com.solsarel.repository.ServerInstanceRepository;
import cn.com.solsarel.repository.TaskQueueLogRepository;
import cn.com.solsarel.repository.TaskQueueRepository;
import cn.com.solsarel.service.SettingService;
import cn.com.solsarel.service.SystemService;
import cn.com.solsarel.service.TaskQueueService;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Serial numbers, plan jobs, task queue, heartbeat and metrics, driven in the shared context (plan
 * jobs and the task queue are off there; the tests switch a flag on only while they run).
 */
class JobsTest extends ApiTestBase {
    /**
     * Mutable settings object; tests overwrite values and put the previous ones back.
     */
    @Autowired PropertyConfig config;
    @Autowired Scheduler scheduler;
    @Autowired TaskQueueService taskQueueService;
    @Autowired TaskQueueRepository taskQueueRepository;
    @Autowired TaskQueueLogRepository taskQueueLogRepository;
    @Autowired PlanJobLogRepository planJobLogRepository;
    @Autowired SettingService settingService;
    @Autowired SystemService systemService;
    @Autowired ServerInstanceRepository serverInstanceRepository;
    @Autowired MetricsMonitorJob metricsMonitorJob;
    @Autowired JdbcTemplate jdbc;

    /** A plan job that always fails, named in PlanJob.job as "JobsTest$FailingJob". */
    public static class FailingJob extends JobBase {
        @Override
        protected void execute() {
            // This message is what failedPlanJobIsLoggedWithItsError expects to find in the plan
            // job log.
            throw new IllegalStateException("failing job");
        }
    }

    @Test
    void serialNumbersAreSuccessiveAcrossTwoManualRuns() {
        String token = adminToken();
        // A random code keeps the setting key unique, so the final value check cannot see a
        // leftover from another run.
        String code = "Jobs" + UUID.randomUUID();
        // The method string joins package, class and method with slashes. Each param is a JSON
        // literal, so strings carry their own quotes.
        JsonNode task = post("/api/TaskQueue/add", Map.of("method", "cn.com.solsarel.service/SettingService/setByCode",
                "param1", "\"" + code + "\"", "param2", "\"v1\"", "status", "Pending"), token).path("data");
        for (int i = 0; i < 2; i++) {
            // A code of 0 means success, and each manual execute writes one log row with a fresh
            // serial.
            assertThat(post("/api/TaskQueue/execute", Map.of("id", task.path("id").asLong()), token).path("code").asInt()).isZero();
        }
        List<String> serials = logsOf(task.path("id").asLong()).stream().map(TaskQueueLog::getSerialNo).sorted().toList();
        // TQ plus 8 and 6 digits is a fixed width of 16 characters, so sorting the strings also
        // orders the counters.
        assertThat(serials).hasSize(2).allMatch(s -> s.matches("TQ\\d{8}\\d{6}"));
        // substring(10) drops TQ and the first eight digits, leaving the six-digit counter; for
        // example, 000041 must be followed by 000042.
        assertThat(Long.parseLong(serials.get(1).substring(10))).isEqualTo(Long.parseLong(serials.get(0).substring(10)) + 1);
        assertThat(settingService.getByCode(code, null)).isEqualTo("v1");
    }

    @Test
    void serialNumbersKeepGrowingPastTheirDigits() {
        String token = adminToken();
        String prefix = "S" + UUID.randomUUID().toString().substring(0, 8);
        // Snapshot of the shared TaskQueue sequence row, so the finally block can put it back.
        Map<String, Object> setting = jdbc.queryForMap("select prefix, date_format, serial_bit from bas_sequence_setting where code = 'TaskQueue'");
        // A one-digit serial with no date part: the tenth and eleventh serials need two digits,
        // and the test expects them written in full as prefix10 and prefix11.
        jdbc.update("update bas_sequence_setting set prefix = ?, date_format = null, serial_bit = 1 where code = 'TaskQueue'", prefix);
        try {
            long task = post("/api/TaskQueue/add", Map.of("method", "cn.com.solsarel.service/SettingService/setByCode",
                    "param1", "\"Jobs" + prefix + "\"", "param2", "\"v\"", "status", "Pending"), token).path("data").path("id").asLong();
            // Eleven runs go one past the largest single-digit counter.
            for (int i = 0; i < 11; i++) {
                post("/api/TaskQueue/execute", Map.of("id", task), token);
            }
            assertThat(logsOf(task)).extracting(TaskQueueLog::getSerialNo)
                    .containsExactlyInAnyOrder(IntStream.rangeClosed(1, 11).mapToObj(i -> prefix + i).toArray(String[]::new));
        } finally {
            jdbc.update("update bas_sequence_setting set prefix = ?, date_format = ?, serial_bit = ? where code = 'TaskQueue'",
                    setting.get("prefix"), setting.get("date_format"), setting.get("serial_bit"));
        }
    }

    @Test
    void taskQueueJobRunsAQueuedCallWithJsonParameters() throws Exception {
        String code = "Jobs" + UUID.randomUUID();
        TaskQueue task = taskQueueService.addTaskQueue(SettingService.class, "setByCode", code, "v2");
        // Scheduled straight on Quartz with an immediate trigger because queue polling is off in
        // this context. The identity is unique per task id, and the id is passed as a string in
        // the job data.
        scheduler.scheduleJob(JobBuilder.newJob(TaskQueueJob.class).withIdentity("TaskQueueJob" + task.getId())
                .usingJobData("taskQueueId", task.getId().toString()).build(), TriggerBuilder.newTrigger().startNow().build());
        // The job runs on a scheduler thread, so the status is polled until it reaches Finish.
        await(() -> taskQueueRepository.findById(task.getId()).get().getStatus() == TaskQueueStatus.Finish);
        assertThat(settingService.getByCode(code, null)).isEqualTo("v2");
        assertThat(logsOf(task.getId())).singleElement().extracting(TaskQueueLog::getIsSuccess).isEqualTo(true);
    }

    @Test
    void failedTaskRetriesWithBackoffThenFailsAtMaxRetryAndCanBeCancelled() {
        String token = adminToken();
        // Saved before lowering it to 2 and restored in finally.
        int maxRetry = config.getTaskQueueMaxRetry();
        config.setTaskQueueMaxRetry(2);
        try {
            // The assertions below expect this call to fail every time with the same message.
            TaskQueue task = taskQueueService.addTaskQueue(TaskQueueService.class, "ApiOutLogTest");
            post("/api/TaskQueue/execute", Map.of("id", task.getId()), token);
            TaskQueue retry = taskQueueRepository.findById(task.getId()).get();
            assertThat(retry.getStatus()).isEqualTo(TaskQueueStatus.Retry);
            // The first failure sets status Retry with a next time roughly 8 to 11 seconds ahead;
            // the window absorbs the time spent since execute.
            assertThat(retry.getNextTime().getTime() - System.currentTimeMillis()).isBetween(8_000L, 11_000L);
            post("/api/TaskQueue/execute", Map.of("id", task.getId()), token);
            TaskQueue failed = taskQueueRepository.findById(task.getId()).get();
            // With max retry 2, the second failure reaches the limit, so the task is Failed and
            // nextTime is cleared.
            assertThat(failed.getStatus()).isEqualTo(TaskQueueStatus.Failed);
            assertThat(failed.getNextTime()).isNull();
            assertThat(logsOf(task.getId())).hasSize(2).allMatch(l -> !l.getIsSuccess() && "测试事务".equals(l.getMessage()));
            // Cancel is still accepted for a task that has already failed.
            post("/api/TaskQueue/cancel", Map.of("id", task.getId()), token);
            assertThat(taskQueueRepository.findById(task.getId()).get().getStatus()).isEqualTo(TaskQueueStatus.Cancel);
        } finally {
            config.setTaskQueueMaxRetry(maxRetry);
        }
    }

    @Test
    void planJobIsScheduledRunsOnExecuteAndIsUnscheduledOnRemove() throws Exception {
        // The schedule does not fire during the test, so the only run is the one triggered through
        // execute.
        PlanJobLog log = runPlanJob("job.TestJob");
        assertThat(log.getIsSuccess()).isTrue();
        assertThat(log.getStartTime()).isNotNull();
        assertThat(log.getFinishTime()).isNotNull();
    }

    @Test
    void failedPlanJobIsLoggedWithItsError() throws Exception {
        // The nested class is named by its binary name with the dollar sign.
        PlanJobLog log = runPlanJob("JobsTest$FailingJob");
        assertThat(log.getIsSuccess()).isFalse();
        assertThat(log.getMessage()).isEqualTo("failing job");
    }

    @Test
    void planJobCrudWorksWhilePlanJobsAreDisabled() {
        String token = adminToken();
        // With plan jobs off, add, update and remove still succeed, but execute is refused.
        config.setPlanJobEnable(false);
        JsonNode job = post("/api/PlanJob/add", Map.of("name", "off-" + UUID.randomUUID(), "job", "job.TestJob", "schedule", "0 0 0 1 1 ? 2099"), token);
        assertThat(job.path("code").asInt()).isZero();
        long id = job.path("data").path("id").asLong();
        JsonNode saved = call(HttpMethod.GET, "/api/PlanJob/get?id=" + id, null, token).path("data");
        // The fetched entity is sent back unchanged through update.
        assertThat(call(HttpMethod.PUT, "/api/PlanJob/update", saved, token).path("code").asInt()).isZero();
        assertThat(post("/api/PlanJob/execute", Map.of("id", id), token).path("code").asInt()).isEqualTo(1);
        assertThat(call(HttpMethod.DELETE, "/api/PlanJob/remove?id=" + id, null, token).path("code").asInt()).isZero();
    }

    @Test
    void heartbeatStandsByThenTakesOverAnExpiredMain() throws Exception {
        // registerServerInstance can assign a new worker id, so the current one is restored in
        // finally.
        int workerId = SnowFlake.workerId();
        int heartExpire = config.getHeartExpire();
        // An expiry of 0 makes any recorded heartbeat stale at once, which lets the second heart
        // call take over as main.
        config.setHeartExpire(0);
        try {
            systemService.registerServerInstance();
            assertThat(SnowFlake.workerId()).isBetween(1, 31);
            systemService.heart();
            // After the first heartbeat, this instance is not yet main, so the scheduler stays in
            // standby.
            assertThat(scheduler.isInStandbyMode()).isTrue();
            // The short sleep ensures the clock has moved past the zero-length expiry.
            Thread.sleep(10);
            systemService.heart();
            ServerInstance self = serverInstanceRepository.findByServerId(SnowFlake.workerId());
            assertThat(self.getIsMain()).isTrue();
            assertThat(scheduler.isInStandbyMode()).isFalse();
            // Deletes this instance's row so it does not linger as main for other tests.
            serverInstanceRepository.delete(self);
        } finally {
            SnowFlake.setWorkerId(workerId);
            config.setHeartExpire(heartExpire);
            // Takes the scheduler out of standby whatever state the test left it in.
            scheduler.start();
        }
    }

    @Test
    void metricsMonitorJobLogsTheActuatorMetrics() {
        // The cast to the logback Logger allows attaching an in-memory appender to this class's
        // logger.
        Logger logger = (Logger) LoggerFactory.getLogger(MetricsMonitorJob.class);
        Level level = logger.getLevel();
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        // DEBUG captures the job's output whatever level is configured; the old level is restored
        // afterwards.
        logger.setLevel(Level.DEBUG);
        try {
            metricsMonitorJob.execute();
            // The metric name is expected in quotes, as it appears in serialized JSON.
            assertThat(appender.list).anyMatch(e -> e.getFormattedMessage().contains("\"jvm.memory.used\""));
        } finally {
            logger.detachAppender(appender);
            logger.setLevel(level);
        }
    }

    /** Adds a PlanJob by HTTP with plan jobs on, runs it now, waits for its log, removes it. */
    private PlanJobLog runPlanJob(String jobClass) throws Exception {
        String token = adminToken();
        // The previous flag value is kept so the finally block can restore it.
        boolean enabled = config.isPlanJobEnable();
        config.setPlanJobEnable(true);
        try {
            long id = post("/api/PlanJob/add", Map.of("name", "job-" + UUID.randomUUID(), "job", jobClass, "schedule", "0 0 0 1 1 ? 2099"), token)
                    .path("data").path("id").asLong();
            // Adding a job with plan jobs on registers a Quartz job keyed "Job" plus the entity
            // id.
            assertThat(scheduler.checkExists(new JobKey("Job" + id))).isTrue();
            assertThat(post("/api/PlanJob/execute", Map.of("id", id), token).path("code").asInt()).isZero();
            // Execution is asynchronous, so the log table is polled by planJobId.
            await(() -> !planJobLogRepository.findAll((r, q, b) -> b.equal(r.get("planJobId"), id)).isEmpty());
            JsonNode job = call(HttpMethod.GET, "/api/PlanJob/get?id=" + id, null, token).path("data");
            // asBoolean(true) returns true when the field is missing, so an absent isRunning also
            // fails the check.
            assertThat(job.path("isRunning").asBoolean(true)).isFalse();
            assertThat(call(HttpMethod.DELETE, "/api/PlanJob/remove?id=" + id, null, token).path("code").asInt()).isZero();
            // Removing the plan job also deletes its Quartz job.
            assertThat(scheduler.checkExists(new JobKey("Job" + id))).isFalse();
            // The schedule never fires during the test, so the first log row belongs to the
            // execute call.
            return planJobLogRepository.findAll((r, q, b) -> b.equal(r.get("planJobId"), id)).get(0);
        } finally {
            config.setPlanJobEnable(enabled);
        }
    }

    private List<TaskQueueLog> logsOf(long taskQueueId) {
        // A JPA specification lambda filtering the logs by taskQueueId.
        return taskQueueLogRepository.findAll((r, q, b) -> b.equal(r.get("taskQueueId"), taskQueueId));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up polling after 10 seconds, checking every 100 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The condition is checked once more after the loop, so a timeout ends in an assertion
        // failure, while a condition that turns true right at the deadline still passes.
        assertThat(condition.getAsBoolean()).isTrue();
    }
}
