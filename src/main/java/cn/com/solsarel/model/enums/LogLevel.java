/*
 * Log categories: business, system, exception and trace; the labels name kinds of record, not
 * severity thresholds.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 日志级别
 */
@ApiModel("日志级别")
public enum LogLevel {
    @ApiModelProperty("业务")
    Business,

    @ApiModelProperty("系统")
    System,

    @ApiModelProperty("异常")
    Exception,

    @ApiModelProperty("跟踪")
    Trace
}
