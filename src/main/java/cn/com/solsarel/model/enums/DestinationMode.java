/*
 * How a task's handler is chosen: by role, by organization structure, by a process property value,
 * or as the process originator.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 处理人指定方式
 */
@ApiModel("处理人指定方式")
public enum DestinationMode {
    @ApiModelProperty("角色")
    Role,

    @ApiModelProperty("组织结构")
    Organization,

    @ApiModelProperty("流程属性")
    Form,

    @ApiModelProperty("发起人")
    Originator
}
