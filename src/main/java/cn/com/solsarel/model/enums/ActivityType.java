/*
 * Kinds of process-graph node: start and end markers, interactive steps, decision points, service
 * calls, and the opening and closing of a parallel section.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 节点类型
 */
@ApiModel("节点类型")
public enum ActivityType {
    @ApiModelProperty("开始")
    Begin,

    @ApiModelProperty("结束")
    End,

    @ApiModelProperty("交互")
    Interactive,

    @ApiModelProperty("判断")
    Judgement,

    @ApiModelProperty("服务")
    Service,

    @ApiModelProperty("并行开始")
    ParallelStart,

    @ApiModelProperty("并行结束")
    ParallelEnd
}
