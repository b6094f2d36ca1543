/*
 * Each interval, walks every metric name the Actuator MetricsEndpoint knows and logs each metric's
 * response as JSON at debug level. The bean exists unless setting.performance.enable is false.
 */
package cn.com.solsarel.job;

import cn.com.solsarel.common.utils.JSON;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.metrics.MetricsEndpoint;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(prefix = "setting.performance",name = "enable",matchIfMissing = true)
public class MetricsMonitorJob {
    private static final Logger log = LoggerFactory.getLogger(MetricsMonitorJob.class);

    @Autowired
    protected MetricsEndpoint endpoint;


    /**
     * First run one minute after start, then setting.performance.interval minutes (default 1)
     * after each run ends.
     */
    @Scheduled(initialDelay = 1, fixedDelayString = "${setting.performance.interval:1}", timeUnit = TimeUnit.MINUTES)
    public void execute(){//only single thread,if executed complete,then next time
        for(String name : endpoint.listNames().getNames()) {
            // A null tag list applies no tag filter, so each response covers the metric across all
            // its tags.
            MetricsEndpoint.MetricResponse metricResponse = endpoint.metric(name,null);
            // The JSON string is built before log.debug is called, so it is produced even when
            // debug output is off.
            log.debug(JSON.toJSONString(metricResponse));
        }
    }



}
