/*
 * States of an activity node: pending, finished, closed, or skipped (Pass); the Swagger labels
 * document each constant.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 活动节点状态
 */
@ApiModel("活动节点状态")
public enum ActivityStatus {
    @ApiModelProperty("待处理")
    Pending,

    @ApiModelProperty("已完成")
    Finished,

    @ApiModelProperty("已关闭")
    Closed,

    @ApiModelProperty("已跳过")
    Pass
}
