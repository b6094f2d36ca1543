/*
 * Horizontal alignment choices, Left, Center or Right, documented for Swagger with Chinese labels.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 对齐方式
 */
@ApiModel("对齐方式")
public enum Align {
    @ApiModelProperty("左对齐")
    Left,

    @ApiModelProperty("居中")
    Center,

    @ApiModelProperty("右对齐")
    Right
}
