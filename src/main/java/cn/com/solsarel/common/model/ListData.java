/*
 * Paging wrapper in which totalCount counts every match before paging while data holds one page,
 * so data can be shorter; e.g. page 2 of size 10 over 25 rows gives 5 items with a total of 25.
 */
package cn.com.solsarel.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

@ApiModel(value = "列表数据")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants(asEnum = false)
public class ListData<T> {
	// 总记录数（分页前）
	@ApiModelProperty("总数")
	private int totalCount;

	// 当前页数据
	@ApiModelProperty("数据")
	private List<T> data;
}
