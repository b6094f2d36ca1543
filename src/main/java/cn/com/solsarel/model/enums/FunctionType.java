package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;

/**
 * @title: 功能类型
 */
@ApiModel("功能类型")
public enum FunctionType {
}
