/*
 * Admin interface entry holding an address string; Lombok builds accessors, and equality also
 * compares the inherited EntityBase fields.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.common.base.EntityBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @title: 管理接口
 */
@ApiModel("管理接口")
@Data
@EqualsAndHashCode(callSuper = true)
public class AdminApi extends EntityBase {

    @ApiModelProperty("接口地址")
    private String api;
}
