/*
 * Two view layouts, a table view or a form view.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 视图类型
 */
@ApiModel("视图类型")
public enum ViewType {
    @ApiModelProperty("表格视图")
    TableView,

    @ApiModelProperty("表单视图")
    FormView
}
