package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;

/**
 * @title: 时间聚合类型
 */
@ApiModel("时间聚合类型")
public enum DateTimeGroupType {
}
