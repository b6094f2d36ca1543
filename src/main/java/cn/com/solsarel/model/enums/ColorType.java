/*
 * Color style names, Default through Error; each Swagger label repeats the constant name, so the
 * name itself is the documented value.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 颜色
 */
@ApiModel("颜色")
public enum ColorType {
    @ApiModelProperty("Default")
    Default,

    @ApiModelProperty("Primary")
    Primary,

    @ApiModelProperty("Info")
    Info,

    @ApiModelProperty("Success")
    Success,

    @ApiModelProperty("Warning")
    Warning,

    @ApiModelProperty("Error")
    Error
}
