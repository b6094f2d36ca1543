/*
 * Calls SystemService.heart on a fixed delay, and the bean exists only when
 * setting.multiInstanceEnable is set.
 */
package cn.com.solsarel.job;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.service.SystemService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "setting.multiInstanceEnable")
public class HeartJob {
    private static final Logger log = LoggerFactory.getLogger(HeartJob.class);

    @Autowired
    protected SystemService systemService;

    /**
     * First run 30 seconds after start; later runs start setting.heartInterval seconds (default
     * 30) after the previous one ends.
     */
    @Scheduled(initialDelay = 30, fixedDelayString = "${setting.heartInterval:30}", timeUnit = TimeUnit.SECONDS)
    public void execute(){//only single thread,if executed complete,then next time
        Config.setDefaultMDC();
        try {
            systemService.heart();
        } catch (Exception e) {
            log.error("HeartJob", e);
        }
    }
}
