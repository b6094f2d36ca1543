/*
 * Kind of component opened in a popup: either a table or a form.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 组件
 */
@ApiModel("组件")
public enum ComponentType {
    @ApiModelProperty("弹出表格")
    Table,

    @ApiModelProperty("弹出表单")
    Form
}
