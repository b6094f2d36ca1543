package cn.com.solsarel.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 自定义配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "setting")
public class PropertyConfig {
    // 是否支持自定义表
    private boolean supportCustomModel;
    // 到期时间
    private int expire = 2880;
    // 超时
    private int timeout;
    // 文件路径
    private String filePath = "file";
    // 后台管理平台访问地址
    private String adminUrl;
    // 是否启用国际版
    private boolean i18nEnable;
    // 是否启用多实例
    private boolean multiInstanceEnable;
    // 是否启用定时任务
    private boolean planJobEnable;
    // 是否启用任务队列
    private boolean taskQueueEnable;
    // 任务队列最大重试次数
    private int taskQueueMaxRetry = 10;
    // 是否启用工作流邮件
    private boolean workflowMail;
    // 心跳间隔时间
    private int heartInterval = 10;
    // 心跳过期时间
    private int heartExpire = 60;
    // 是否启用接口前置参数校验
    private boolean validateApi = false;
}
