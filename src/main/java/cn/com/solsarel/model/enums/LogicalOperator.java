/*
 * Connector joining two conditions: And needs both to hold, Or either.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 连接符
 */
@ApiModel("连接符")
public enum LogicalOperator {
    @ApiModelProperty("并且")
    And,

    @ApiModelProperty("或者")
    Or
}
