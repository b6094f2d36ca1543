/*
 * End-to-end test of user-defined models. It creates a custom table and its columns over HTTP and
 * checks after each step that the real database table changed. It then starts a second application
 * with custom models enabled and uses the generic Model and CustomModel routes against the new
 * table. The second application is closed in finally, and SpringUtils is given this test's context
 * again. The test then removes a column and the table through the first application and checks the
 * database once more. A second test checks that an unknown model name is refused.
 */
package cn.com.solsarel;

import cn.com.solsarel.common.utils.SpringUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Custom tables and columns alter their cus_ table; after a restart with
 * setting.supportCustomModel=true the generated model serves Model/* and CustomModel/*.
 */
class CustomModelApiTest extends ApiTestBase {
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    ApplicationContext context;

    @Test
    void customTableColumnsAndRowsAfterRestart() {
        String token = adminToken();
        // The name is unique per run, from the clock modulo 100000000, for example CmTest12345678,
        // so repeated runs against one database do not collide.
        String model = "CmTest" + System.currentTimeMillis() % 100000000;
        // The table is created under a temporary name and then renamed, so the update route's
        // table rename is exercised; the final table name is read from the update reply.
        JsonNode table = post("/api/CustomTable/add", Map.of("modelName", model + "Old", "description", "测试"), token).path("data");
        long tableId = table.path("id").asLong();
        ObjectNode renamed = (ObjectNode) call(HttpMethod.GET, "/api/CustomTable/get?id=" + tableId, null, token).path("data");
        // The fetched row is sent back with only modelName changed, so the update carries every
        // other stored field.
        String tableName = call(HttpMethod.PUT, "/api/CustomTable/update", renamed.put("modelName", model), token).path("data").path("tableName").asText();
        post("/api/CustomColumn/add", Map.of("customTableID", tableId, "propertyName", "title", "dataType", "String", "size", 50, "description", "标题"), token);
        // tmp is added and then renamed to qty through a get-then-update round trip; its id is
        // kept for removal at the end.
        long tmpId = post("/api/CustomColumn/add", Map.of("customTableID", tableId, "propertyName", "tmp", "dataType", "Integer", "description", "数量"), token).path("data").path("id").asLong();
        ObjectNode column = (ObjectNode) call(HttpMethod.GET, "/api/CustomColumn/get?id=" + tmpId, null, token).path("data");
        call(HttpMethod.PUT, "/api/CustomColumn/update", column.put("propertyName", "qty"), token);
        // Five audit columns must come first, then title and qty in creation order. tmp must be
        // absent, so the rename changed the existing column.
        assertThat(columns(tableName)).containsExactly("id", "create_user_id", "create_time", "update_user_id", "update_time", "title", "qty");
        // a link to the model's own rows, as a parent would be
        post("/api/CustomColumn/add", Map.of("customTableID", tableId, "propertyName", "parentID", "dataType", "ID", "fkModel", model, "description", "上级"), token);

        // A second application starts on a free port (port 0) with custom models enabled. Its
        // Quartz scheduler is named after the model, and its JMX names are made unique, so neither
        // clashes with the running context.
        ConfigurableApplicationContext restarted = new SpringApplicationBuilder(Application.class).run("--server.port=0",
                "--setting.supportCustomModel=true", "--spring.cache.type=simple", "--spring.quartz.scheduler-name=" + model,
                "--spring.jmx.enabled=true", "--spring.jmx.unique-names=true");
        try {
            // local.server.port holds the port that was actually bound, so the following requests
            // use absolute URLs to the new application with the same token.
            String api = "http://127.0.0.1:" + restarted.getEnvironment().getProperty("local.server.port") + "/api/";
            // One row goes in through Model/add and one through CustomModel/add, so both routes
            // write to the same table. The qty values 1 and 2 feed the query and grouping below.
            long first = post(api + "Model/add", Map.of("modelName", model, "model", Map.of("title", "a1", "qty", 1)), token).path("data").path("id").asLong();
            long second = post(api + "CustomModel/add", Map.of("modelName", model, "model", Map.of("title", "b1", "qty", 2)), token).path("data").path("id").asLong();
            ObjectNode row = (ObjectNode) call(HttpMethod.GET, api + "CustomModel/get?modelName=" + model + "&id=" + second, null, token).path("data");
            row.remove("tableData");
            // A reply code of zero means the update succeeded.
            assertThat(call(HttpMethod.PUT, api + "CustomModel/update", Map.of("modelName", model, "model", row.put("title", "b2")), token).path("code").asInt()).isZero();
            // an update carrying a stale updateTime is refused
            row.put("updateTime", "2000-01-01 00:00:00");
            // The previous update changed the stored updateTime, and this request sends an older
            // value, so the message must start with Server_Data_Has_Modified.
            assertThat(call(HttpMethod.PUT, api + "Model/update", Map.of("modelName", model, "model", row.put("title", "stale")), token).path("message").asText())
                    .startsWith("Server_Data_Has_Modified");
            // With the title_c filter set to 2, only row b2 matches, so the single result must
            // have qty 2.
            JsonNode page = post(api + "Model/query", Map.of("modelName", model, "title_c", "2"), token).path("data");
            assertThat(page.path("totalCount").asInt()).isEqualTo(1);
            assertThat(page.path("data").get(0).path("qty").asInt()).isEqualTo(2);
            // Grouping on qty with a Count of id: the rows have qty 1 and 2, giving two groups.
            JsonNode groups = post(api + "CustomModel/group", Map.of("modelName", model, "groupColumn", List.of(Map.of("property", "qty", "columnExp", "qty")),
                    "groupMethod", List.of(Map.of("property", "cnt", "columnExp", "id", "aggregateType", "Count"))), token).path("data");
            assertThat(groups.path("totalCount").asInt()).isEqualTo(2);
            // batchSave keeps the rows it is given (second, updated) and adds the new one; first is removed
            row = (ObjectNode) call(HttpMethod.GET, api + "Model/get?modelName=" + model + "&id=" + second, null, token).path("data");
            row.remove("tableData");
            // The list holds the second row retitled b3 and a new object titled c1 with a null id.
            // objectNode() only creates an empty node from the same factory.
            call(HttpMethod.PUT, api + "CustomModel/batchSave", Map.of("modelName", model, "data", List.of(row.put("title", "b3"), row.objectNode().putNull("id").put("title", "c1"))), token);
            // Ordering by title makes the expected sequence fixed; a1 must be gone.
            assertThat(jdbc.queryForList("select title from " + tableName + " order by title", String.class)).containsExactly("b3", "c1");
            call(HttpMethod.DELETE, api + "Model/remove", Map.of("modelName", model, "id", second), token);
            // Neither original id may remain after batchSave and the removal.
            assertThat(jdbc.queryForObject("select count(*) from " + tableName + " where id in (?, ?)", Integer.class, first, second)).isZero();
            // default views of a generated model are marked custom
            post(api + "EntityView/save", List.of(Map.of("entityCode", model, "queryView", true)), token);
            // is_custom is read directly from bas_data_view by the view code, which equals the
            // model name.
            assertThat(jdbc.queryForObject("select is_custom from bas_data_view where code = ?", Boolean.class, model)).isTrue();
            post(api + "EntityView/save", List.of(Map.of("entityCode", model)), token);
        } finally {
            restarted.close();
            // After the second application closes, SpringUtils is handed this test's context again
            // before the first application is used.
            new SpringUtils().setApplicationContext(context);
        }

        call(HttpMethod.DELETE, "/api/CustomColumn/remove?id=" + tmpId, null, token);
        // Removing the column through the first application drops it from the real table.
        assertThat(columns(tableName)).doesNotContain("qty");
        call(HttpMethod.DELETE, "/api/CustomTable/remove?id=" + tableId, null, token);
        // An empty column list means the table itself no longer exists.
        assertThat(columns(tableName)).isEmpty();
    }

    @Test
    void unknownModelNameIsRefused() {
        String token = adminToken();
        // Both the Model route and the CustomModel route put Server_Model_Not_Exist at the start
        // of the reply message.
        assertThat(post("/api/Model/query", Map.of("modelName", "NoSuchModelX"), token).path("message").asText()).startsWith("Server_Model_Not_Exist");
        assertThat(call(HttpMethod.GET, "/api/CustomModel/get?modelName=NoSuchModelX&id=1", null, token).path("message").asText()).startsWith("Server_Model_Not_Exist");
    }

    /**
     * Lists a table's columns in the current schema in declared order. A table that does not exist
     * gives an empty list.
     */
    private List<String> columns(String tableName) {
        return jdbc.queryForList("select column_name from information_schema.columns where table_schema = database() and table_name = ? order by ordinal_position", String.class, tableName);
    }
}
