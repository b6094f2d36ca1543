/*
 * Describes one aggregate computation: an AggregateType applied to a column expression, the
 * property the result is output as, and its data type; it mirrors GroupColumn's field layout, and
 * equality includes EntityBase fields.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.AggregateType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @title: 聚合方法
 */
@ApiModel("聚合方法")
@Data
@EqualsAndHashCode(callSuper = true)
public class GroupMethod extends EntityBase {

    public GroupMethod(){}

    /**
     * Arguments follow field declaration order except aggregateType, which comes first here.
     */
    public GroupMethod(AggregateType aggregateType, String columnExp, String property, String dataType){
        this.aggregateType = aggregateType;
        this.columnExp = columnExp;
        this.property = property;
        this.dataType = dataType;
    }

    @ApiModelProperty("聚合类型")
    private AggregateType aggregateType;

    @ApiModelProperty("聚合字段")
    private String columnExp;

    @ApiModelProperty("输出属性")
    private String property;

    @ApiModelProperty("数据类型")
    private String dataType;
}
