/*
 * Holds one condition that compares a named property with a string value through an Operator, plus
 * a logical connector, a priority and a result flag; chained setters return the rule itself, so it
 * can be built fluently.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.model.enums.LogicalOperator;
import cn.com.solsarel.model.enums.Operator;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @title: 判断规则
 */
@ApiModel("判断规则")
@Data
@Accessors(chain = true)
public class JudgementRule {

    /**
     * With this constructor priority starts at 0 and result at false, their primitive defaults,
     * while the reference fields stay null.
     */
    public JudgementRule(){}

    public JudgementRule(String property, Operator operator, String value, LogicalOperator logicalOperator,
                         int priority, boolean result){
        this.property = property;
        this.operator = operator;
        this.value = value;
        this.logicalOperator = logicalOperator;
        this.priority = priority;
        this.result = result;
    }

    @ApiModelProperty("属性")
    private String property;

    @ApiModelProperty("符号")
    private Operator operator;

    /**
     * Kept as text whatever the property's type.
     */
    @ApiModelProperty("值")
    private String value;

    @ApiModelProperty("连接符")
    private LogicalOperator logicalOperator;

    @ApiModelProperty("优先级")
    private int priority;

    @ApiModelProperty("结果")
    private boolean result;
}
