/*
 * Serves as a shared base for web controllers. It reads request JSON through SystemService, builds
 * paged list responses or view-driven exports, and converts uploaded xlsx sheets into entity lists
 * and back into annotated error workbooks. An import overload reads the active sheet, maps header
 * text to field names, turns each data row into an ObjectNode via getCellValue and getValue, and
 * binds it to the entity type. Each resulting entity carries an ExcelValidInfo in its bag with the
 * row index, header and column maps and per-field errors. getExcelResponse reads those bags to
 * mark failing cells in the same uploaded file, so it needs that file together with the list
 * produced from it.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.model.ListData;
import cn.com.solsarel.common.model.ViewData;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.ViewType;
import cn.com.solsarel.model.extension.ExcelValidInfo;
import cn.com.solsarel.repository.UserRepository;
import cn.com.solsarel.repository.ViewColumnRepository;
import cn.com.solsarel.service.DataViewService;
import cn.com.solsarel.service.SystemService;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.ContentCachingRequestWrapper;

/**
 * Subclasses inherit the injected collaborators below. response is injected as optional, but
 * downloadFile writes to it without a check, so it must be available when that method is called.
 */
public class ControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ControllerBase.class);
    @Autowired
    protected HttpServletRequest request;
    @Autowired(required = false)
    protected HttpServletResponse response;
    @Autowired
    protected DataViewService dataViewService;
    @Autowired
    protected ViewColumnRepository viewColumnRepository;
    @Autowired
    protected UserRepository userRepository;
    @Autowired
    protected SystemService systemService;
    @Autowired
    protected EntityInst entityInst;

    /**
     * 获取当前登录用户ID
     */
    protected Long getCurrentUserId() {
        // The cast requires the value stored under "userId" to be a Long or null; any other type
        // throws ClassCastException.
        return (Long) ContextHolder.get("userId");
    }

    /**
     * 获取JSON数据
     */
    protected String getJsonData(ObjectNode model, String key) {
        // Reads the key as text with isRequired false, so SystemService applies its handling for
        // an optional key.
        return getJsonData(model, key, String.class, false);
    }

    /**
     * 获取JSON数据
     */
    protected <T> T getJsonData(ObjectNode model, Class<T> clazzOfT) {
        return systemService.getJsonData(model, clazzOfT);
    }

    /**
     * 获取JSON数据
     */
    protected <T> T getJsonData(ObjectNode model, String key, Class<T> clazzOfT) {
        return getJsonData(model, key, clazzOfT, false);
    }

    /**
     * 获取JSON数据
     */
    protected <T> T getJsonData(ObjectNode model, String key, Class<T> clazzOfT, boolean isRequired) {
        // SystemService decides how a missing key is treated according to isRequired; every
        // single-value overload above ends here or in the class-only variant.
        return systemService.getJsonData(model, key, clazzOfT, isRequired);
    }

    /**
     * 获取JSON数据列表
     */
    protected <T> List<T> getJsonDataList(ObjectNode model, String key, Class<T> clazzOfT) {
        return getJsonDataList(model, key, clazzOfT, false);
    }

    /**
     * 获取JSON数据列表
     */
    protected <T> List<T> getJsonDataList(ObjectNode model, String key, Class<T> clazzOfT, boolean isRequired) {
        // Same as the single-value path, but the key is read as a list of clazzOfT.
        return systemService.getJsonDataList(model, key, clazzOfT, isRequired);
    }

    /**
     * 获取分页信息
     */
    protected Pageable getPages(ObjectNode filter) {
        return systemService.getPages(filter);
    }

    /**
     * 获取查询表达式信息
     */
    protected <T> Specification<T> getPredicate(Class<T> clazz, ObjectNode filter) {
        return systemService.getPredicate(clazz, filter);
    }

    /**
     * 获取请求返回信息
     */
    protected <T> ResponseEntity<?> getResponse(Page<T> data, ObjectNode filter) {
        // The page's total count and current content form the list payload; the JSON branch
        // returns it as is, and the export branch reuses its data.
        ListData<T> listData = new ListData<>((int) data.getTotalElements(), data.getContent());
        // A non-null returnType switches from a JSON list to an export built from the TableView
        // columns of viewCode. viewCode is then required, and a request without it is rejected.
        if (filter.hasNonNull("returnType")) {
            // The numeric code is passed unchanged to ViewData.export, which decides the output
            // format from it.
            Integer returnType = filter.get("returnType").asInt();
            String viewCode = getJsonData(filter, "viewCode", String.class, true);
            // The DataView is used here only for its dynamic-column flag; a null flag counts as
            // false through BooleanUtils.isTrue.
            DataView dataView = dataViewService.getDataViewByViewTypeAndCode(ViewType.TableView, viewCode);
            // The columns are fetched by a query-by-example probe that matches the same view type
            // and code, independent of the DataView loaded above.
            List<ViewColumn> columns = viewColumnRepository.findAll(Example.of(new ViewColumn(true).setDataView(new DataView(true).setViewType(ViewType.TableView).setCode(viewCode))));
            // The export title is the name of the first column's DataView; if no columns are
            // found, it is the empty string.
            String viewName = columns.stream().findFirst().map(ViewColumn::getDataView).map(DataView::getName).orElse("");
            ViewData<T> viewData = new ViewData<>(viewName, listData.getData());
            // export receives a lookup from user id to user name that yields null when no User has
            // that id, together with the columns and the dynamic-column flag.
            return viewData.export(returnType, columns, id -> {
                User user = userRepository.findById(id).orElse(null);
                if (user != null) {
                    return user.getName();
                }
                return null;
            }, BooleanUtils.isTrue(dataView.getIsDynamicColumn()));
        }
        return ResponseEntity.ok(listData);
    }

    /**
     * 获取单元格值
     */
    protected String getCellValue(Cell cell, Field field) {
        // Audit fields ignore the cell. Creator and updater ids take the current user id, which is
        // the text "null" when none is set, and the time fields take the current time.
        if (field.getName().equals("createUserId") || field.getName().equals("updateUserId")) {
            return String.valueOf(getCurrentUserId());
        } else {
            if (field.getName().equals("createTime") || field.getName().equals("updateTime")) {
                return DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            } else {
                return getCellValue(cell, field.getType());
            }
        }
    }

    /**
     * 获取单元格值
     */
    protected String getCellValue(Cell cell, Class<?> type) {
        // getValue gives the cell's raw text, and empty text becomes null before any type
        // conversion, so blank cells produce a null value for every target type.
        String valueStr = getValue(cell.getCellType(), cell);
        if (StringUtils.isEmpty(valueStr)) {
            return null;
        }
        if (Boolean.class.equals(type) || boolean.class.equals(type)) {
            // "是" and the "true" produced for Excel boolean cells map to true, and any other
            // text maps to false.
            boolean value = valueStr.equals("是") || valueStr.equals("true");
            return String.valueOf(value);
        }
        if (Integer.class.equals(type) || int.class.equals(type)) {
            // A fractional part such as "3.5" or a value above the int range throws, while a
            // zero fraction such as "12.0" from a non-General number format is accepted.
            int value = new BigDecimal(valueStr).intValueExact();
            return String.valueOf(value);
        }
        // toPlainString avoids exponent notation; for example "1.5E+3" becomes "1500".
        if (BigDecimal.class.equals(type)) {
            BigDecimal value = new BigDecimal(valueStr);
            return value.toPlainString();
        }
        if (Date.class.equals(type)) {
            Date value = null;
            // A numeric cell is read directly as a date. Text is accepted only as "yyyy-MM-dd" or
            // "yyyy-MM-dd HH:mm:ss", and any other text is refused with a message naming it.
            if (cell.getCellType().equals(CellType.NUMERIC)) {
                value = cell.getDateCellValue();
            } else if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2}$", valueStr)) {
                try {
                    value = DateUtils.parseDate(valueStr, "yyyy-MM-dd");
                } catch (ParseException e) {
                    throw new ApplicationException(e.getMessage(), e);
                }
            } else if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$", valueStr)) {
                try {
                    value = DateUtils.parseDate(valueStr, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    throw new ApplicationException(e.getMessage(), e);
                }
            } else {
                throw new ApplicationException(String.format("%s不是有效的日期", valueStr));
            }
            // Every accepted date leaves as "yyyy-MM-dd HH:mm:ss" text, so a date-only value gets
            // the time 00:00:00.
            return DateFormatUtils.format(value, "yyyy-MM-dd HH:mm:ss");
        }
        if (type.isEnum()) {
            // Enum fields are converted by Utility.getEnumKey from the cell text.
            return Utility.getEnumKey(type, valueStr);
        }
        // Any other type keeps the raw text and is left to JSON binding.
        return valueStr;
    }

    /**
     * Turns a cell into text without a target type. cellType is passed separately so that a
     * formula cell can be read again by its cached result type.
     */
    private static String getValue(CellType cellType, Cell cell) {
        if (cell == null) {
            return "";
        } else {
            switch (cellType) {
                case BOOLEAN:
                    return String.valueOf(cell.getBooleanCellValue());
                // Four date formats yield date-only text, one yields date-time text, and General
                // yields a whole number without a fraction. Any other format falls through to the
                // double's text, so 12 becomes "12.0".
                case NUMERIC:
                    double cur = cell.getNumericCellValue();
                    String dataFormat = cell.getCellStyle().getDataFormatString();
                    if ("m/d/yy".equals(dataFormat)
                            || "yyyy\\-mm\\-dd".equals(dataFormat)
                            || "yyyy/m/d;@".equals(dataFormat)
                            || "yyyy\"年\"m\"月\"d\"日\";@".equals(dataFormat)) {
                        Date d = DateUtil.getJavaDate(cur);
                        return DateFormatUtils.format(d, "yyyy-MM-dd");
                    } else if ("yyyy/m/d\\ h:mm;@".equals(dataFormat)) {
                        Date d = DateUtil.getJavaDate(cur);
                        return DateFormatUtils.format(d, "yyyy-MM-dd HH:mm:ss");
                    } else if ("General".equals(dataFormat)) {
                        // Whole values drop the fraction. 42.0 rounds to 42, "42.0" parses back to
                        // 42.0, which equals cur, so "42" is returned. 3.5 rounds to 4, 4.0 is not
                        // 3.5, so "3.5" is returned.
                        long longVal = Math.round(cur);
                        Object inputValue = null;
                        if (Double.parseDouble(longVal + ".0") == cur) {
                            inputValue = longVal;
                        } else {
                            inputValue = cur;
                        }
                        return String.valueOf(inputValue);
                    }
                    return String.valueOf(cur);
                // Blank and error cells both read as empty text, so callers treat them as no
                // value.
                case BLANK:
                case ERROR:
                    return "";
                case STRING:
                    return String.valueOf(cell.getRichStringCellValue());
                // A formula is read through its cached result type. If that throws
                // IllegalStateException, the cell is read as rich text instead.
                case FORMULA:
                    try {
                        CellType resultType = cell.getCachedFormulaResultType();
                        return getValue(resultType, cell);
                    } catch (IllegalStateException e) {
                        return String.valueOf(cell.getRichStringCellValue());
                    }
                // Any other cell type yields null; the callers pass this through defaultString or
                // isEmpty, so it behaves like an empty cell.
                default:
                    return null;
            }

        }

    }

    /**
     * 获取行字段
     */
    protected <T> Map<Integer, String> getRowFields(Row headRow, Map<String, String> columns, Class<T> clazz) {
        // Maps each header column index to the field name that columns gives for its trimmed
        // header text, and leaves out headers that are not in columns. For example, header "Name"
        // at index 2 with columns {"Name" → "name"} gives {2 → "name"}.
        Map<Integer, String> fieldMap = new HashMap<>(0);
        // getCell returns null for a gap in the header row, which is skipped. Header cells that
        // are present are read as text.
        for (int i = headRow.getFirstCellNum(); i < headRow.getLastCellNum(); i++) {
            Cell cell = headRow.getCell(i);
            if (cell == null) {
                continue;
            }
            String columnName = StringUtils.defaultString(getValue(cell.getCellType(), cell)).trim();
            if (!StringUtils.isEmpty(columnName)) {
                if (columns.containsKey(columnName)) {
                    String fieldName = columns.get(columnName);
                    fieldMap.put(i, fieldName);
                }
            }
        }
        return fieldMap;
    }

    /**
     * 获取属性
     */
    protected Field getField(Class<?> clazz, String name) {
        // Searches only fields declared directly on clazz, not inherited ones. A non-empty
        // JsonProperty value replaces the Java name, so such a field matches only by its JSON
        // name. Returns null when nothing matches.
        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();
            JsonProperty jsonField = field.getAnnotation(JsonProperty.class);
            if (jsonField != null && !StringUtils.isEmpty(jsonField.value())) {
                fieldName = jsonField.value();
            }
            if (name.equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * 获取属性类型
     */
    protected Class<?> getFieldClass(Class<?> clazz, String name) {
        // Unlike getField, this walks inherited fields too, on the type that entityInst reports as
        // latest for clazz. The matched field's type is also passed through getLatestEntityType,
        // so nested lookups in excelToList continue on the resolved type. Returns null when no
        // field matches.
        for (Field field : FieldUtils.getAllFields(entityInst.getLatestEntityType(clazz)))
        {
            String fieldName = field.getName();
            JsonProperty jsonField = field.getAnnotation(JsonProperty.class);
            if (jsonField != null && !StringUtils.isEmpty(jsonField.value())) {
                fieldName = jsonField.value();
            }
            if (name.equals(fieldName)) {
                return entityInst.getLatestEntityType(field.getType());
            }
        }
        return null;
    }

    /**
     * 列表转成分页对象
     */
    protected <T> Page<T> listToPage(List<T> list, Pageable pageable) {
        // An offset past the end starts again at the first element. With 25 items and page size
        // 10, offset 20 gives items 20 to 24 and offset 30 gives items 0 to 9. Offset exactly 25
        // gives an empty page, all with total 25.
        int start = (int) pageable.getOffset();
        if (start > list.size()) {
            start = 0;
        }
        int end = Math.min((start + pageable.getPageSize()), list.size());
        // subList returns a view backed by list, so the page content reflects the caller's list.
        return new PageImpl<>(list.subList(start, end), pageable, list.size());
    }

    protected ResponseEntity<?> getFileResponse(MediaType mediaType, Object data) {
        // Wraps any body with status 200 and the given content type; Spring picks the message
        // converter for that media type.
        return ResponseEntity.ok()
                .contentType(mediaType)
                .body(data);
    }

    /**
     * 获取请求内容
     */
    protected ObjectNode getRequestBody() {
        // The cast requires the current request to be wrapped in ContentCachingRequestWrapper,
        // which holds only the bytes that have already been read from its input. The bytes are
        // decoded as UTF-8, and a non-empty body must be a JSON object for the ObjectNode cast.
        ContentCachingRequestWrapper request = (ContentCachingRequestWrapper) SpringUtils.getCurrentRequest();
        if (request != null) {
            String content = new String(request.getContentAsByteArray(), StandardCharsets.UTF_8);
            if (!StringUtils.isEmpty(content)) {
                return (ObjectNode) JSON.parseObject(content);
            }
        }
        // No request or an empty body gives a fresh empty ObjectNode, so callers never receive
        // null.
        return JSON.createObjectNode();
    }

    /**
     * 下载文件
     */
    protected void downloadFile(String fileName) throws IOException {
        // fileName is a classpath location. The resource is copied to the response as an
        // attachment named after the resource's own file name.
        ClassPathResource classPathResource = new ClassPathResource(fileName);
        try (InputStream inputStream = classPathResource.getInputStream()) {
            // The file name is URL-encoded for the header. The stream is closed after copying.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(Objects.requireNonNull(classPathResource.getFilename()), "utf8"));
            IOUtils.copy(inputStream, response.getOutputStream());
        }
    }

    /**
     * 获取Excel响应
     */
    protected <T extends EntityBase> ResponseEntity<?> getExcelResponse(MultipartFile file, List<T> list) {
        // If every entity passes validation, the response is the row count. Otherwise it is -1
        // without a "download" header, or the uploaded workbook with errors marked when the header
        // is present.
        if (systemService.isValid(list)) {
            return ResponseEntity.ok(list.size());
        } else {
            // Only the presence of the header is checked; its value is ignored.
            if (!request.getHeaders("download").hasMoreElements()) {
                return ResponseEntity.ok(-1);
            }
            XSSFWorkbook workbook;
            try {
                workbook = new XSSFWorkbook(file.getInputStream());
            } catch (IOException e) {
                throw new ApplicationException(e.getMessage(), e);
            }
            // The active sheet is used, the same one the import overloads read, so the row indexes
            // stored in ExcelValidInfo point at the same rows.
            XSSFSheet sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
            XSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();
            Row headRow = sheet.getRow(0);
            if (headRow == null) {
                throw new ApplicationException("The first line cannot be empty");
            }
            // The error column goes right after the last header cell. getLastCellNum is one past
            // the last index, so headers in columns 0 to 4 put 异常信息 at index 5.
            int errorCellIndex = headRow.getLastCellNum();
            headRow.createCell(errorCellIndex).setCellValue("异常信息");
            // One yellow solid-fill style is shared by every error cell and replaces whatever
            // style the cell had.
            CellStyle errorStyle = workbook.createCellStyle();
            errorStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            errorStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            for (T model : list) {
                if (!systemService.isValid(model)) {
                    // The row position and column maps come from the bag written during import, so
                    // the list must come from an import method run on this same file.
                    ExcelValidInfo excelValidInfo = JSON.toJavaObject(model.getBag(), ExcelValidInfo.class);
                    Row tempRow = sheet.getRow(excelValidInfo.getRow());
                    //高亮显示异常单元格并追加注释
                    Map<Integer, String> errorInfos = new TreeMap<>(Comparator.naturalOrder());
                    for (Map.Entry<String, List<String>> entry : excelValidInfo.getErrors().entrySet()) {
                        String fieldErrorInfo = String.join("\n" , entry.getValue());
                        int cellIndex = -1;
                        // The header map is keyed by header text and the column map by field name.
                        // A key found in both takes the column index. A key found in neither stays
                        // -1: nothing is highlighted, but its text still reaches the error column.
                        if(excelValidInfo.getHeader().containsKey(entry.getKey())){
                            cellIndex = excelValidInfo.getHeader().get(entry.getKey());
                        }
                        if(excelValidInfo.getColumns().containsKey(entry.getKey())){
                            cellIndex = excelValidInfo.getColumns().get(entry.getKey());
                        }
                        if(cellIndex != -1){
                            Cell fieldCell = tempRow.getCell(cellIndex);
                            if (fieldCell == null) {
                                fieldCell = tempRow.createCell(cellIndex);
                            }
                            XSSFComment comment = (XSSFComment) fieldCell.getCellComment();
                            if (comment == null) {
                                // A new comment box is anchored from the cell to two columns right
                                // and three rows down.
                                comment = drawingPatriarch.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, cellIndex, excelValidInfo.getRow(), cellIndex + 2, excelValidInfo.getRow() + 3));
                            }
                            // An existing comment on the cell is reused, and its text is
                            // overwritten with this field's messages.
                            comment.setString(new XSSFRichTextString(fieldErrorInfo));
                            fieldCell.setCellComment(comment);
                            fieldCell.setCellStyle(errorStyle);
                        }
                        // The TreeMap orders messages by column index, with -1 first. A field's
                        // own messages are joined with commas, and fields that share an index are
                        // joined with a newline.
                        errorInfos.merge(cellIndex, String.join("," , entry.getValue()), (a, b) -> a + "\n" + b);
                    }
                    //插入校验提示
                    StringBuilder errorInfo = new StringBuilder();
                    // Each column's messages end with a newline, so the error cell text also ends
                    // with one.
                    for(String error : errorInfos.values()){
                        errorInfo.append(error).append("\n");
                    }
                    // createCell replaces any cell already at the error index in this row.
                    Cell errorCell = tempRow.createCell(errorCellIndex);
                    errorCell.setCellValue(errorInfo.toString());
                }
            }
            // The whole workbook is buffered in memory and returned as the xlsx body.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                workbook.write(stream);
                workbook.close();
            } catch (IOException e) {
                throw new ApplicationException(e.getMessage(), e);
            }
            return ResponseEntity.ok()
                    .contentType(MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
                    .body(stream.toByteArray());
        }
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToListByFormView(MultipartFile file, Class<T> clazz) {
        // The default form view code is the simple class name plus "Edit"; for example, class User
        // gives "UserEdit".
        return excelToListByFormView(file, clazz, clazz.getSimpleName() + "Edit");
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToListByFormView(MultipartFile file, Class<T> clazz, String formViewCode) {
        List<T> data = new ArrayList<>();
        // The form view's columns drive the import. If the code has no columns, AppException is
        // raised with the code.
        List<ViewColumn> viewColumns = viewColumnRepository.findAll(Example.of(new ViewColumn(true).setDataView(new DataView(true).setViewType(ViewType.FormView).setCode(formViewCode))));
        if(CollectionUtils.isEmpty(viewColumns)){
            throw new AppException("Server_Data_View_Not_Exist", formViewCode);
        }
        XSSFWorkbook workbook;
        try {
            workbook = new XSSFWorkbook(file.getInputStream());
        } catch (IOException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
        // The finally block closes the workbook on every exit, including the exceptions thrown
        // below.
        try {
        if(workbook.getNumberOfSheets() == 0){
            throw new ApplicationException("没有工作表");
        }
        XSSFSheet sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
        // The header is the sheet's first physical row, which need not be row 0.
        Row headRow = sheet.getRow(sheet.getFirstRowNum());
        // Maps header text to column index; a repeated header keeps the last column where it
        // appears.
        Map<String, Integer> headIndex = new HashMap<>(0);
        // Header cells are read as text and trimmed. A missing cell in the header range is
        // skipped.
        for (int i = headRow.getFirstCellNum(); i < headRow.getLastCellNum(); i++) {
            Cell cell = headRow.getCell(i);
            if (cell == null) {
                continue;
            }
            String columnName = StringUtils.defaultString(getValue(cell.getCellType(), cell)).trim();
            if (!StringUtils.isEmpty(columnName)) {
                headIndex.put(columnName, i);
            }
        }
        // A single map is shared by all rows and filled as fields are first seen, so every row's
        // ExcelValidInfo refers to the same map, which ends up covering fields from every row.
        Map<String, Integer> columnInfos = new HashMap<>(0);
        // Every existing row after the header is read. Missing rows are skipped, but a row holding
        // only blank cells still produces an entity with null values.
        for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
            Row tempRow = sheet.getRow(i);
            if (tempRow != null) {
                ObjectNode item = JSON.createObjectNode();
                ExcelValidInfo excelValidInfo = new ExcelValidInfo();
                excelValidInfo.setRow(i);
                excelValidInfo.setHeader(headIndex);
                Map<String, List<String>> errorInfos = new HashMap<>();
                for (ViewColumn viewColumn : viewColumns) {
                    if (BooleanUtils.isNotTrue(viewColumn.getIsVirtual())) {
                        // A column counts as present only when its header exists and the row has a
                        // cell object there. A present but blank cell yields null without an
                        // error.
                        if (headIndex.containsKey(viewColumn.getName()) && tempRow.getCell(headIndex.get(viewColumn.getName())) != null){
                            int cellIndex = headIndex.get(viewColumn.getName());
                            Cell cell = tempRow.getCell(cellIndex);
                            // systemService.getProperty resolves the entity field from the view
                            // column code, and columns with no field are skipped.
                            Field field = systemService.getProperty(clazz, viewColumn.getCode());
                            if(field == null){
                                continue;
                            }
                            // The first cell index seen for a field is kept for all later rows.
                            if(!columnInfos.containsKey(field.getName())){
                                columnInfos.put(field.getName(), cellIndex);
                            }
                            // Selection controls other than an enum-backed Select refer to another
                            // entity, so the cell holds that entity's display value. The relation
                            // is the field whose JoinColumn name equals this field's Column name;
                            // for example, Column name "dept_id" pairs with JoinColumn(name =
                            // "dept_id"). The cell text is written as a nested node under that
                            // relation field. A field without Column gets nothing.
                            if((viewColumn.getControlType().equals(ControlType.Select) && !viewColumn.getDataType().startsWith("Enum:"))
                                    || viewColumn.getControlType().equals(ControlType.ComboSelect) || viewColumn.getControlType().equals(ControlType.DialogSelect)){
                                if(field.isAnnotationPresent(Column.class)){
                                    Field fkModel = FieldUtils.getFieldsListWithAnnotation(clazz, JoinColumn.class).stream().filter(x -> x.getAnnotation(JoinColumn.class).name().equals(field.getAnnotation(Column.class).name())).findFirst().orElse(null);
                                    if(fkModel == null){
                                        continue;
                                    }
                                    Class<?> fkClass = entityInst.getLatestEntityType(fkModel.getType());
                                    // The display property named by sourceDisplayCode is looked up
                                    // on the latest relation type, including inherited and
                                    // non-public fields; if it is missing, the column is skipped.
                                    Field displayField = FieldUtils.getField(fkClass, viewColumn.getSourceDisplayCode(), true);
                                    if(displayField == null){
                                        continue;
                                    }
                                    ObjectNode fkNode = JSON.createObjectNode();
                                    // The cell is converted by the display field's type, so a Date
                                    // or enum display value is normalised like any other field.
                                    fkNode.put(displayField.getName(), getCellValue(cell, displayField));
                                    item.set(fkModel.getName(), fkNode);
                                }
                            }else{
                                // Plain columns are converted by the field's declared type and
                                // stored under the Java field name.
                                item.put(field.getName(), getCellValue(cell, field));
                            }
                        }else {
                            if(BooleanUtils.isTrue(viewColumn.getIsRequired())){
                                errorInfos.put(viewColumn.getCode(), Collections.singletonList(String.format("%s不能为空", viewColumn.getName())));
                            }
                        }
                    }
                }
                // Errors here come only from required columns that are missing; hasError is true
                // when at least one was recorded.
                excelValidInfo.setColumns(columnInfos);
                excelValidInfo.setErrors(errorInfos);
                excelValidInfo.setHasError(!errorInfos.isEmpty());
                // The JSON node is bound to clazz, and the validation info travels in the bag for
                // getExcelResponse.
                T model = JSON.toJavaObject(item, clazz);
                model.setBag(JSON.toJSON(excelValidInfo));
                data.add(model);
            }
        }
        return data;
        } finally {
            IOUtils.closeQuietly(workbook);
        }
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToListByTableView(MultipartFile file, Class<T> clazz) {
        // The default table view code is the simple class name.
        return excelToListByTableView(file, clazz, clazz.getSimpleName());
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToListByTableView(MultipartFile file, Class<T> clazz, String viewCode) {
        // Each table column becomes (null, code, name). A null position means the column is
        // matched by header text, with code as the field path.
        List<ViewColumn> viewColumns = viewColumnRepository.findAll(Example.of(new ViewColumn(true).setDataView(new DataView(true).setViewType(ViewType.TableView).setCode(viewCode))));
        List<Triple<String, String, String>> columns = new ArrayList<>();
        for (ViewColumn viewColumn : viewColumns) {
            columns.add(Triple.of(null, viewColumn.getCode(), viewColumn.getName()));
        }
        return excelToList(file, clazz, columns);
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToList(MultipartFile file, Class<T> clazz) {
        // Each entry's key is used as the field path and its value as the header text to match.
        Map<String, String> fields = Utility.getFields(clazz);
        List<Triple<String, String, String>> columns = new ArrayList<>();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            columns.add(Triple.of(null, entry.getKey(), entry.getValue()));
        }
        return excelToList(file, clazz, columns);
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToList(MultipartFile file, Class<T> clazz, List<Triple<String, String, String>> columns) {
        // The header is taken from the first row; headerRowNum is one-based.
        return excelToList(file, clazz, columns, 1);
    }

    /**
     * Excel转列表
     */
    protected <T extends EntityBase> List<T> excelToList(MultipartFile file, Class<T> clazz, List<Triple<String, String, String>> columns, int headerRowNum) {
        // Each Triple is (column position, field path, header text). A file, a type and at least
        // one column are all required before the workbook is opened.
        if (file == null) {
            throw new ApplicationException("请选择文件上传");
        }
        if (clazz == null) {
            throw new ApplicationException("类型不能为空");
        }
        if (CollectionUtils.isEmpty(columns)) {
            throw new ApplicationException("字段定义不能为空");
        }
        XSSFWorkbook workbook = null;
        try {
            workbook = new XSSFWorkbook(file.getInputStream());
        } catch (IOException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
        try {
        if(workbook.getNumberOfSheets() == 0){
            throw new ApplicationException("没有工作表");
        }
        XSSFSheet sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
        // Converts the one-based header row to POI's zero-based index; data starts at the row
        // after it.
        headerRowNum--;
        Map<String, Integer> headIndex = new HashMap<>(0);
        Map<String, Integer> columnInfos = new HashMap<>(0);
        //头部映射判断
        if (columns.stream().anyMatch(x -> StringUtils.isEmpty(x.getLeft()))) {
            Row headRow = sheet.getRow(headerRowNum);
            if(headRow != null){
                for (int i = headRow.getFirstCellNum(); i < headRow.getLastCellNum(); i++) {
                    Cell cell = headRow.getCell(i);
                    if(cell != null && cell.getCellType().equals(CellType.STRING)){
                        String columnName = cell.getStringCellValue();
                        if (!StringUtils.isEmpty(columnName)) {
                            headIndex.put(columnName, i);
                            // The first column definition whose header text matches wins.
                            Triple<String, String, String> column = columns.stream().filter(x -> x.getRight().equals(columnName)).findFirst().orElse(null);
                            if(column != null){
                                columnInfos.put(column.getMiddle(), i);
                            }
                        }
                    }
                }
            }
        } else {
            // Every column has a position. Digits are a zero-based index and anything else is read
            // as a column letter, so "3" gives 3 and "C" gives 2. No header row is read, but
            // headerRowNum still decides where data starts.
            for (Triple<String, String, String> column : columns) {
                int cellIndex;
                if (NumberUtils.isDigits(column.getLeft())) {
                    cellIndex = NumberUtils.toInt(column.getLeft());
                } else {
                    cellIndex = new CellReference(column.getLeft()).getCol();
                }
                headIndex.put(column.getRight(), cellIndex);
                columnInfos.put(column.getMiddle(), cellIndex);
            }
        }
        // The import fails when not a single field could be mapped to a column.
        if (columnInfos.isEmpty()) {
            throw new ApplicationException("字段映射不存在");
        }
        List<T> data = new ArrayList<>();
        // Data rows run from the row after the header through the last row, inclusive.
        for (int i = headerRowNum + 1; i < sheet.getLastRowNum() + 1; i++) {
            Row tempRow = sheet.getRow(i);
            // getFirstCellNum is -1 for a row with no cells. A row whose first cell is blank is
            // skipped entirely, even if later cells hold data.
            if(tempRow != null && tempRow.getFirstCellNum() >= 0 ){
                Cell firstCell = tempRow.getCell(tempRow.getFirstCellNum());
                if(firstCell != null && !firstCell.getCellType().equals(CellType.BLANK)){
                    ObjectNode item = JSON.createObjectNode();
                    ExcelValidInfo excelValidInfo = new ExcelValidInfo();
                    excelValidInfo.setRow(i);
                    excelValidInfo.setHeader(headIndex);
                    excelValidInfo.setColumns(columnInfos);
                    Map<String, List<String>> errorInfos = new HashMap<>();
                    for (int j = tempRow.getFirstCellNum(); j < tempRow.getLastCellNum(); j++) {
                        Cell cell = tempRow.getCell(j);
                        // Only non-blank cells in mapped columns are read; all other cells are
                        // ignored.
                        if(cell != null && !cell.getCellType().equals(CellType.BLANK)  && columnInfos.containsValue(j)){
                            // invertMap turns the field-to-index map into index-to-field, which
                            // gives the field path for column j.
                            String field = MapUtils.invertMap(columnInfos).get(j);
                            if(!StringUtils.isEmpty(field)){
                                // A dotted path such as "dept.name" creates or reuses the nested
                                // node dept and puts name inside it. Meanwhile fieldType follows
                                // the path through getFieldClass, so the leaf is converted by the
                                // nested type.
                                String[] fieldDepths = field.split("\\.");
                                Class<?> fieldType = entityInst.getLatestEntityType(clazz);
                                ObjectNode depthNode = item;
                                for(int depthIndex = 0; depthIndex < fieldDepths.length - 1; depthIndex++){
                                    String key = fieldDepths[depthIndex];
                                    fieldType = getFieldClass(fieldType, key);
                                    if(depthNode.has(key)){
                                        depthNode = (ObjectNode) depthNode.get(key);
                                    }else{
                                        ObjectNode tempNode = JSON.createObjectNode();
                                        depthNode.set(key, tempNode);
                                        depthNode = tempNode;
                                    }
                                }
                                String fieldName = fieldDepths[fieldDepths.length - 1];
                                // These names take the current user id as a number and the time
                                // names take the current time, without reading the cell.
                                if(fieldName.equals("createUserID") || fieldName.equals("updateUserID")){
                                    depthNode.put(fieldName, getCurrentUserId());
                                }else if(fieldName.equals("createTime") || fieldName.equals("updateTime")){
                                    depthNode.put(fieldName, DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                }else{
                                    // The leaf's type is resolved on the type reached by the path,
                                    // and it decides how getCellValue converts the text.
                                    fieldType = getFieldClass(fieldType, fieldName);
                                    depthNode.put(fieldName, getCellValue(cell, fieldType));
                                }
                            }
                        }
                    }
                    excelValidInfo.setErrors(errorInfos);
                    excelValidInfo.setHasError(!errorInfos.isEmpty());
                    // The node is bound to clazz, and the row's validation info is attached as its
                    // bag so that getExcelResponse can locate the row.
                    T model = JSON.toJavaObject(item, clazz);
                    model.setBag(JSON.toJSON(excelValidInfo));
                    data.add(model);
                }
            }
        }
        return data;
        } finally {
            // closeQuietly runs on every exit, so exceptions thrown while reading are not masked
            // by a failure to close.
            IOUtils.closeQuietly(workbook);
        }
    }
}
