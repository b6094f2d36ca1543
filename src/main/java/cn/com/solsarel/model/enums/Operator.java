/*
 * Comparison operators for conditions, from Equal through LessThanOrEqual, plus Contains; the
 * OrEqual variants include the boundary, so 5 GreaterThanOrEqual 5 holds.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 运算符
 */
@ApiModel("运算符")
public enum Operator {
    @ApiModelProperty("等于")
    Equal,

    @ApiModelProperty("不等于")
    NotEqual,

    @ApiModelProperty("大于")
    GreaterThan,

    @ApiModelProperty("大于等于")
    GreaterThanOrEqual,

    @ApiModelProperty("小于")
    LessThan,

    @ApiModelProperty("小于等于")
    LessThanOrEqual,

    @ApiModelProperty("包含")
    Contains
}
