/*
 * Where table data lives: in an outer linked table, or stored within the owning table.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 表数据存储方式
 */
@ApiModel("表数据存储方式")
public enum TableStoreType {
    @ApiModelProperty("外部关联表")
    Outer,

    @ApiModelProperty("表内存储")
    Inner
}
