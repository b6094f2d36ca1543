/*
 * Events in a process's life: Create and BeforeChange, then actions taken on it such as finish,
 * reject, send back, recall, redirect to another handler, jump, cancel and close.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 流程事件类型
 */
@ApiModel("流程事件类型")
public enum ProcessEventType {
    @ApiModelProperty("创建")
    Create,

    @ApiModelProperty("变更前")
    BeforeChange,

    @ApiModelProperty("完成")
    Finish,

    @ApiModelProperty("拒回")
    Reject,

    @ApiModelProperty("退回")
    Back,

    @ApiModelProperty("撤回")
    Recall,

    @ApiModelProperty("转交")
    Redirect,

    @ApiModelProperty("跳转")
    Goto,

    @ApiModelProperty("撤销")
    Cancel,

    @ApiModelProperty("关闭")
    Close
}
