/*
 * Pairs a process property code with a role property code for picking handlers by role; chained
 * setters return this so calls can be strung together.
 */
package cn.com.solsarel.model.extension;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @title: 处理人角色参数
 */
@ApiModel("处理人角色参数")
@Data
@Accessors(chain = true)
public class DestinationRoleParam {

    @ApiModelProperty("流程属性代码")
    private String processPropertyCode;

    @ApiModelProperty("角色属性代码")
    private String rolePropertyCode;
}
