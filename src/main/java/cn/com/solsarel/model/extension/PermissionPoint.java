/*
 * A permission point code with a checked flag; the boxed Boolean allows null besides true and
 * false.
 */
package cn.com.solsarel.model.extension;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @title: 权限点
 */
@ApiModel("权限点")
@Data
public class PermissionPoint {

    @ApiModelProperty("代码")
    private String code;

    @ApiModelProperty("是否选择")
    private Boolean checked;
}
