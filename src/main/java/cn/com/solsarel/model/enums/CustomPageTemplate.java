/*
 * Templates a custom page can use: data maintenance, process handling, report, or matrix table,
 * each named with a Page suffix.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 自定义页面模板
 */
@ApiModel("自定义页面模板")
public enum CustomPageTemplate {
    @ApiModelProperty("数据维护")
    ViewPage,

    @ApiModelProperty("流程处理")
    ProcessPage,

    @ApiModelProperty("报表")
    ReportPage,

    @ApiModelProperty("矩阵表")
    MatrixPage
}
