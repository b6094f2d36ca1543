/*
 * Single-value mutable holder; Lombok equality compares the held values, and the chained setter
 * returns the holder so calls can be combined.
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

/**
 * 引用（输出参数）：被调用方法通过 setValue 回传结果
 */
@ApiModel(value = "引用")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class Reference<T> {
	@ApiModelProperty("值")
	private T value;
}
