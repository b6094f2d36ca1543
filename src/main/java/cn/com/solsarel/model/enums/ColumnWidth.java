/*
 * Field widths in twelfths of a row: Column6 is 6/12, a half.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 栏位宽度
 */
@ApiModel("栏位宽度")
public enum ColumnWidth {
    /**
     * Declaration order is not by width, so ordinal() won't sort them.
     */
    @ApiModelProperty("整行")
    Column12,

    @ApiModelProperty("二分之一")
    Column6,

    @ApiModelProperty("三分之一")
    Column4,

    @ApiModelProperty("三分之二")
    Column8,

    @ApiModelProperty("四分之一")
    Column3,

    @ApiModelProperty("四分之三")
    Column9,

    @ApiModelProperty("六分之一")
    Column2
}
