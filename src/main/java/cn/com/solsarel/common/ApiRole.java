/*
 * Two API roles, back-office and open, each labelled for Swagger by its property annotation.
 */
package cn.com.solsarel.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 接口角色，写入令牌的 role 声明
 */
@ApiModel("接口角色")
public enum ApiRole {
    @ApiModelProperty("后台管理")
    ADMIN,

    @ApiModelProperty("开放接口")
    OPEN
}
