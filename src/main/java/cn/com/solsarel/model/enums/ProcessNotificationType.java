/*
 * Process notice kinds: a new to-do item, a finish, or a rejection.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 流程通知类型
 */
@ApiModel("流程通知类型")
public enum ProcessNotificationType {
    @ApiModelProperty("待办")
    Todo,

    @ApiModelProperty("完成")
    Finish,

    @ApiModelProperty("拒回")
    Reject
}
