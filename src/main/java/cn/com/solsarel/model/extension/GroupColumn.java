/*
 * Describes one grouping column for an aggregation: a column expression, the property its value is
 * output as, a data type and, for time values, a DateTimeGroupType; Lombok generates accessors,
 * and equality also compares fields inherited from EntityBase.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.DateTimeGroupType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @title: 聚合字段
 */
@ApiModel("聚合字段")
@Data
@EqualsAndHashCode(callSuper = true)
public class GroupColumn extends EntityBase {

    /**
     * The no-argument form leaves every field null, so frameworks can create the object and fill
     * it through setters.
     */
    public GroupColumn(){}

    public GroupColumn(String columnExp, String property, String dataType, DateTimeGroupType dateTimeGroupType){
        this.columnExp = columnExp;
        this.property = property;
        this.dataType = dataType;
        this.dateTimeGroupType = dateTimeGroupType;
    }


    @ApiModelProperty("聚合字段")
    private String columnExp;

    @ApiModelProperty("输出属性")
    private String property;

    @ApiModelProperty("数据类型")
    private String dataType;


    @ApiModelProperty("时间聚合类型")
    private DateTimeGroupType dateTimeGroupType;
}
