/*
 * Renders the rows in source, through a list of ViewColumns, into an xlsx download or a printable
 * HTML page. export first calls getDisplayColumns, which drops hidden columns, sorts by orderNo
 * and, for dynamic views, appends scalar properties found in the rows; it then hands the result to
 * exportToExcel or exportToHtml. Both renderers read each cell through getValue, which follows the
 * column code as a property path, turns java.time values into java.sql types and swaps numeric
 * *UserId values for names from the userName function. Excel keeps dates and numbers as typed
 * cells with shared styles; HTML turns every value into escaped text via formatText.
 */
package cn.com.solsarel.common.model;

import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.Align;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.HtmlUtils;

/**
 * 视图数据：按视图列把数据导出为文件。returnType 1 = Excel(xlsx)，2 = HTML（打印），其他返回 400
 */
@ApiModel(value = "视图数据")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants(asEnum = false)
public class ViewData<T> {
	private static final Logger log = LoggerFactory.getLogger(ViewData.class);

	/**
	 * Used when a column has no display format, both as an Excel data format and as a
	 * SimpleDateFormat pattern.
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Used as sheet name, file name and page heading; when empty, both the sheet and the file are
	 * named Data.
	 */
	private String title;
	/**
	 * Rows may be beans, Maps or JsonNodes, since getValue and the dynamic-column scan read them
	 * generically.
	 */
	private List<T> source;

	/**
	 * Same export with dynamic columns turned off.
	 */
	public ResponseEntity<?> export(Integer returnType, List<ViewColumn> columns, Function<Long, String> userName) {
		return export(returnType, columns, userName, false);
	}

	/**
	 * Display columns are computed even when returnType leads to the 400 response, which has no
	 * body.
	 */
	public ResponseEntity<?> export(Integer returnType, List<ViewColumn> columns, Function<Long, String> userName, boolean isDynamicColumn) {
		List<ViewColumn> displayColumns = getDisplayColumns(columns, isDynamicColumn);
		// The null checks come before unboxing, so a missing returnType yields 400 rather than a
		// NullPointerException.
		if (returnType != null && returnType == 1) { // excel
			return exportToExcel(displayColumns, userName);
		} else if (returnType != null && returnType == 2) { // html
			return ResponseEntity.ok()
					.contentType(new MediaType(MediaType.TEXT_HTML, StandardCharsets.UTF_8))
					.body(exportToHtml(displayColumns, userName));
		}
		return ResponseEntity.badRequest().build();
	}

	/**
	 * 导出列：隐藏列（isShow=false）不导出，按顺序号排序；动态列视图再追加数据中出现而视图未定义的属性
	 */
	private List<ViewColumn> getDisplayColumns(List<ViewColumn> columns, boolean isDynamicColumn) {
		List<ViewColumn> result = new ArrayList<>();
		if (columns != null) {
			// Only an explicit isShow of false hides a column, so null counts as shown; columns
			// with no orderNo go after the numbered ones, and the stable sort keeps input order
			// among equal numbers.
			result = columns.stream()
					.filter(x -> !BooleanUtils.isFalse(x.getIsShow()))
					.sorted(Comparator.comparing(ViewColumn::getOrderNo, Comparator.nullsLast(Comparator.naturalOrder())))
					.collect(Collectors.toList());
		}
		if (isDynamicColumn && source != null) {
			Set<String> codes = result.stream().map(ViewColumn::getCode).collect(Collectors.toSet());
			// Keeps the first-seen order across all rows and drops repeats; e.g. rows with fields
			// {a,b} and {b,c}, where only a is defined, add b and then c.
			Set<String> dynamicCodes = new LinkedHashSet<>();
			for (T item : source) {
				if (item == null) {
					continue;
				}
				// Rows that are not already JsonNodes are converted to one with JSON.toJSON so
				// their field names can be listed.
				JsonNode node = item instanceof JsonNode ? (JsonNode) item : JSON.toJSON(item);
				Iterator<String> names = node.fieldNames();
				while (names.hasNext()) {
					String name = names.next();
					// 只追加简单值属性，对象、数组属性不成列
					if (!codes.contains(name) && node.get(name).isValueNode()) {
						dynamicCodes.add(name);
					}
				}
			}
			for (String code : dynamicCodes) {
				// Generated columns use the property name as both code and header and have no
				// orderNo, format or alignment, so the HTML export centres them.
				Column column = new Column();
				column.setCode(code);
				column.setName(code);
				result.add(column);
			}
		}
		return result;
	}

	/**
	 * 取单元格值：创建人/修改人等用户编号转为用户名，日期时间转为 Date
	 */
	private Object getValue(T item, ViewColumn column, Function<Long, String> userName) {
		// A row or column without a code gives an empty cell.
		if (item == null || StringUtils.isEmpty(column.getCode())) {
			return null;
		}
		// Any null along the path yields null instead of an exception.
		Object value = Utility.getDeepPropertyValueByPath(item, column.getCode());
		// Converted to java.util.Date subclasses so the Date branches of exportToExcel and
		// formatText handle them; Timestamp keeps the time of day, while java.sql.Date keeps only
		// the day.
		if (value instanceof LocalDateTime) {
			value = Timestamp.valueOf((LocalDateTime) value);
		} else if (value instanceof LocalDate) {
			value = java.sql.Date.valueOf((LocalDate) value);
		}
		// The last path segment, e.g. order.createUserId gives createUserId; for a code with no
		// dot lastIndexOf returns -1, so the whole code is used.
		String property = column.getCode().substring(column.getCode().lastIndexOf('.') + 1);
		// Only numbers under a property ending in UserId (any case) are translated; e.g. 42 under
		// createUserId becomes userName.apply(42L), and a null name keeps the number 42.
		if (userName != null && value instanceof Number && StringUtils.endsWithIgnoreCase(property, "UserId")) {
			String name = userName.apply(((Number) value).longValue());
			if (name != null) {
				return name;
			}
		}
		return value;
	}

	/**
	 * 非日期、非数字的值转为显示文本（布尔为 是/否，枚举为其说明）
	 */
	private static String getText(Object value) {
		// Null becomes an empty string, never the text null.
		if (value == null) {
			return "";
		} else if (value instanceof Boolean) {
			return (Boolean) value ? "是" : "否";
		} else if (value instanceof Enum) {
			Enum<?> item = (Enum<?>) value;
			// Uses the constant's @ApiModelProperty description through Utility.getEnumDictionary,
			// falling back to the constant name.
			return Utility.getEnumDictionary(item.getDeclaringClass()).getOrDefault(item.name(), item.name());
		} else if (value instanceof JsonNode && ((JsonNode) value).isValueNode()) {
			// asText gives the bare text of value nodes, without the quotes that a text node's
			// toString adds.
			return ((JsonNode) value).asText();
		}
		return value.toString();
	}

	/**
	 * BigDecimal, Integer, Double and similar types pass and are written to Excel as doubles; Long
	 * and BigInteger fall through to text.
	 */
	private static boolean isNumeric(Object value) {
		// 长整型（主键等）超出 Excel 数字精度，按文本导出
		return value instanceof Number && !(value instanceof Long) && !(value instanceof BigInteger);
	}

	private ResponseEntity<?> exportToExcel(List<ViewColumn> displayColumns, Function<Long, String> userName) {
		// The workbook is built entirely in memory and serialised into the byte array below.
		XSSFWorkbook workbook = new XSSFWorkbook();
		// POI's createSafeSheetName replaces characters Excel forbids in sheet names and shortens
		// the name to Excel's 31-character limit.
		String sheetName = StringUtils.isEmpty(title) ? "Data" : WorkbookUtil.createSafeSheetName(title);
		XSSFSheet sheet = workbook.createSheet(sheetName);
		// 标题行
		Row head = sheet.createRow(0);
		// Row 0 holds the headers, so each data row is its source index plus 1.
		for (int c = 0; c < displayColumns.size(); c++) {
			head.createCell(c).setCellValue(StringUtils.defaultString(displayColumns.get(c).getName()));
		}
		// 同一格式共用一个样式
		Map<String, CellStyle> styles = new HashMap<>();
		// A null source yields a workbook with only the header row.
		if (source != null) {
			for (int i = 0; i < source.size(); i++) {
				// 创建数据行
				Row row = sheet.createRow(i + 1);
				for (int c = 0; c < displayColumns.size(); c++) {
					ViewColumn column = displayColumns.get(c);
					Object value = getValue(source.get(i), column, userName);
					// Null values leave the cell uncreated, so it stays truly empty instead of
					// holding an empty string.
					if (value == null) {
						continue;
					}
					Cell cell = row.createCell(c);
					// Dates always get a style because Excel stores them as serial numbers and
					// would show a bare number without a date format.
					if (value instanceof Date) {
						String format = StringUtils.defaultIfEmpty(column.getDisplayFormat(), DEFAULT_DATE_FORMAT);
						cell.setCellValue((Date) value);
						cell.setCellStyle(getStyle(workbook, styles, format));
					} else if (isNumeric(value)) {
						cell.setCellValue(((Number) value).doubleValue());
						if (!StringUtils.isEmpty(column.getDisplayFormat())) {
							cell.setCellStyle(getStyle(workbook, styles, column.getDisplayFormat()));
						}
					} else {
						// Everything else, including Long ids and BigInteger, becomes text via
						// getText.
						cell.setCellValue(getText(value));
					}
				}
			}
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			workbook.write(stream);
			workbook.close();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			// The IOException is logged, and the client gets a 500 with no body.
			return ResponseEntity.internalServerError().build();
		}
		// The raw title is used here, not the sheet-safe one; encoding it with UTF-8 lets
		// non-ASCII titles such as Chinese survive in the download name.
		String fileName = (StringUtils.isEmpty(title) ? "Data" : title) + ".xlsx";
		return ResponseEntity.ok()
				.header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(fileName, StandardCharsets.UTF_8).build().toString())
				.contentType(MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
				.body(stream.toByteArray());
	}

	/**
	 * One style per distinct format string within the workbook; e.g. three date columns on the
	 * default pattern share one CellStyle. Excel limits the number of styles per workbook, so one
	 * style per cell would run out on large exports.
	 */
	private static CellStyle getStyle(XSSFWorkbook workbook, Map<String, CellStyle> styles, String format) {
		return styles.computeIfAbsent(format, key -> {
			CellStyle style = workbook.createCellStyle();
			// getFormat registers the pattern in the workbook or returns the index it already has.
			style.setDataFormat(workbook.createDataFormat().getFormat(key));
			return style;
		});
	}

	/**
	 * Builds a complete HTML document as one string: a UTF-8 meta tag, inline CSS for bordered
	 * cells, a title row and then a table whose extra first column numbers the rows.
	 */
	private String exportToHtml(List<ViewColumn> displayColumns, Function<Long, String> userName) {
		StringBuilder content = new StringBuilder();
		content.append("<html><head>"
				+ "<meta charset=\"UTF-8\">"
				+ "<title>" + HtmlUtils.htmlEscape(StringUtils.defaultString(title)) + "</title>"
				+ "<style>"
				+ "table{border: none; width: 100%; border-collapse: collapse;} "
				+ "th{border:1px solid #000; height:25px; font-weight: bold; font-size: 13px;} "
				+ "td{border: 1px solid #000; height:23px; font-size: 13px; padding-left: 2px; padding-right: 2px;}"
				+ "</style></head>");
		content.append("<body>");
		content.append("<table><thead>");
		// 标题
		content.append("<tr><th style=\"font-size: 20px; height: 30px;\" colspan=\"")
				.append(displayColumns.size() + 1).append("\">")
				.append(HtmlUtils.htmlEscape(StringUtils.defaultString(title))).append("</th></tr>");
		// 标题行（列名）
		content.append("<tr>");
		// This serial-number column is why the title row spans the column count plus one.
		content.append("<th style=\"text-align: center\"><b>序号</b></th>");
		for (ViewColumn column : displayColumns) {
			content.append("<th style=\"text-align: center\"><b>")
					.append(HtmlUtils.htmlEscape(StringUtils.defaultString(column.getName()))).append("</b></th>");
		}
		content.append("</tr></thead>");
		// 内容行
		content.append("<tbody>");
		// A null source yields a table with headers only.
		if (source != null) {
			for (int i = 0; i < source.size(); i++) {
				content.append("<tr>");
				// Row numbers start at 1.
				content.append("<td style=\"text-align: center\">").append(i + 1).append("</td>");
				for (ViewColumn column : displayColumns) {
					// 默认居中
					Align align = column.getAlign();
					// The lower-cased enum name becomes the CSS text-align value, e.g. Center
					// gives center.
					if (align == null) {
						align = Align.Center;
					}
					content.append("<td style=\"text-align: ").append(align.name().toLowerCase()).append("\">");
					Object value = getValue(source.get(i), column, userName);
					if (value == null) {
						// A non-breaking space keeps the cell from being empty.
						content.append("&nbsp;");
					} else {
						// Escaping comes after formatting, so a value such as <b> shows literally
						// instead of being rendered.
						content.append(HtmlUtils.htmlEscape(formatText(value, column.getDisplayFormat())));
					}
					content.append("</td>");
				}
				content.append("</tr>");
			}
		}
		content.append("</tbody></table></body></html>");
		return content.toString();
	}

	/**
	 * 按显示格式生成文本：日期用日期格式，数字用数字格式（格式无效时按原值）
	 */
	private static String formatText(Object value, String displayFormat) {
		if (value instanceof Date) {
			String format = StringUtils.defaultIfEmpty(displayFormat, DEFAULT_DATE_FORMAT);
			try {
				// A malformed pattern makes SimpleDateFormat throw IllegalArgumentException, e.g.
				// one containing the letter q, and the default pattern is used instead.
				return new SimpleDateFormat(format).format((Date) value);
			} catch (IllegalArgumentException e) {
				return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format((Date) value);
			}
		}
		// Because Long and BigInteger are not numeric here, ids are never grouped or rounded by a
		// column format.
		if (isNumeric(value) && !StringUtils.isEmpty(displayFormat)) {
			try {
				// A BigDecimal keeps full precision, and other numbers go through double; e.g.
				// 1234.5 with #,##0.00 gives 1,234.50.
				return new DecimalFormat(displayFormat).format(value instanceof BigDecimal ? value : ((Number) value).doubleValue());
			} catch (IllegalArgumentException e) {
				// With a malformed number pattern the plain toString is shown.
				return value.toString();
			}
		}
		if (value instanceof BigDecimal) {
			// toPlainString avoids scientific notation, e.g. 1E+3 prints as 1000.
			return ((BigDecimal) value).toPlainString();
		}
		// Longs, BigIntegers, unformatted numbers, booleans, enums and strings all end in getText.
		return getText(value);
	}
}
