/*
 * Lombok bean for one enum entry: the enum type name, the constant key and its display value. The
 * all-args constructor takes them in declaration order (enumType, key, value), and equality
 * compares all three.
 */
package cn.com.solsarel.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

@ApiModel(value = "枚举项")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants(asEnum = false)
public class EnumItem {
	@ApiModelProperty("枚举类型")
	private String enumType;

	@ApiModelProperty("键")
	private String key;

	@ApiModelProperty("值")
	private String value;
}
