/*
 * Covers data views and the features built on them, through the running application. It tests
 * maintenance of views, columns, filters and display formats, and per-user column sets. It tests
 * Excel and HTML export, and JSON export and import of views, permissions, dictionaries and system
 * data. It also tests Excel user import with error reporting, stored-procedure data sources, and
 * entity and enum metadata. Each test logs in as the seeded admin and builds its codes with
 * unique, so the tests can run again on one database. JdbcTemplate prepares rows or checks them
 * directly when the HTTP replies alone would not show the effect.
 */
package cn.com.solsarel;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Data views, export, import, data sources and metadata, over HTTP with an admin token.
 */
class DataViewApiTest extends ApiTestBase {
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Used only to parse raw byte replies and to turn JSON replies into editable maps.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    private static String unique(String prefix) {
        // Appends the first ten hex characters of a random UUID, with dashes removed, so each call
        // gives a fresh code such as vw followed by ten characters.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** Adds a TableView for the model and saves its default columns; returns the view's id. */
    private long addView(String token, String code, String model, List<Map<String, Object>> columns) {
        // The view is added with only its header fields. Its columns go in through saveDataView,
        // which finds the view by the same code.
        long id = post("/api/DataView/add", Map.of("code", code, "name", code, "model", model, "viewType", "TableView", "isDataSource", false), token)
                .path("data").path("id").asLong();
        post("/api/DataView/saveDataView", Map.of("code", code, "viewColumns", columns), token);
        return id;
    }

    private ResponseEntity<byte[]> postForBytes(String path, Object body, String token, HttpHeaders headers) {
        // The caller's headers are modified in place. The body is read as raw bytes so that Excel,
        // HTML and JSON files can all be checked.
        headers.setBearerAuth(token);
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), byte[].class);
    }

    private ResponseEntity<byte[]> upload(String path, String fileName, byte[] content, String token, boolean download) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden because Spring sends a multipart part as a file only when the
        // resource has a file name. The name also carries the .json or .xlsx extension.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // With this header, the Excel import test below receives the annotated workbook instead of
        // a JSON count.
        if (download) {
            headers.add("download", "1");
        }
        return postForBytes(path, form, token, headers);
    }

    private JsonNode json(byte[] body) throws Exception {
        return mapper.readTree(body);
    }

    @Test
    void dataViewsAreMaintained() {
        String token = adminToken();
        String code = unique("vw");
        // A TableView over User with two default columns, account and name.
        long id = addView(token, code, "User", List.of(Map.of("code", "account", "name", "账号"), Map.of("code", "name", "name", "姓名")));

        JsonNode view = call(HttpMethod.GET, "/api/DataView/getByCode?code=" + code, null, token).path("data");
        // isExist is true for a stored code; the same route answers false after the removal at the
        // end.
        assertThat(view.path("isExist").asBoolean()).isTrue();
        assertThat(view.path("viewColumns")).hasSize(2);
        JsonNode modelColumns = call(HttpMethod.GET, "/api/DataView/queryColumnByModel?model=User", null, token).path("data");
        // queryColumnByModel lists the model's properties as candidate columns.
        assertThat(modelColumns.findValuesAsText("code")).contains("account", "name");
        // a many-to-one column is typed ID
        assertThat(modelColumns.findParents("code")).filteredOn(c -> c.path("code").asText().equals("organization"))
                .singleElement().extracting(c -> c.path("dataType").asText()).isEqualTo("ID");
        // a model query through the view answers id and the view's columns (saved without isVirtual)
        JsonNode rows = post("/api/User/query", Map.of("viewCode", code, "account", "admin"), token).path("data").path("data");
        // Filtering on account admin returns the seeded admin, whose id is 1.
        assertThat(rows.get(0).path("id").asLong()).isEqualTo(1);
        assertThat(rows.get(0).path("account").asText()).isEqualTo("admin");
        // getSchemaByModel answers an object keyed by property name.
        assertThat(call(HttpMethod.GET, "/api/DataView/getSchemaByModel?model=User", null, token).path("data").has("account")).isTrue();

        // settings are saved from the stored row
        Map<String, Object> setting = mapper.convertValue(call(HttpMethod.GET, "/api/DataView/get?id=" + id, null, token).path("data"), Map.class);
        // The stored row is fetched as a map, one field is changed, and the whole map is posted,
        // so saveSetting receives every other setting unchanged.
        setting.put("pageEnable", true);
        // The reply wraps the saved view under dataView.
        assertThat(post("/api/DataView/saveSetting", setting, token).path("data").path("dataView").path("pageEnable").asBoolean()).isTrue();

        // a user's own columns are added beside the default ones and removed again
        JsonNode own = post("/api/DataView/saveUserView", Map.of("code", code, "viewColumns", List.of(view.path("viewColumns").get(0))), token).path("data");
        // Posting one column gives three: the two defaults plus the admin's own copy.
        assertThat(own.path("viewColumns")).hasSize(3);
        JsonNode removed = post("/api/DataView/removeUserView", Map.of("code", code), token).path("data");
        // After removal only the two default columns remain, and each has a null userID.
        assertThat(removed.path("viewColumns").findValues("userID")).allMatch(JsonNode::isNull).hasSize(2);

        JsonNode filters = post("/api/DataView/saveFilterColumn", Map.of("code", code, "filterColumns",
                List.of(Map.of("code", "account", "name", "账号", "controlType", "TextInput", "dataType", "String"))), token).path("data");
        // The reply lists the single filter column just saved.
        assertThat(filters.path("filterColumns")).hasSize(1);

        String copy = unique("vwc");
        // copyDataView duplicates the view under newCode; the next two checks show that its
        // columns and filters come along.
        post("/api/DataView/copyDataView", Map.of("id", id, "newCode", copy), token);
        JsonNode copied = call(HttpMethod.GET, "/api/DataView/getByCode?code=" + copy, null, token).path("data");
        assertThat(copied.path("viewColumns")).hasSize(2);
        assertThat(copied.path("filterColumns")).hasSize(1);

        // columns, filters and display formats through their own routes
        assertThat(post("/api/ViewColumn/add", Map.of("dataViewID", id, "code", "email", "name", "邮箱", "controlType", "Label", "orderNo", 3), token).path("code").asInt()).isZero();
        // Three columns now: the two defaults saved with the view and email added directly. The
        // admin's own column was removed earlier.
        assertThat(post("/api/ViewColumn/query", Map.of("dataViewID", id), token).path("data").path("totalCount").asInt()).isEqualTo(3);
        // The filter saved through saveFilterColumn is also visible through the FilterColumn
        // route.
        assertThat(post("/api/FilterColumn/query", Map.of("dataViewID", id), token).path("data").path("totalCount").asInt()).isEqualTo(1);
        String format = unique("df");
        post("/api/DisplayFormat/add", Map.of("code", format, "name", format), token);
        // Filtering display formats by the fresh code finds only the one just added.
        assertThat(post("/api/DisplayFormat/query", Map.of("code", format), token).path("data").path("totalCount").asInt()).isEqualTo(1);

        call(HttpMethod.DELETE, "/api/DataView/remove?id=" + id, null, token);
        // After removal by id, getByCode still answers and reports isExist false.
        assertThat(call(HttpMethod.GET, "/api/DataView/getByCode?code=" + code, null, token).path("data").path("isExist").asBoolean()).isFalse();
    }

    @Test
    void entityViewsAreSavedAndListedWithTheEmbeddedView() {
        String token = adminToken();
        // Marks the Shortcut entity as having a query view and an embedded view; editView is not
        // sent.
        post("/api/EntityView/save", List.of(Map.of("entityCode", "Shortcut", "queryView", true, "embeddedView", true)), token);
        JsonNode entity = post("/api/EntityView/query", Map.of("entityCode", "Shortcut"), token).path("data").path("data").get(0);
        assertThat(entity.path("queryView").asBoolean()).isTrue();
        assertThat(entity.path("embeddedView").asBoolean()).isTrue();
        // editView was not sent and reads false.
        assertThat(entity.path("editView").asBoolean()).isFalse();
    }

    @Test
    void batchSelectModelIsTheDataColumnsForeignKey() {
        String token = adminToken();
        // Batch selection on UserRole is keyed by userID, and the server fills
        // batchSelectDataModel from that column's foreign key.
        JsonNode view = post("/api/DataView/add", Map.of("code", unique("vb"), "name", "b", "model", "UserRole", "viewType", "TableView",
                "isDataSource", false, "batchSelectEnable", true, "batchSelectDataCode", "userID"), token);
        // userID refers to User, so User is the derived model.
        assertThat(view.path("data").path("batchSelectDataModel").asText()).isEqualTo("User");
        // A column that is not a foreign key, here noSuchID, is refused with
        // Server_Batch_Select_Data_Code_Must_FK.
        assertThat(post("/api/DataView/add", Map.of("code", unique("vb"), "name", "b", "model", "UserRole", "viewType", "TableView",
                "isDataSource", false, "batchSelectEnable", true, "batchSelectDataCode", "noSuchID"), token).path("message").asText())
                .contains("Server_Batch_Select_Data_Code_Must_FK");
    }

    @Test
    void unknownModelIsRefused() {
        String token = adminToken();
        // An unknown model fails the schema lookup with a named message; adding a view over it is
        // checked only for a non-zero code.
        assertThat(call(HttpMethod.GET, "/api/DataView/getSchemaByModel?model=NoSuchModel", null, token).path("message").asText()).contains("Server_Model_Not_Exist");
        assertThat(post("/api/DataView/add", Map.of("code", unique("vw"), "name", "x", "model", "NoSuchModel", "viewType", "TableView", "isDataSource", false), token)
                .path("code").asInt()).isNotZero();
    }

    @Test
    void queryExportsTheViewColumnsWithUserNames() throws Exception {
        String token = adminToken();
        String code = unique("vx");
        // The view is over DataView itself and has code, creator and creation time. Filtering on
        // its own code makes the single exported row the view's own record.
        addView(token, code, "DataView", List.of(Map.of("code", "code", "name", "代码"), Map.of("code", "createUserID", "name", "创建人"),
                Map.of("code", "createTime", "name", "创建时间")));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // another user's own columns stay out of the admin's export
        String other = unique("u");
        post("/api/User/add", Map.of("account", other, "name", other), token);
        // The new user is added without a password and logs in with the one the admin login uses,
        // which this test expects to work.
        String otherToken = post("/api/User/login", Map.of("account", other, "password", "123456"), null).path("data").path("token").asText();
        // The other user saves a column of their own for the view; the sheet below must still have
        // only the three default header cells.
        post("/api/DataView/saveUserView", Map.of("code", code, "viewColumns", List.of(Map.of("code", "name", "name", "名称"))), otherToken);
        // The JSON reply's createTime is kept to compare with the sheet's time cell.
        String createTime = post("/api/DataView/query", Map.of("viewCode", code, "code", code), token).path("data").path("data").get(0).path("createTime").asText();

        // returnType 1 makes the same query route answer with an Excel workbook instead of JSON.
        ResponseEntity<byte[]> excel = postForBytes("/api/DataView/query", Map.of("returnType", 1, "viewCode", code, "code", code), token, headers);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.getBody()))) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("代码");
            assertThat(sheet.getRow(0).getCell(1).getStringCellValue()).isEqualTo("创建人");
            assertThat(sheet.getRow(1).getCell(0).getStringCellValue()).isEqualTo(code);
            // The creator cell shows the admin's display name, not the id stored in createUserID.
            assertThat(sheet.getRow(1).getCell(1).getStringCellValue()).isEqualTo("管理员");
            // the sheet shows the time the JSON reply shows, whatever the machine's zone
            assertThat(sheet.getRow(1).getCell(2).getLocalDateTimeCellValue().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).isEqualTo(createTime);
            // getLastCellNum is one past the last cell index, so 3 means exactly the three default
            // columns.
            assertThat(sheet.getRow(0).getLastCellNum()).isEqualTo((short) 3);
        }

        // rows posted by the client, through the view's columns, as HTML
        String html = new String(postForBytes("/api/DataView/export", Map.of("returnType", 2, "viewCode", code,
                "data", List.of(Map.of("code", "posted", "createUserID", 1))), token, headers).getBody(), StandardCharsets.UTF_8);
        // returnType 2 renders the posted rows as HTML: headers are bold, and createUserID 1
        // appears as the admin's display name.
        assertThat(html).contains("<b>代码</b>", ">posted<", ">管理员<");
    }

    @Test
    void seedRowsAreStampedInTheProgramsZone() {
        // data.sql's admin row written anew in a transaction that is rolled back
        Timestamp seeded = new TransactionTemplate(transactionManager).execute(status -> {
            // Rolling back at the end restores the admin row whatever happens inside.
            status.setRollbackOnly();
            // The admin row is deleted first so data.sql's insert for id 1 can run again.
            jdbcTemplate.update("delete from bas_user where id = 1");
            ResourceDatabasePopulator populator = new ResourceDatabasePopulator(new ClassPathResource("data.sql"));
            // data.sql separates statements with $$ rather than semicolons, so the populator must
            // be told.
            populator.setSeparator("$$");
            // DataSourceUtils returns the connection bound to this transaction. The script
            // therefore sees the delete and is rolled back with it.
            populator.populate(DataSourceUtils.getConnection(dataSource));
            return jdbcTemplate.queryForObject("select create_time from bas_user where id = 1", Timestamp.class);
        });
        // The new create_time must be within 60 seconds of the test machine's clock; a one-hour
        // zone offset would give 3,600,000 ms and fail.
        assertThat(Math.abs(seeded.getTime() - System.currentTimeMillis())).isLessThan(60_000L);
    }

    @Test
    void jsonFilesRoundTrip() throws Exception {
        String token = adminToken();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);

        // data views with their columns
        String code = unique("vf");
        long id = addView(token, code, "User", List.of(Map.of("code", "account", "name", "账号")));
        // Exports the single view, with its columns, as a JSON file.
        ResponseEntity<byte[]> views = postForBytes("/api/DataView/exportFile", Map.of("ids", List.of(id)), token, headers);
        assertThat(views.getStatusCodeValue()).isEqualTo(200);
        jdbcTemplate.update("delete from bas_view_column where data_view_id = ?", id);
        // The view row and its columns are both removed directly, so the import has to recreate
        // both.
        jdbcTemplate.update("delete from bas_data_view where id = ?", id);
        upload("/api/DataView/importFile", "views.json", views.getBody(), token, false);
        // One column back shows that columns travel with the view.
        assertThat(call(HttpMethod.GET, "/api/DataView/getByCode?code=" + code, null, token).path("data").path("viewColumns")).hasSize(1);

        // permissions
        String name = unique("perm");
        long permissionId = post("/api/Permission/add", Map.of("name", name, "clientTypeID", 1, "orderNo", 1, "isMenu", false, "isRouter", false,
                "isNewWindow", false, "isCustomPage", false, "hasChildren", false, "hasPermissionPoint", false), token).path("data").path("id").asLong();
        ResponseEntity<byte[]> permissions = postForBytes("/api/Permission/exportFile", Map.of("ids", List.of(permissionId)), token, headers);
        assertThat(permissions.getStatusCodeValue()).isEqualTo(200);
        // The export is edited as text, renaming every occurrence of the name. The next check
        // expects the row with the same id to carry the new name.
        String renamed = new String(permissions.getBody(), StandardCharsets.UTF_8).replace(name, name + "x");
        upload("/api/Permission/importFile", "permissions.json", renamed.getBytes(StandardCharsets.UTF_8), token, false);
        assertThat(jdbcTemplate.queryForObject("select name from bas_permission where id = ?", String.class, permissionId)).isEqualTo(name + "x");

        // dict types with their dicts
        String dictType = unique("dt");
        // The dict type and its dicts are added in one call through tableData, which names the
        // child model Dict and links it by typeID.
        long typeId = post("/api/DictType/add", Map.of("code", dictType, "name", dictType, "tableData", List.of(Map.of("model", "Dict",
                "sourceDataCode", "typeID", "filtering", "", "data", List.of(Map.of("code", "d1", "name", "一", "orderNo", 1))))), token)
                .path("data").path("id").asLong();
        byte[] dicts = postForBytes("/api/DictType/exportFile", Map.of("ids", List.of(typeId)), token, headers).getBody();
        // The dict name is changed directly, so only the import can restore the exported value.
        jdbcTemplate.update("update bas_dict set name = 'changed' where type_id = ?", typeId);
        upload("/api/DictType/importFile", "dicts.json", dicts, token, false);
        assertThat(jdbcTemplate.queryForObject("select name from bas_dict where type_id = ?", String.class, typeId)).isEqualTo("一");

        // system data: the exported views come back
        byte[] system = postForBytes("/api/System/exportFile", Map.of("types", List.of("View")), token, headers).getBody();
        // System export nests the views under View.dataViews.
        assertThat(json(system).path("View").path("dataViews").findValuesAsText("code")).contains(code);
        jdbcTemplate.update("update bas_data_view set name = 'changed' where id = ?", id);
        upload("/api/System/importFile", "system.json", system, token, false);
        // The view's name was set to its code when it was added, so getting that name back shows
        // the import overwrote the changed row.
        assertThat(jdbcTemplate.queryForObject("select name from bas_data_view where id = ?", String.class, id)).isEqualTo(code);
    }

    @Test
    void usersAreImportedFromExcelAndBadRowsReported() throws Exception {
        String token = adminToken();
        String first = unique("imp");
        String second = unique("imp");
        // The header row uses the display names of the User columns, and two new accounts follow.
        byte[] sheet = excel(List.of(List.of("账号", "姓名"), List.of(first, "导入一"), List.of(second, "导入二")));

        ResponseEntity<byte[]> imported = upload("/api/User/importFile", "users.xlsx", sheet, token, false);
        // data holds the number of rows saved: 2.
        assertThat(json(imported.getBody()).path("data").asInt()).isEqualTo(2);
        // The imported user's stored password must equal this fixed string.
        assertThat(jdbcTemplate.queryForObject("select password from bas_user where account = ?", String.class, second))
                .isEqualTo("e10adc3949ba59abbe56e057f20f883e");

        // the same sheet again: every account exists, nothing is saved and the rows come back annotated
        assertThat(json(upload("/api/User/importFile", "users.xlsx", sheet, token, false).getBody()).path("data").asInt()).isEqualTo(-1);
        // With the download header, the reply is the uploaded workbook annotated with the errors.
        ResponseEntity<byte[]> annotated = upload("/api/User/importFile", "users.xlsx", sheet, token, true);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(annotated.getBody()))) {
            XSSFSheet result = workbook.getSheetAt(0);
            // Row 1's account cell gets a cell comment; the message also appears in a new cell
            // after the two data columns, at index 2.
            assertThat(result.getRow(1).getCell(0).getCellComment().getString().getString()).isEqualTo("账号已存在");
            assertThat(result.getRow(2).getCell(2).getStringCellValue()).contains("账号已存在");
        }
        // Still exactly two rows for these accounts: the refused imports added none.
        assertThat(jdbcTemplate.queryForObject("select count(*) from bas_user where account in (?, ?)", Integer.class, first, second)).isEqualTo(2);

        // a date typed as text in another format is refused by name
        byte[] badDate = excel(List.of(List.of("账号", "锁定到期时间"), List.of(unique("imp"), "2024/01/05")));
        // The refusal text quotes the bad date value itself.
        assertThat(new String(upload("/api/User/importFile", "users.xlsx", badDate, token, false).getBody(), StandardCharsets.UTF_8)).contains("2024/01/05");
    }

    /**
     * Builds an in-memory .xlsx with one sheet, one row per list and one text cell per string, and
     * returns its bytes.
     */
    private static byte[] excel(List<List<String>> rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = workbook.createSheet("Sheet1");
            for (int r = 0; r < rows.size(); r++) {
                var row = sheet.createRow(r);
                for (int c = 0; c < rows.get(r).size(); c++) {
                    row.createCell(c).setCellValue(rows.get(r).get(c));
                }
            }
            // The workbook is written before the bytes are copied out; both resources close
            // afterwards.
            workbook.write(out);
            return out.toByteArray();
        }
    }

    @Test
    void storedProcedureDataSourceIsPagedAndDescribed() {
        // Dropped first so that repeated runs can create the procedure again.
        jdbcTemplate.execute("drop procedure if exists usp_test_view_user");
        // The procedure's offset is p_page × p_page_size, so it treats pages as zero-based. It
        // writes the row count to p_total and returns one page ordered by account.
        jdbcTemplate.execute("create procedure usp_test_view_user(in p_account varchar(50), in p_page_size int, in p_page int, in p_order_by varchar(200), out p_total int) "
                + "begin "
                + "  declare v_offset int default p_page * p_page_size; "
                + "  select count(*) into p_total from bas_user where account like concat(p_account, '%'); "
                + "  select id, account, name as user_name, create_user_id from bas_user where account like concat(p_account, '%') order by account limit v_offset, p_page_size; "
                + "end");
        String token = adminToken();
        String prefix = unique("ds");
        post("/api/User/add", Map.of("account", prefix + "a", "name", "甲"), token);
        post("/api/User/add", Map.of("account", prefix + "b", "name", "乙"), token);

        // For the assertions to hold, page 2 with per 1 must reach the procedure as offset 1 × 1 =
        // 1. That selects the second of the two users, prefix+b.
        JsonNode page = post("/api/DataSource/query", Map.of("dataSource", "usp_test_view_user", "account", prefix, "page", 2, "per", 1), token).path("data");
        assertThat(page.path("totalCount").asInt()).isEqualTo(2);
        assertThat(page.path("table")).hasSize(1);
        // user_name comes back as userName, so result columns are converted to camel case.
        assertThat(page.path("table").get(0).path("userName").asText()).isEqualTo("乙");

        // Columns are described in select order with the same renaming; create_user_id becomes
        // createUserId.
        assertThat(call(HttpMethod.GET, "/api/DataView/queryColumnByDataSource?dataSource=usp_test_view_user", null, token).path("data").findValuesAsText("code"))
                .containsExactly("id", "account", "userName", "createUserId");
        // Only p_account is offered as a filter; the paging, order and total parameters are not
        // listed.
        assertThat(call(HttpMethod.GET, "/api/DataView/queryFilterByDataSource?dataSource=usp_test_view_user", null, token).path("data").findValuesAsText("code"))
                .containsExactly("account");
    }

    @Test
    void metadataListsEntitiesAndEnumsWithTheirLabels() {
        String token = adminToken();
        // per 1000 asks for a large page so the expected names fall on it.
        assertThat(post("/api/Entity/query", Map.of("per", 1000), token).path("data").path("data").findValuesAsText("name")).contains("User", "DataView");
        assertThat(post("/api/EnumEntity/query", Map.of("per", 1000), token).path("data").path("data").findValuesAsText("name")).contains("ViewType");
        JsonNode items = post("/api/EnumItem/query", Map.of("enumType", "ViewType"), token).path("data").path("data");
        // ViewType has exactly two items, listed with their labels in this order.
        assertThat(items.findValuesAsText("value")).containsExactly("表格视图", "表单视图");

        // a stored description replaces the constant's label until it is removed
        JsonNode description = post("/api/EnumDescription/add", Map.of("enumType", "ViewType", "enumValue", "FormView", "description", "表单"), token).path("data");
        // The stored description for FormView now appears as that item's name.
        assertThat(call(HttpMethod.GET, "/api/Enum/queryEnumItem?enumType=ViewType", null, token).path("data").findValuesAsText("name")).contains("表单");
        // The update is sent as the fetched map with one field changed.
        Map<String, Object> update = mapper.convertValue(call(HttpMethod.GET, "/api/EnumDescription/get?id=" + description.path("id").asLong(), null, token).path("data"), Map.class);
        update.put("description", "表单2");
        call(HttpMethod.PUT, "/api/EnumDescription/update", update, token);
        assertThat(call(HttpMethod.GET, "/api/EnumDescription/get?id=" + description.path("id").asLong(), null, token).path("data").path("description").asText()).isEqualTo("表单2");
        call(HttpMethod.DELETE, "/api/EnumDescription/remove?id=" + description.path("id").asLong(), null, token);
        // After removal, get answers with null data rather than an error.
        assertThat(call(HttpMethod.GET, "/api/EnumDescription/get?id=" + description.path("id").asLong(), null, token).path("data").isNull()).isTrue();
    }

    @Test
    void unknownEnumIsRefused() {
        String token = adminToken();
        // An unknown enum type gives a non-zero code from the item query and a named message from
        // queryEnumItem.
        assertThat(post("/api/EnumItem/query", Map.of("enumType", "NoSuchEnum"), token).path("code").asInt()).isNotZero();
        assertThat(call(HttpMethod.GET, "/api/Enum/queryEnumItem?enumType=NoSuchEnum", null, token).path("message").asText()).contains("Server_Enum_Not_Exist");
    }
}
