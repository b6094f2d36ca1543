/*
 * Quartz job that reads one page of queued tasks, sorted by nextTime then id, and runs each
 * through TaskQueueService in order, while Quartz keeps two runs of the same job from overlapping.
 * Job data can narrow the run to one task id or change the page size. The first task that throws
 * ends the run: its exception is saved through LogService and rethrown as ApplicationException,
 * with a message resolved from I18nText when the message has the key|arg form and PropertyConfig
 * has i18n turned off.
 */
package cn.com.solsarel.job;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.entity.TaskQueue;
import cn.com.solsarel.model.enums.TaskQueueStatus;
import cn.com.solsarel.repository.TaskQueueRepository;
import cn.com.solsarel.service.I18nTextService;
import cn.com.solsarel.service.LogService;
import cn.com.solsarel.service.TaskQueueService;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

@DisallowConcurrentExecution
public class TaskQueueJob implements Job {
    private static final Logger log = LoggerFactory.getLogger(TaskQueueJob.class);

    @Autowired
    PropertyConfig config;

    @Autowired
    protected TaskQueueService taskQueueService;

    @Autowired
    protected LogService logService;

    @Autowired
    I18nTextService i18nTextService;

    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {//only single thread,if executed complete,then next time
        Config.setDefaultMDC();
        Long id = null;
        // Used when the job data has no pageSize entry.
        int pageSize = 100;
        if (jobExecutionContext != null) {
            JobDataMap jobDataMap = jobExecutionContext.getMergedJobDataMap();
            if (jobDataMap != null) {
                // A "taskQueueId" entry restricts the run to that single task regardless of its
                // status ("id" is the PlanJob id when run as a plan job); "pageSize" must be numeric
                // text or parsing throws.
                if (jobDataMap.containsKey("taskQueueId")) id = jobDataMap.getLongFromString("taskQueueId");
                if (jobDataMap.containsKey("pageSize")) pageSize = jobDataMap.getIntFromString("pageSize");
            }
        }

        // Only page 0 is read, so one run handles at most pageSize tasks and the rest wait for
        // later runs.
        PageRequest pages = PageRequest.of(0, pageSize, Sort.by(Sort.Direction.ASC,"nextTime", "id"));
        // Pending tasks are always picked; Retry tasks once nextTime has come.
        Specification<TaskQueue> filter = (r,q,b)->b.or(b.equal(r.get("status"), TaskQueueStatus.Pending),b.and(b.equal(r.get("status"), TaskQueueStatus.Retry),b.lessThanOrEqualTo(r.get("nextTime"),new Date())));
        if(id!=null) {
            // Copied into an effectively final local so the lambda can capture it.
            Long finalId = id;
            filter = (root, query, criteriaBuilder) -> criteriaBuilder.equal(root.get("id"), finalId);
        }
        // Fetched from the Spring context at each run rather than injected like the services
        // above.
        TaskQueueRepository taskQueueRepository = SpringUtils.getBean(TaskQueueRepository.class);
        Page<TaskQueue> taskQueues = taskQueueRepository.findAll(filter, pages);
        for (TaskQueue taskQueue : taskQueues.getContent()) {
            try {
                taskQueueService.execute(taskQueue);
            }catch (Exception e){
                String message = e.getLocalizedMessage();
                String result = message;
                //国际化
                if(!config.isI18nEnable() && message != null && message.contains("|")){
                    String key = message.split("\\|")[0];
                    I18nText i18nText = i18nTextService.getI18nText(Example.of(new I18nText(true).setCode(key)));
                    // With no matching entry, the raw message is kept.
                    if(i18nText!=null){
                        result = i18nText.getText1();
                        for(int i=0;i<message.split("\\|").length -1; i++) {
                            result = result.replace("{" + i + "}", message.split("\\|")[i+1]);
                        }
                    }
                }

                // The exception is saved before rethrowing, and the throw ends the loop, so the
                // remaining tasks in the page wait for a later run.
                logService.saveExceptionLog(e);
                throw new ApplicationException(result,e);
            }
        }
    }

}
