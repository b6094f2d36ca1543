/*
 * Task kinds: starting a process, handling a step (Outcome), or leaving a comment (Message).
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 任务类型
 */
@ApiModel("任务类型")
public enum TaskType {
    @ApiModelProperty("启动")
    Start,

    @ApiModelProperty("处理")
    Outcome,

    @ApiModelProperty("意见")
    Message
}
