/*
 * Runs a named stored procedure as a paged, filtered data source and turns its output into JSON
 * rows, column descriptors, filter descriptors or an Excel download. executeProcedure is the
 * shared core: it rewrites date-prefixed filter keys, checks the procedure name, asks dbms for the
 * procedure's declared arguments, builds a JDBC call with one placeholder per argument, binds each
 * argument by name, then collects rows, column metadata and an optional output total. execute,
 * queryColumn and exportExcel each run it and keep a different part of the returned triple, while
 * queryFilterByDataSource reads only the argument list.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.dbms.Dbms;
import cn.com.solsarel.common.model.DataSourceArgument;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class DataSourceService extends ServiceBase {
    /**
     * Source of each procedure's declared arguments, whose names and Java types drive both binding
     * and the filter description.
     */
    @Autowired
    Dbms dbms;
    /**
     * Defaults to empty through the trailing colon; when non-empty it is prepended as "schema." to
     * the procedure name in the call text.
     */
    @Value("${spring.jpa.properties.hibernate.default_schema:}")
    private String defaultSchema;

    /**
     * Rows become the page content and the procedure's output total becomes the page total; column
     * metadata is dropped.
     */
    public Page<ObjectNode> execute(String dataSource, ObjectNode filter, Pageable pages) {
        Triple<List<ObjectNode>, Integer, List<ObjectNode>> rs = executeProcedure(dataSource, filter, pages);
        return new PageImpl<>(rs.getLeft(), pages, rs.getMiddle());
    }

    /**
     * Returns rows on the left, the total in the middle (0 unless the procedure declares a p_total
     * argument) and one {columnName, columnType} node per result column on the right.
     */
    protected Triple<List<ObjectNode>, Integer, List<ObjectNode>> executeProcedure(String procedureName, ObjectNode filter, Pageable pages) {
        //兼容日期类型d,m,y
        if (filter != null) {
            // Converted entries are gathered here and written back after the loop, so the filter
            // is not modified while its fields are being iterated.
            Map<String, String> dict = new HashMap<>();
            Iterator<Map.Entry<String, JsonNode>> it = filter.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                // Blank values produce no converted key, so the matching argument is later bound
                // as NULL.
                if (StringUtils.isEmpty(entry.getValue().asText())) {
                    continue;
                }

                // The prefix is stripped and the value padded to a full timestamp: "d_from"
                // becomes key "from" with " 00:00:00" appended, an "m_" value gets "-01 00:00:00"
                // and a "y_" value "-01-01 00:00:00", so a month or year reads as midnight on its
                // first day.
                if ((entry.getKey().startsWith("d_") || entry.getKey().startsWith("m_") || entry.getKey().startsWith("y_"))) {
                    String key = entry.getKey().substring(2);
                    String value = entry.getValue().asText();
                    if (entry.getKey().startsWith("d_")) {
                        value += " 00:00:00";
                    } else if (entry.getKey().startsWith("m_")) {
                        value += "-01 00:00:00";
                    } else if (entry.getKey().startsWith("y_")) {
                        value += "-01-01 00:00:00";
                    }
                    dict.put(key, value);
                }
            }
            // The prefixed keys stay in the filter; a converted value overwrites any existing
            // entry with the stripped name.
            for (Map.Entry<String, String> entry : dict.entrySet()) {
                filter.put(entry.getKey(), entry.getValue());
            }
        }
        if (filter == null) {
            filter = JSON.createObjectNode();
        }
        if (pages == null) {
            // Spring Data page numbers are zero-based, so this default asks for index 1 with ten
            // rows per page.
            pages = PageRequest.of(1, 10);
        }
        // The name is pasted into the SQL text rather than bound, so only letters, digits, '_' and
        // '$' are accepted.
        if (!isProcedureIdentifier(procedureName)) {
            throw new IllegalArgumentException("Invalid data source name: " + procedureName);
        }
        List<DataSourceArgument> arguments = dbms.queryDataSourceArgument(dataBase, procedureName);
        // With schema "app" and three declared arguments the text is "{ call app.proc(?,?,?) }";
        // the placeholder count must match the argument list because every argument is bound below
        // by name.
        StringBuilder sql = new StringBuilder("{ ");
        sql.append("call ");
        if (StringUtils.isNotEmpty(defaultSchema)) {
            sql.append(String.format("%s.", defaultSchema));
        }
        sql.append(String.format("%s(%s)", procedureName, arguments.stream().map(x -> "?").collect(Collectors.joining(","))));
        sql.append(" }");

        // Copies are needed because the lambda can only capture effectively final locals.
        Pageable finalPages = pages;
        ObjectNode finalFilter = filter;
        return jdbcTemplate.execute(sql.toString(), (CallableStatement callableStatement) -> {
            //设置参数
            int total = 0;
            String totalParameterName = null;
            for (DataSourceArgument argument : arguments) {
                // The filter key looked up for ordinary arguments is the converted property name
                // of the procedure argument.
                String propertyName = Utility.convertProcedureArgumentNameToPropertyName(argument.getArgumentName());
                // Reserved arguments are matched ignoring case and any '@' prefix, so
                // "@P_PAGE_SIZE" matches too; they are filled from paging, sorting or the current
                // user and never read from the filter.
                if (argument.getArgumentName().toUpperCase().replace("@", "").equals("p_page_size".toUpperCase())) {
                    callableStatement.setInt(argument.getArgumentName(), finalPages.getPageSize());
                    continue;
                } else if (argument.getArgumentName().toUpperCase().replace("@", "").equals("p_page".toUpperCase())) {
                    int page = finalPages.getPageNumber();
                    //如果是SqlServer，则页码从1开始
                    if (getDbType().equals(DbType.SqlServer)) {
                        page = page + 1;
                    }
                    callableStatement.setInt(argument.getArgumentName(), page);
                    continue;
                } else if (argument.getArgumentName().toUpperCase().replace("@", "").equals("p_order_by".toUpperCase())) {
                    // An unsorted request binds NULL; otherwise the Sort's string form is passed
                    // for the procedure to interpret.
                    if (finalPages.getSort().equals(Sort.unsorted())) {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.VARCHAR);
                    } else {
                        callableStatement.setString(argument.getArgumentName(), finalPages.getSort().toString());
                    }
                    continue;
                } else if (argument.getArgumentName().toUpperCase().replace("@", "").equals("p_current_user_id".toUpperCase())) {
                    callableStatement.setLong(argument.getArgumentName(), getCurrentUserId());
                    continue;
                } else if (argument.getArgumentName().toUpperCase().replace("@", "").equals("p_total".toUpperCase())) {
                    // The total comes back as an output parameter, so only its name is recorded
                    // here and its value is read after the rows.
                    totalParameterName = argument.getArgumentName();
                    callableStatement.registerOutParameter(argument.getArgumentName(), java.sql.Types.INTEGER);
                    continue;
                }
                // Each ordinary argument is bound only when the filter holds a non-null value with
                // non-empty text, otherwise as a NULL of the matching SQL type; Jackson's asLong,
                // asInt and asDouble give 0 for text that is not numeric, and asBoolean gives
                // false for anything but true-like values.
                if (Long.class.equals(argument.getArgumentType())) {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        Long longValue = finalFilter.get(propertyName).asLong();
                        callableStatement.setLong(argument.getArgumentName(), longValue);
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.BIGINT);
                    }
                } else if (Integer.class.equals(argument.getArgumentType())) {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        int integerValue = finalFilter.get(propertyName).asInt();
                        callableStatement.setInt(argument.getArgumentName(), integerValue);
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.INTEGER);
                    }
                } else if (Double.class.equals(argument.getArgumentType())) {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        Double floatValue = finalFilter.get(propertyName).asDouble();
                        callableStatement.setDouble(argument.getArgumentName(), floatValue);
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.FLOAT);
                    }
                } else if (Boolean.class.equals(argument.getArgumentType())) {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        Boolean booleanValue = finalFilter.get(propertyName).asBoolean();
                        callableStatement.setBoolean(argument.getArgumentName(), booleanValue);
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.BOOLEAN);
                    }
                } else if (Date.class.equals(argument.getArgumentType())) {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        // The value is converted to Date by the JSON helper and bound as a
                        // Timestamp, so the time of day is kept.
                        Date dateValue = JSON.toJavaObject(finalFilter.get(propertyName), Date.class);
                        callableStatement.setTimestamp(argument.getArgumentName(), new Timestamp(dateValue.getTime()));
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.DATE);
                    }
                } else {
                    if (finalFilter.hasNonNull(propertyName) && !StringUtils.isEmpty(finalFilter.get(propertyName).asText())) {
                        String stringValue = finalFilter.get(propertyName).asText();
                        callableStatement.setString(argument.getArgumentName(), stringValue);
                    } else {
                        callableStatement.setNull(argument.getArgumentName(), java.sql.Types.VARCHAR);
                    }
                }
            }
            ResultSet resultSet = callableStatement.executeQuery();
            ResultSetMetaData metaData = resultSet.getMetaData();
            List<ObjectNode> meta = new ArrayList<>();
            // Column metadata is captured once before reading rows; JDBC column indexes start at
            // 1.
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                String columnName = metaData.getColumnLabel(i);
                String columnType = metaData.getColumnTypeName(i);
                ObjectNode rowMeta = JSON.createObjectNode();
                rowMeta.put("columnName", columnName);
                rowMeta.put("columnType", columnType);
                meta.add(rowMeta);
            }
            List<ObjectNode> result = new ArrayList<>();
            while (resultSet.next()) {
                ObjectNode rowData = JSON.createObjectNode();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    String columnName = metaData.getColumnLabel(i);
                    // Each value is read by its column label and stored under the camel-cased
                    // label, keeping the driver's Java object as a POJO node.
                    rowData.putPOJO(Utility.SnakeToCamel(columnName), resultSet.getObject(columnName));
                }
                result.add(rowData);
            }
            // The output total is read only after every row has been consumed.
            if (totalParameterName != null) {
                total = callableStatement.getInt(totalParameterName);
            }
            resultSet.close();
            return Triple.of(result, total, meta);
        });
    }

    /**
     * Rejects null or empty names and any character outside letters, digits, '_' and '$';
     * "rpt_sales$1" passes while "dbo.rpt" fails on the dot, so a schema can only come from
     * defaultSchema.
     */
    private static boolean isProcedureIdentifier(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '$') {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the whole procedure with the given filter and page just to read its result columns,
     * then describes each one by camel-cased code, raw name and a display type derived from the
     * database type name.
     */
    public ArrayNode queryColumn(String procedureName, ObjectNode filter, Pageable pages) {
        ArrayNode columns = JSON.createArrayNode();
        Triple<List<ObjectNode>, Integer, List<ObjectNode>> rs = executeProcedure(procedureName, filter, pages);
        List<ObjectNode> metaData = rs.getRight();
        for (ObjectNode metaRowData : metaData) {
            String columnName = metaRowData.get("columnName").asText();
            String columnType = metaRowData.get("columnType").asText();
            ObjectNode column = JSON.createObjectNode();
            column.put("code", Utility.SnakeToCamel(columnName));
            column.put("name", columnName);
            column.put("dataType", Utility.convertJavaTypeToDisplayType(Utility.convertDbTypeToJavaType(getDbType(), columnType)));
            // Setting a null value stores a JSON null, so every column carries a "columns" key.
            column.set("columns", null);
            columns.add(column);
        }
        return columns;
    }

    /**
     * The match is exact and case-sensitive; BIGINT maps to "Integer", DATETIME to "Date", and
     * unlisted names fall back to "String".
     */
    protected String getDataType(String dbType) {
        if ("BIGINT".equals(dbType)) {
            return Integer.class.getSimpleName();
        }
        if ("VARCHAR".equals(dbType) || "LONGTEXT".equals(dbType)) {
            return String.class.getSimpleName();
        }
        if ("BIT".equals(dbType)) {
            return Boolean.class.getSimpleName();
        }
        if ("DATETIME".equals(dbType)) {
            return java.sql.Date.class.getSimpleName();
        }
        return String.class.getSimpleName();
    }


    /**
     * Describes each procedure argument as a filter field using its property name and display
     * type, skipping those that become pageSize, page, orderBy or total.
     */
    public ArrayNode queryFilterByDataSource(String datasource) {
        List<DataSourceArgument> args = dbms.queryDataSourceArgument(dataBase, datasource);
        ArrayNode data = JSON.createArrayNode();
        for (DataSourceArgument arg : args) {
            String propertyName = Utility.convertProcedureArgumentNameToPropertyName(arg.getArgumentName());
            if ("pageSize".equals(propertyName) || "page".equals(propertyName) || "orderBy".equals(propertyName) || "total".equals(propertyName)) {
                continue;
            }
            ObjectNode argument = JSON.createObjectNode();
            argument.put("code", propertyName);
            argument.put("name", propertyName);
            argument.put("dataType", Utility.convertJavaTypeToDisplayType(arg.getArgumentType()));
            data.add(argument);
        }
        return data;
    }


    /**
     * "ignoreColumns" is a comma-separated list of raw column names matched exactly before
     * camel-casing; the export holds only the rows of the requested page.
     */
    public ResponseEntity<?> exportExcel(String dataSource, ObjectNode filter, Pageable pages) {
        Triple<List<ObjectNode>, Integer, List<ObjectNode>> rs = executeProcedure(dataSource, filter, pages);
        List<ObjectNode> meta = rs.getRight();
        if (filter != null && filter.has("ignoreColumns")) {
            String columns = filter.get("ignoreColumns").asText();
            List<String> ignoreColumns = Arrays.asList(columns.split("\\,"));
            meta = meta.stream().filter(x -> !ignoreColumns.contains(x.get("columnName").asText())).collect(Collectors.toList());
        }
        return exportExcel(meta, rs.getLeft());
    }


    /**
     * Writes one sheet named "Data" with the column names in row 0 and one row per result from row
     * 1, in metadata column order.
     */
    private ResponseEntity<?> exportExcel(List<ObjectNode> meta, List<ObjectNode> result) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("Data");
        Row head = sheet.createRow(0);
        for (int c = 0; c < meta.size(); c++) {
            String columnName = meta.get(c).get("columnName").asText();
            head.createCell(c).setCellValue(columnName);
        }
        for (int i = 0; i < result.size(); ++i) {
            ObjectNode model = result.get(i);
            Row row = sheet.createRow(i + 1);
            for (int c = 0; c < meta.size(); c++) {
                Cell cell = row.createCell(c);
                ObjectNode columnNode = meta.get(c);
                String columnName = columnNode.get("columnName").asText();
                String columnType = columnNode.get("columnType").asText();
                // row data is keyed by the camel-case form of the column name
                JsonNode valueNode = model.get(Utility.SnakeToCamel(columnName));
                // A null column value renders as the text "null", so its cell is left empty; a
                // string that is exactly "null" is left empty too.
                if ("null".equals(valueNode.asText())) {
                    continue;
                }
                // BIT columns are shown as the Chinese words for yes and no instead of true/false.
                if (columnType.equals("BIT")) {
                    cell.setCellValue(valueNode.asBoolean() ? "是" : "否");
                } else {
                    cell.setCellValue(valueNode.asText());
                }
            }
        }
        // The whole workbook is buffered in memory; if writing fails the stack trace is printed
        // and whatever bytes were written are still returned.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            workbook.write(stream);
            workbook.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent with the .xlsx spreadsheet MIME type so clients treat the body as an Excel file.
        return ResponseEntity.ok().contentType(MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")).body(stream.toByteArray());
    }
}
