/*
 * Non-persistent ViewColumn subtype that adds one chainable setter taking the alignment as text.
 */
package cn.com.solsarel.common.model;

import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.Align;

import io.swagger.annotations.ApiModel;

import org.apache.commons.lang3.EnumUtils;

/**
 * 导出列：视图列的非持久化形式，可直接作为视图列交给 ViewData 导出
 */
@ApiModel(value = "导出列")
public class Column extends ViewColumn {

	/**
	 * 按名称设置对齐方式（不区分大小写，如 "center"、"Left"），无法识别时为空
	 */
	public Column setAlign(String align) {
		// EnumUtils returns null for null or unknown names, so, e.g., middle leaves the column
		// without alignment.
		setAlign(EnumUtils.getEnumIgnoreCase(Align.class, align));
		return this;
	}
}
