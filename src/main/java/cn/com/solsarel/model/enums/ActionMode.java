/*
 * How a task is dispatched: to one person, to everyone with one completion enough, or to everyone
 * with all required to handle it.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 任务处理方式
 */
@ApiModel("任务处理方式")
public enum ActionMode {
    @ApiModelProperty("任务只发一人")
    Single,

    @ApiModelProperty("任务发给所有人，只需一人处理")
    AllForOne,

    @ApiModelProperty("任务发给所有人，需要所有人处理")
    AllForAll
}
