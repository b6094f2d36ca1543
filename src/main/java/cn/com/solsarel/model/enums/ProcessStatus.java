/*
 * Process states: InProcess while running; the other five name finished, rejected, recalled,
 * cancelled and closed outcomes.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 流程状态
 */
@ApiModel("流程状态")
public enum ProcessStatus {
    @ApiModelProperty("进行中")
    InProcess,

    @ApiModelProperty("已完成")
    Finished,

    @ApiModelProperty("已拒回")
    Rejected,

    @ApiModelProperty("已撤回")
    Recalled,

    @ApiModelProperty("已撤销")
    Cancelled,

    @ApiModelProperty("已关闭")
    Closed
}
