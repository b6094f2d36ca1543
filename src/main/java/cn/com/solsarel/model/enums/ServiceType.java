/*
 * How a service node runs: an internal method, an internal API, or an external API.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 服务类型
 */
@ApiModel("服务类型")
public enum ServiceType {
    @ApiModelProperty("内部方法")
    Method,

    @ApiModelProperty("内部服务")
    InnerAPI,

    @ApiModelProperty("外部服务")
    OuterAPI
}
