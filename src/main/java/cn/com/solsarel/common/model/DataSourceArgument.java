/*
 * Lombok bean with chainable setters describing one stored-procedure argument: its name, Java type
 * and position. FieldNameConstants generates string constants for the three field names, and
 * equality compares all three fields.
 */
package cn.com.solsarel.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

@ApiModel(value = "数据源参数")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@FieldNameConstants(asEnum = false)
public class DataSourceArgument {
	// 存储过程参数名，如 p_page_size 或 @p_page_size
	@ApiModelProperty("参数名")
	private String argumentName;

	// 参数对应的Java类型
	@ApiModelProperty("参数类型")
	private Class<?> argumentType;

	/**
	 * Plain int, so an argument whose position was never set reads as 0.
	 */
	@ApiModelProperty("顺序号")
	private int orderNo;
}
