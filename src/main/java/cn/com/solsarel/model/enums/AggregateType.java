/*
 * Aggregation kinds for grouped data; counting is the only one defined.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 聚合类型
 */
@ApiModel("聚合类型")
public enum AggregateType {
    @ApiModelProperty("计数")
    Count
}
