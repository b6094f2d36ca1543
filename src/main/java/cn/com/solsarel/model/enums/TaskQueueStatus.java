/*
 * Queue entry states: pending, failed awaiting retry, finished, failed, or cancelled; Retry and
 * Failed both follow a failed attempt.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 状态
 */
@ApiModel("状态")
public enum TaskQueueStatus {
    @ApiModelProperty("未处理")
    Pending,

    @ApiModelProperty("失败待重试")
    Retry,

    @ApiModelProperty("已完成")
    Finish,

    @ApiModelProperty("已失败")
    Failed,

    @ApiModelProperty("已取消")
    Cancel
}
