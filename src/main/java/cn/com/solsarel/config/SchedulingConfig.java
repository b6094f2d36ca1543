package cn.com.solsarel.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

// 定时任务配置（在配置文件中添加scheduling.enable=false关闭定时任务）
@Configuration
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling", name = "enable", matchIfMissing = true)
public class SchedulingConfig {
}
