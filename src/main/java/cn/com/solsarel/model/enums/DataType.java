/*
 * Value types a field can hold: text, whole and decimal numbers, date-time, yes/no, an ID key and
 * a long integer key.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 数据类型
 */
@ApiModel("数据类型")
public enum DataType {
    @ApiModelProperty("字符串")
    String,

    @ApiModelProperty("整数")
    Integer,

    @ApiModelProperty("小数")
    Decimal,

    @ApiModelProperty("日期")
    DateTime,

    @ApiModelProperty("是/否")
    Boolean,

    @ApiModelProperty("唯一键")
    ID,

    @ApiModelProperty("长整键")
    BigInteger
}
