/*
 * Categories of translated text: model, enum, dictionary, menu permission and view texts, plus
 * static strings of the front end and back end.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 多语言类别
 */
@ApiModel("多语言类别")
public enum I18nType {
    @ApiModelProperty("模型")
    Model,

    @ApiModelProperty("枚举")
    Enum,

    @ApiModelProperty("字典")
    Dict,

    @ApiModelProperty("菜单权限")
    Permission,

    @ApiModelProperty("视图")
    DataView,

    @ApiModelProperty("前端静态文本")
    Front,

    @ApiModelProperty("后端静态文本")
    Server
}
