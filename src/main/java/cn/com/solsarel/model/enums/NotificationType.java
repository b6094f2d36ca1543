/*
 * Notification kinds; plain Notification is the only constant defined.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 通知类型
 */
@ApiModel("通知类型")
public enum NotificationType {
    @ApiModelProperty("通知")
    Notification
}
