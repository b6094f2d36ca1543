/*
 * Base for Quartz jobs. It reads the plan job's id and name from the job data map, then surrounds
 * the subclass's execute() with start and end records in PlanJobService, and on failure also
 * writes an exception log.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.service.LogService;
import cn.com.solsarel.service.PlanJobService;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Quartz will not run two executions of the same job detail at once, which keeps the id and name
 * fields from being overwritten during a run.
 */
@DisallowConcurrentExecution
public abstract class JobBase implements Job {
	private final static Logger log = LoggerFactory.getLogger(JobBase.class);

	public JobBase() {
	}

	@Override
	public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
		JobDataMap jobDataMap = jobExecutionContext.getJobDetail().getJobDataMap();
		id = jobDataMap.getLong("id");
		name = jobDataMap.getString("name");
		Config.setDefaultMDC();
		try {
			planJobService.start(id);
			log.trace(name + " job started");
			execute();
			// Passing null as the exception marks the run as successful.
			planJobService.end(id, null);
			log.trace(name + " job finished ");
		} catch (Exception ex) {
			log.trace(name + " job error " + ex.getMessage());
			log.error(name, ex);
			planJobService.end(id, ex);
			logService.saveExceptionLog(ex);
		}
	}

	protected abstract void execute();

	protected long id;
	protected String name;

	@Autowired
	PlanJobService planJobService;
	@Autowired
	protected LogService logService;

}
