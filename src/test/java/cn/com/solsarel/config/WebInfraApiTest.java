/*
 * Checks cross-cutting web behaviour end to end: the {code, message, data} reply wrapper and
 * translation of error keys into i18n text, request logging to bas_api_log, and application and
 * exception logging to bas_log. It also covers ids and audit fields on save, the named caches, the
 * SOAP user service, and add/get/update/query/remove for several admin entities. Besides HTTP
 * calls through ApiTestBase, it reads the database with JdbcTemplate and the Ehcache CacheManager
 * directly to observe effects the replies do not show. Log checks compare counts before and after
 * a call, or filter on a random marker, because the tables also hold rows written by other tests.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.ApiTestBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.ehcache.CacheManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 统一响应、接口日志与数据库日志、审计字段、缓存、SOAP 服务和后台 CRUD
 */
class WebInfraApiTest extends ApiTestBase {
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private CacheManager cacheManager;

    private static String uid(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    private JsonNode get(String path, String token) {
        return call(HttpMethod.GET, path, null, token);
    }

    private int count(String sql, Object... args) {
        // COUNT queries always return one row, so queryForObject yields a number here.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void repliesAreWrappedAndAppExceptionTranslated() {
        String token = adminToken();
        String code = uid("S");
        JsonNode reply = post("/api/Setting/setValueByCode", Map.of("code", code, "value", "v1"), token);
        // The exact string fixes the wrapper's field order and the "ok" message on success.
        assertEquals("{\"code\":0,\"message\":\"ok\",\"data\":\"v1\"}", reply.toString());
        assertEquals("v1", get("/api/Setting/getValueByCode?code=" + code, token).path("data").asText());

        String account = uid("a");
        post("/api/OpenUser/add", Map.of("account", account, "name", account), token);
        // The second add reuses the account. Without an i18n text for the key, the message is the
        // raw key followed by "|".
        assertEquals("Server_Account_Existed|", post("/api/OpenUser/add", Map.of("account", account), token).path("message").asText());
        // Once a Server text exists for the key, the same error comes back translated. The text is
        // removed in finally so the raw key returns for other callers.
        long textId = post("/api/I18nText/add", Map.of("i18nType", "Server", "code", "Server_Account_Existed", "text1", "账号已存在"), token)
                .path("data").path("id").asLong();
        try {
            reply = post("/api/OpenUser/add", Map.of("account", account), token);
            assertEquals(1, reply.path("code").asInt());
            assertEquals("账号已存在", reply.path("message").asText());
        } finally {
            call(HttpMethod.DELETE, "/api/I18nText/remove?id=" + textId, null, token);
        }
    }

    @Test
    void writesAreLoggedWithMaskedPasswordNoLogSkipped() {
        String account = uid("log");
        // Even a login for an unknown account is logged with its request body.
        post("/api/User/login", Map.of("account", account, "password", "secret1"), null);
        String body = jdbc.queryForObject("SELECT request_body FROM bas_api_log WHERE request_path='/api/User/login' AND request_body LIKE ?",
                String.class, "%" + account + "%");
        // The password value is masked to "*", and the real value appears nowhere in the stored
        // body.
        assertTrue(body.contains("\"password\":\"*\"") && !body.contains("secret1"));

        // Role/query 标了 @NoLog
        String marker = uid("nolog");
        post("/api/Role/query", Map.of("code", marker), adminToken());
        // The marker is unique, so a count of zero shows the Role/query call was not logged at
        // all.
        assertEquals(0, count("SELECT COUNT(*) FROM bas_api_log WHERE request_body LIKE ?", "%" + marker + "%"));
    }

    @Test
    void applicationLogAndExceptionsReachBasLog() {
        // 172 位密码按 RSA 解密, 失败时 UserService 以 ERROR 记日志 (ApiDbAppender), 并回复错误
        String appenderRows = "SELECT COUNT(*) FROM bas_log WHERE log_type <> 'ExceptionLog' AND stack LIKE '%UserService.getToken%'";
        // Counting before and after isolates the single row this call adds.
        int before = count(appenderRows);
        JsonNode reply = post("/api/User/login", Map.of("account", "admin", "password", "a".repeat(172)), null);
        assertEquals(1, reply.path("code").asInt());
        assertEquals(before + 1, count(appenderRows));

        // 未授权访问由 ExceptionHandlerAdvice 经 LogService.saveExceptionLog 写入
        String exceptionRows = "SELECT COUNT(*) FROM bas_log WHERE log_type = 'ExceptionLog' AND description LIKE '%AuthenticationException%'";
        before = count(exceptionRows);
        // A call with no token raises the authentication failure that the exception log records.
        post("/api/Role/query", Map.of(), null);
        assertEquals(before + 1, count(exceptionRows));
    }

    @Test
    void savedEntitiesGetSnowflakeIdAndAuditFields() {
        String token = adminToken();
        long adminId = post("/api/User/login", Map.of("account", "admin", "password", "123456"), null).path("data").path("user").path("id").asLong();
        JsonNode role = post("/api/Role/add", Map.of("code", uid("r"), "name", "r"), token).path("data");
        // Generated ids are large numbers, so the threshold separates them from small seeded ids.
        assertTrue(role.path("id").asLong() > 1_000_000_000L);
        assertEquals(adminId, role.path("createUserID").asLong());
        assertFalse(role.path("createTime").isNull());

        role = get("/api/Role/get?id=" + role.path("id").asLong(), token).path("data");
        ((ObjectNode) role).put("name", "r2").remove("updateUserID");
        JsonNode updated = call(HttpMethod.PUT, "/api/Role/update", role, token).path("data");
        assertEquals(adminId, updated.path("updateUserID").asLong());
        assertFalse(updated.path("updateTime").isNull());
    }

    @Test
    void cachedUserEvictedOnUpdate() {
        // The second argument names the missing cache in the failure message.
        for (String name : List.of("User", "Permission", "UserRolePermission", "DataView", "I18nText")) {
            assertTrue(cacheManager.cacheExists(name), name);
        }
        String token = adminToken();
        String account = uid("c");
        long id = post("/api/User/add", Map.of("account", account, "name", "n1"), token).path("data").path("id").asLong();
        JsonNode user = get("/api/User/get?id=" + id, token).path("data");
        // The get stores the user in the User cache under its id. The later get returning n2 shows
        // the update evicted that entry instead of leaving n1 in place.
        assertNotNull(cacheManager.getCache("User").get(id));
        ((ObjectNode) user).put("name", "n2");
        call(HttpMethod.PUT, "/api/User/update", user, token);
        assertEquals("n2", get("/api/User/get?id=" + id, token).path("data").path("name").asText());
    }

    @Test
    void soapServiceReturnsUserJson() {
        assertTrue(rest.getForObject("/services/user?wsdl", String.class).contains("getUserById"));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_XML);
        // A SOAP 1.1 envelope whose w namespace must match the service's target namespace for
        // getUserById to be found.
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:w=\"http://webservice.solsarel.com.cn/\">"
                + "<s:Body><w:getUserById><id>1</id></w:getUserById></s:Body></s:Envelope>";
        String reply = rest.postForObject("/services/user", new HttpEntity<>(envelope, headers), String.class);
        assertTrue(reply.contains("\"account\":\"admin\""), reply);
    }

    @Test
    void adminEntitiesCrudThroughHttp() {
        String token = adminToken();
        String u = uid("");
        // The organization type is created first because Organization needs its typeID.
        long typeId = post("/api/OrganizationType/add", Map.of("code", "ot" + u, "name", "ot"), token).path("data").path("id").asLong();
        Map<String, Map<String, Object>> entities = new LinkedHashMap<>();
        entities.put("Role", Map.of("code", "r" + u, "name", "n"));
        entities.put("Language", Map.of("code", "l" + u, "name", "n"));
        entities.put("Organization", Map.of("code", "o" + u, "name", "n", "typeID", typeId));
        entities.put("SequenceSetting", Map.of("code", "s" + u, "name", "n", "prefix", "P", "dateFormat", "yyyyMMdd", "serialBit", 4));
        entities.put("DictType", Map.of("code", "t" + u, "name", "n", "tableData", List.of()));
        for (var entity : entities.entrySet()) {
            String route = "/api/" + entity.getKey() + "/";
            long id = post(route + "add", entity.getValue(), token).path("data").path("id").asLong();
            ObjectNode data = (ObjectNode) get(route + "get?id=" + id, token).path("data");
            data.put("name", "n2");
            // An empty tableData array is sent for every entity; DictType carries child rows
            // through it.
            data.set("tableData", data.arrayNode());
            assertEquals(0, call(HttpMethod.PUT, route + "update", data, token).path("code").asInt(), entity.getKey());
            // The query filters on the exact code and on name_c "2", matched as a substring of the
            // updated name n2, so totalCount 1 shows both the update and the filter took effect.
            JsonNode page = post(route + "query", Map.of("page", 1, "per", 5, "orderBy", "-id", "code", entity.getValue().get("code"), "name_c", "2"), token).path("data");
            assertEquals(1, page.path("totalCount").asInt(), entity.getKey());
            assertEquals(0, call(HttpMethod.DELETE, route + "remove?id=" + id, null, token).path("code").asInt());
        }
    }

    @Test
    void queryPastTheLastPageAnswersTheLastPage() {
        String token = adminToken();
        String u = uid("pg");
        post("/api/Role/add", Map.of("code", u + "a", "name", "n"), token);
        post("/api/Role/add", Map.of("code", u + "b", "name", "n"), token);
        // With two matching rows and one row per page, page 3 lies past the end; the reply gives
        // page 2, which under +code ordering holds the code ending in b.
        JsonNode page = post("/api/Role/query", Map.of("page", 3, "per", 1, "orderBy", "+code", "code_c", u), token).path("data");
        assertEquals(2, page.path("totalCount").asInt());
        assertEquals(u + "b", page.path("data").path(0).path("code").asText());
    }

    @Test
    void savingAnI18nCategoryKeepsTheCategoriesItPrefixes() {
        String token = adminToken();
        String category = uid("c");
        // The text's code begins with "Front_" plus the shorter category, so saving that category
        // with no data must not delete texts belonging to the longer category.
        String code = "Front_" + category + "Item_name";
        post("/api/I18nText/save", Map.of("i18nType", "Front", "category", category + "Item",
                "data", List.of(Map.of("i18nType", "Front", "code", code, "text1", "名称"))), token);
        post("/api/I18nText/save", Map.of("i18nType", "Front", "category", category, "data", List.of()), token);
        assertEquals(1, count("select count(*) from bas_i18n_text where code = ?", code));
    }

    @Test
    void adminExtrasAnswer() {
        String token = adminToken();
        String account = uid("x");
        long userId = post("/api/User/add", Map.of("account", account, "name", account), token).path("data").path("id").asLong();
        // resetPassword replies with the new password, the default 123456.
        assertEquals("123456", post("/api/User/resetPassword", Map.of("id", userId), token).path("data").asText());
        String userToken = post("/api/User/login", Map.of("account", account, "password", "123456"), null).path("data").path("token").asText();
        assertEquals(0, post("/api/User/updatePassword", Map.of("oldPassword", "123456", "newPassword", "654321"), userToken).path("code").asInt());
        assertEquals(0, post("/api/User/login", Map.of("account", account, "password", "654321"), null).path("code").asInt());
        // A user may update their own name with their own token.
        assertEquals(0, call(HttpMethod.PUT, "/api/User/updateUserInfo", Map.of("id", userId, "name", "me"), userToken).path("code").asInt());

        long roleId = post("/api/Role/add", Map.of("code", uid("r"), "name", "r"), token).path("data").path("id").asLong();
        assertTrue(post("/api/AdminApi/query", Map.of(), token).path("data").path("data").findValuesAsText("api").contains("/api/Role/query"));
        post("/api/Notification/add", Map.of("title", "t", "destinationID", userId), token);
        JsonNode mine = post("/api/Notification/queryMy", Map.of(), userToken).path("data");
        // A notification addressed to the user counts as one unread item until Notification/read
        // is called on its id.
        assertEquals(1, mine.path("unreadCount").asInt());
        post("/api/Notification/read", Map.of("id", mine.path("data").get(0).path("id").asLong()), userToken);
        assertEquals(0, post("/api/Notification/queryMy", Map.of(), userToken).path("data").path("unreadCount").asInt());
        for (JsonNode reply : List.of(
                post("/api/Notification/clear", Map.of(), userToken),
                post("/api/Shortcut/queryMy", Map.of(), userToken),
                get("/api/UserRole/queryByCurrentUser", userToken),
                get("/api/Permission/query", userToken),
                get("/api/Permission/queryByRoleID?roleID=" + roleId + "&clientType=Admin", token),
                get("/api/I18nText/queryForEdit?i18nType=Server&category=", token),
                post("/api/I18nText/save", Map.of("i18nType", "Front", "category", uid("c"), "data", List.of()), token),
                post("/api/Dict/query", Map.of("code", uid("d")), token))) {
            // Printing the reply names the failing call, since the loop runs them all with a
            // single assertion.
            assertEquals(0, reply.path("code").asInt(), reply.toString());
        }
    }
}
