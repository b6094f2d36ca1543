/*
 * Supported database kinds; Utility's type mapping applies MySQL rules to any value except
 * SqlServer and DaMeng.
 */
package cn.com.solsarel.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 数据库类型
 */
@ApiModel("数据库类型")
public enum DbType {
    @ApiModelProperty("MySQL")
    MySql,

    @ApiModelProperty("SQL Server")
    SqlServer,

    @ApiModelProperty("达梦")
    DaMeng
}
