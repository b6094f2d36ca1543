/*
 * Status of an application: under approval (Running), finished, or rejected and sent back.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 申请状态
 */
@ApiModel("申请状态")
public enum ApplicationStatus {
    @ApiModelProperty("审批中")
    Running,

    @ApiModelProperty("已完成")
    Finished,

    @ApiModelProperty("已拒回")
    Rejected
}
