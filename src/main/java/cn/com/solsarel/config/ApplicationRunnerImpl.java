/*
 * After the application has fully started, this starts the plan-job scheduler and the task queue,
 * each only when its flag in PropertyConfig is enabled. Each service is looked up from the context
 * only in the branch that uses it.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.service.PlanJobService;
import cn.com.solsarel.service.TaskQueueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * Description: 应用完全启动后，在此启动必要的应用级别异步任务
 */
@Component
public class ApplicationRunnerImpl implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(ApplicationRunnerImpl.class);
    @Autowired
    private PropertyConfig config;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // The two flags are checked independently, so either service, both, or neither may be
        // started, in this order.
        if (config.isPlanJobEnable()) {
             PlanJobService planJobService = SpringUtils.getBean(PlanJobService.class);
            planJobService.startJobs();
        }
        if (config.isTaskQueueEnable()) {
            TaskQueueService taskQueueService=SpringUtils.getBean(TaskQueueService.class);
            taskQueueService.start();
        }
    }
}
