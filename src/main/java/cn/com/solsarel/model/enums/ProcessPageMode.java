/*
 * How a process step's screen opens: a popup custom form, a popup custom component, or navigation
 * to a custom page.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 界面模式
 */
@ApiModel("界面模式")
public enum ProcessPageMode {
    @ApiModelProperty("弹出自定义表单")
    Form,

    @ApiModelProperty("弹出自定义组件")
    Component,

    @ApiModelProperty("跳转自定义页面")
    Page
}
