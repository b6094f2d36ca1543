/*
 * Logs the SnowFlake worker id and the current time as HH:mm:ss each time execute runs, showing
 * which server ran the job and when.
 */
package cn.com.solsarel.job;

import cn.com.solsarel.common.base.JobBase;
import cn.com.solsarel.common.utils.SnowFlake;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestJob extends JobBase {
    private static final Logger log = LoggerFactory.getLogger(TestJob.class);

    @Override
    protected void execute(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        log.info("server is {} , now {}", SnowFlake.workerId(), dateFormat.format(new Date()));
    }
}
