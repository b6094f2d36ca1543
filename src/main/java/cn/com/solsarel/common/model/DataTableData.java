/*
 * Holds a title and a list of row objects and renders them either as an xlsx workbook or as an
 * HTML table page. The caller's ViewColumn list sets which columns appear and in what order. Each
 * row object is turned into a fastjson JSONObject, and each column's value is read by the column
 * code through Utility.getJsonValue. Dates, Booleans and all other values are then formatted
 * separately for each output.
 */
package cn.com.solsarel.common.model;

import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.Align;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.HtmlUtils;

/**
 * Lombok adds the setters (chained, returning this) and a constructor taking title then source, in
 * field order. The hand-written getTitle and getSource below take the place of the getters Lombok
 * would otherwise generate.
 */
@ApiModel(value = "数据集数据")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@AllArgsConstructor
@FieldNameConstants(asEnum = false)
public class DataTableData<T> {
	private static final Logger log = LoggerFactory.getLogger(DataTableData.class);
	
	private String title;
	private List<T> source;

	/**
	 * Only 1 (spreadsheet bytes) and 2 (HTML string body) give a 200 response. Type 3 still builds
	 * the HTML, but like any other value it ends in a 400 with no body.
	 */
	public ResponseEntity<?> export(Integer returnType, List<ViewColumn> displayColumns) {
		if (returnType == 1) { // excel
			return exportToExcel(displayColumns);
		} else if (returnType == 2 || returnType == 3) { // html
			String content = exportToHtml(displayColumns);
			if (returnType == 2) {
				return ResponseEntity.ok().body(content);
			}
		}
		return ResponseEntity.badRequest().build();
	}

	/**
	 * Row 0 holds the column names and row i+1 holds source item i. With null columns no cells are
	 * written, and with null source only the header is written. Null values leave their cell
	 * uncreated.
	 */
	private ResponseEntity<?> exportToExcel(List<ViewColumn> displayColumns) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Data");
		// 标题行
		Row head = sheet.createRow(0);
		if (displayColumns != null) {
			for (int c = 0; c < displayColumns.size(); c++) {
				head.createCell(c).setCellValue(displayColumns.get(c).getName());
			}
		}
		if (source != null && displayColumns != null) {
			for (int i = 0; i < source.size(); i++) {
				// 转json后便于获取
				JSONObject model = (JSONObject) JSON.toJSON(source.get(i));
				// 创建数据行
				Row row = sheet.createRow(i + 1);
				for (int c = 0; c < displayColumns.size(); c++) {
					Object value = Utility.getJsonValue(model, displayColumns.get(c).getCode());
					if (value != null) {
						// Dates are stored as real date values with a minute-level display format,
						// so the spreadsheet treats them as dates and not as text.
						if (value instanceof Date) {
							CellStyle style = workbook.createCellStyle();
							DataFormat format = workbook.createDataFormat();
							style.setDataFormat(format.getFormat("yyyy-MM-dd HH:mm"));
							Cell cell = row.createCell(c);
							cell.setCellValue((Date) value);
							cell.setCellStyle(style);
						} else if (value instanceof Boolean || boolean.class.isInstance(value)) {
							row.createCell(c).setCellValue((Boolean) value ? "是" : "否");
						} else {
							row.createCell(c).setCellValue(value.toString());
						}
					}
				}
			}
		}
		// The workbook is serialized into memory. An IOException is only printed, and the response
		// then carries whatever bytes reached the stream.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			workbook.write(stream);
			workbook.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ResponseEntity.ok()
				.contentType(MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
				.body(stream.toByteArray());
	}

	/**
	 * Unlike the Excel path, this dereferences displayColumns and source without checks, so both
	 * must be non-null.
	 */
	private String exportToHtml(List<ViewColumn> displayColumns) {
		StringBuilder content = new StringBuilder();
		content = content.append("<html><head>"
				+ "<meta charset=\"UTF-8\">"
				+ "<style>"
				+ "table{border: none; width: 100%; border-collapse: collapse;} "
				+ "th{border:1px solid #000; height:25px; font-weight: bold; font-size: 13px;} "
				+ "td{border: 1px solid #000; height:23px; font-size: 13px; padding-left: 2px; padding-right: 2px;}"
				+ "</style></head>");
		content = content.append("<body>");
		content = content.append("<table><thead>");
		// 标题
		content = content.append("<tr><th style=\"font-size: 20px; height: 30px;\" colspan=\""
				+ (displayColumns.size() + 1) + "\">" + escapeHtml(title) + "</th></tr>");
		// 标题行（列名）
		content = content.append("<tr>");
		content = content.append("<th style=\"text-align: center\"><b>序号</b></th>");
		for (int c = 0; c < displayColumns.size(); c++) {
			content = content
					.append("<th style=\"text-align: center\"><b>" + escapeHtml(displayColumns.get(c).getName()) + "</b></th>");
		}
		content = content.append("</tr></thead>");
		// 内容行
		content = content.append("<tbody>");
		for (int i = 0; i < source.size(); i++) {
			// 转json后便于获取
			JSONObject model = (JSONObject) JSON.toJSON(source.get(i));
			content = content.append("<tr>");
			// Serial numbers are 1-based: the first item shows 1.
			content = content.append("<td style=\"text-align: center\">" + (i + 1) + "</td>");
			for (int c = 0; c < displayColumns.size(); c++) {
				// 默认居中
				Align align = displayColumns.get(c).getAlign();
				if (align == null) {
					align = Align.Center;
				}
				// The enum's string form is written directly into the CSS text-align value, and
				// Center is used when the column sets none.
				content = content.append("<td style=\"text-align: " + align + "\">");
				Object value = Utility.getJsonValue(model, displayColumns.get(c).getCode());
				if (value == null) {
					// A non-breaking space keeps null cells from being empty.
					content = content.append("&nbsp;");
				} else if (value instanceof Date) {
					// HTML dates include seconds, while the Excel format stops at minutes.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					content = content.append(dateFormat.format((Date) value));
				} else if (value instanceof Boolean) {
					content = content.append((Boolean) value ? "是" : "否");
				} else {
					// Only free-form values are escaped. Dates and booleans are text produced
					// here.
					content = content.append(escapeHtml(value));
				}
				content = content.append("</td>");
			}
			content = content.append("</tr>");
		}
		content = content.append("</tbody></table></body></html>");
		return content.toString();
	}

	/**
	 * A null value passes through as null rather than being escaped.
	 */
	private static String escapeHtml(Object value) {
		return value == null ? null : HtmlUtils.htmlEscape(value.toString());
	}

	public String getTitle() {
		return title;
	}

	public List<T> getSource() {
		return source;
	}

}
