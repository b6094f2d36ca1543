/*
 * Task states: pending, finished or closed, plus Message for a task that records a comment.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 任务状态
 */
@ApiModel("任务状态")
public enum TaskStatus {
    @ApiModelProperty("待处理")
    Pending,

    @ApiModelProperty("已完成")
    Finished,

    @ApiModelProperty("已关闭")
    Closed,

    @ApiModelProperty("意见")
    Message
}
