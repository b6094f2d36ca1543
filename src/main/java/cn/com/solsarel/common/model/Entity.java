/*
 * Lombok bean naming an entity for API output together with its description and table name, with
 * chainable setters, value equality over all three fields and generated field-name constants.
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

@ApiModel(value = "实体")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@FieldNameConstants(asEnum = false)
public class Entity {
	@ApiModelProperty("名称")
	private String name;

	@ApiModelProperty("说明")
	private String description;

	@ApiModelProperty("表名")
	private String tableName;
}
