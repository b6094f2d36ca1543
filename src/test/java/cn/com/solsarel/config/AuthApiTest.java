/*
 * Exercises login, tokens, API permissions, idle timeout and open-API access over HTTP, using the
 * post, call, adminToken and rest members of ApiTestBase. Each test creates its own users, roles,
 * permissions and open users with random suffixes from uid, so repeated runs do not collide. Tests
 * that change shared state, namely the validateApi flag, the idle timeout and the MaxRetryCount
 * setting, restore it in finally. Where a request is expected to be refused, the raw HTTP status
 * is checked instead of the reply's code field.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.ApiTestBase;
import cn.com.solsarel.common.Config;
import cn.com.solsarel.config.security.JwtTokenProvider;

import com.auth0.jwt.JWT;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 登录、令牌、接口权限、空闲超时和开放接口
 */
class AuthApiTest extends ApiTestBase {
    @Autowired
    private PropertyConfig config;

    private static String uid(String prefix) {
        // The suffix is the first eight characters of a random UUID, enough to keep accounts and
        // codes distinct between runs.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** HTTP status of a call (401 replies have no body) */
    private int status(HttpMethod method, String path, Object body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.setBearerAuth(token);
        }
        // The status code is returned without parsing the body, which is what lets callers assert
        // 401 directly.
        return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getStatusCodeValue();
    }

    private JsonNode login(String account, String password) {
        return post("/api/User/login", Map.of("account", account, "password", password), null);
    }

    /** New admin user through User/add; its password is the default 123456 */
    private long addUser(String token) {
        String account = uid("u");
        // The id is read from data.id; Jackson's asLong on a missing path yields 0, which later
        // lookups would then fail on.
        return post("/api/User/add", Map.of("account", account, "name", account), token).path("data").path("id").asLong();
    }

    private String account(long userId, String token) {
        // addUser returns only the id, so the account name is fetched back before a login can be
        // made with it.
        return call(HttpMethod.GET, "/api/User/get?id=" + userId, null, token).path("data").path("account").asText();
    }

    @Test
    void loginGivesUserAndTokenOrErrorReply() {
        JsonNode reply = login("admin", "123456");
        // A code of 0 marks success and 1 a refused call; the message then carries the server's
        // text key.
        assertEquals(0, reply.path("code").asInt());
        assertEquals("admin", reply.path("data").path("user").path("account").asText());
        assertFalse(reply.path("data").path("token").asText().isEmpty());

        String token = reply.path("data").path("token").asText();
        String account = account(addUser(token), token);
        reply = login(account, "wrong");
        assertEquals(1, reply.path("code").asInt());
        // startsWith is used because the message may carry more after the key.
        assertTrue(reply.path("message").asText().startsWith("Server_Account_Password_Fail"));
        // An empty password is reported as missing rather than as wrong.
        assertTrue(login(account, "").path("message").asText().startsWith("Server_Account_Password_Required"));
    }

    @Test
    void wrongPasswordsLockAccountAtMaxRetryCount() {
        String token = adminToken();
        String account = account(addUser(token), token);
        // With MaxRetryCount 2, the first wrong password reports a failure, the second locks the
        // account, and after that even the right password is refused; LoginFailureLock is set
        // alongside.
        post("/api/Setting/setValueByCode", Map.of("code", "MaxRetryCount", "value", "2"), token);
        post("/api/Setting/setValueByCode", Map.of("code", "LoginFailureLock", "value", "5"), token);
        try {
            assertTrue(login(account, "wrong").path("message").asText().startsWith("Server_Account_Password_Fail"));
            assertTrue(login(account, "wrong").path("message").asText().startsWith("Server_Account_Locked"));
            assertTrue(login(account, "123456").path("message").asText().startsWith("Server_Account_Locked"));
        } finally {
            // Only MaxRetryCount is put back, to 0, so that wrong passwords in other tests do not
            // lock their accounts; LoginFailureLock stays at 5.
            post("/api/Setting/setValueByCode", Map.of("code", "MaxRetryCount", "value", "0"), token);
        }
    }

    @Test
    void missingOrBadTokenRefusedAnonymousHandlersOpen() {
        // A missing token and a malformed token are both refused, while the two GET handlers
        // answer with no token at all.
        assertEquals(401, status(HttpMethod.POST, "/api/Role/query", Map.of(), null));
        assertEquals(401, status(HttpMethod.POST, "/api/Role/query", Map.of(), "not.a.token"));
        assertEquals(0, call(HttpMethod.GET, "/api/I18nText/getAll", null, null).path("code").asInt());
        assertEquals(0, call(HttpMethod.GET, "/api/Permission/queryRouter", null, null).path("code").asInt());
    }

    @Test
    void validateApiPassesOnlyGrantedPaths() {
        String token = adminToken();
        long roleId = post("/api/Role/add", Map.of("code", uid("r"), "name", "r"), token).path("data").path("id").asLong();
        // useApi holds a JSON array, as a string, of the API paths the permission allows; here it
        // allows only Role/get.
        long permissionId = post("/api/Permission/add", Map.of("name", uid("p"), "clientTypeID", 0, "orderNo", 1,
                "useApi", "[\"/api/Role/get\"]"), token).path("data").path("id").asLong();
        // Permission ids are sent as strings for the Admin client type.
        post("/api/RolePermission/updateRolePermissions", Map.of("roleID", roleId, "clientType", "Admin",
                "permissionIDs", List.of(String.valueOf(permissionId))), token);
        long userId = addUser(token);
        // The request wraps the user-role row in userRole and takes an empty userRoleDatas list.
        post("/api/UserRole/add", Map.of("userRole", Map.of("userID", userId, "roleID", roleId), "userRoleDatas", List.of()), token);
        String userToken = login(account(userId, token), "123456").path("data").path("token").asText();

        // The grant row's id is read now so it can be removed later; query replies are pages,
        // hence data.data.
        long grantId = post("/api/RolePermission/query", Map.of("roleID", roleId), token).path("data").path("data").get(0).path("id").asLong();

        // validateApi stays off during setup so that the admin's setup calls are not path-checked.
        config.setValidateApi(true);
        try {
            assertEquals(0, call(HttpMethod.GET, "/api/Role/get?id=" + roleId, null, userToken).path("code").asInt());
            // Role/query is not in the permission's useApi list, so the same user is refused it.
            assertEquals(401, status(HttpMethod.POST, "/api/Role/query", Map.of(), userToken));
            // a removed grant no longer passes
            config.setValidateApi(false);
            call(HttpMethod.DELETE, "/api/RolePermission/remove?id=" + grantId, null, token);
            config.setValidateApi(true);
            assertEquals(401, status(HttpMethod.GET, "/api/Role/get?id=" + roleId, null, userToken));
        } finally {
            config.setValidateApi(false);
        }
    }

    /** User/add and User/update tableData giving the user one role */
    private static List<Map<String, Object>> roles(long roleId) {
        // Each tableData entry names a child model, the field that links it to the parent
        // (userID), an empty filtering value and the child rows to store.
        return List.of(Map.of("model", "UserRole", "sourceDataCode", "userID", "filtering", "", "data", List.of(Map.of("roleID", roleId))));
    }

    private List<String> roleIds(String userToken) {
        // findValuesAsText collects every roleID anywhere under data, so the list has one entry
        // per role row.
        return call(HttpMethod.GET, "/api/UserRole/queryByCurrentUser", null, userToken).path("data").findValuesAsText("roleID");
    }

    @Test
    void usersGetTheirRolesAndRemovedRowsStopCounting() {
        String token = adminToken();
        long roleA = post("/api/Role/add", Map.of("code", uid("r"), "name", "r"), token).path("data").path("id").asLong();
        long roleB = post("/api/Role/add", Map.of("code", uid("r"), "name", "r"), token).path("data").path("id").asLong();
        String account = uid("u");
        // The user is created with role A in the same call through tableData.
        long userId = post("/api/User/add", Map.of("account", account, "name", account, "tableData", roles(roleA)), token).path("data").path("id").asLong();
        String userToken = login(account, "123456").path("data").path("token").asText();
        assertEquals(List.of(String.valueOf(roleA)), roleIds(userToken));
        ObjectNode user = (ObjectNode) call(HttpMethod.GET, "/api/User/get?id=" + userId, null, token).path("data");
        // The user's own record is sent back with tableData swapped for role B. The assertion
        // below shows that update replaces the child rows: only B remains, not A plus B.
        user.set("tableData", user.pojoNode(roles(roleB)));
        assertEquals(0, call(HttpMethod.PUT, "/api/User/update", user, token).path("code").asInt());
        assertEquals(List.of(String.valueOf(roleB)), roleIds(userToken));

        // role B grants a router menu of the client type "Admin"
        long typeId = post("/api/DictType/add", Map.of("code", uid("ct"), "name", "ct", "tableData", List.of(Map.of("model", "Dict", "sourceDataCode", "typeID",
                "filtering", "", "data", List.of(Map.of("code", "Admin", "name", "Admin", "orderNo", 1))))), token).path("data").path("id").asLong();
        long clientType = post("/api/Dict/query", Map.of("typeID", typeId), token).path("data").path("data").get(0).path("id").asLong();
        String url = "/" + uid("m");
        long menu = post("/api/Permission/add", Map.of("name", url, "clientTypeID", clientType, "orderNo", 1, "isMenu", true, "isRouter", true, "url", url),
                token).path("data").path("id").asLong();
        post("/api/RolePermission/updateRolePermissions", Map.of("roleID", roleB, "clientType", "Admin", "permissionIDs", List.of(String.valueOf(menu))), token);
        // The granted menu shows up in the user's Permission/query, and because it is a router it
        // is also listed by the anonymous queryRouter.
        assertTrue(call(HttpMethod.GET, "/api/Permission/query", null, userToken).path("data").toString().contains(url));
        assertTrue(call(HttpMethod.GET, "/api/Permission/queryRouter", null, null).path("data").findValuesAsText("url").contains(url));
        call(HttpMethod.DELETE, "/api/Permission/remove?id=" + menu, null, token);
        // After the permission is removed, it disappears from both lists.
        assertFalse(call(HttpMethod.GET, "/api/Permission/query", null, userToken).path("data").toString().contains(url));
        assertFalse(call(HttpMethod.GET, "/api/Permission/queryRouter", null, null).path("data").findValuesAsText("url").contains(url));

        // once its user role is removed, role B gives the user nothing and can be removed
        long second = post("/api/Permission/add", Map.of("name", url, "clientTypeID", clientType, "orderNo", 1, "isMenu", true, "isRouter", false, "url", url + "2"),
                token).path("data").path("id").asLong();
        post("/api/RolePermission/updateRolePermissions", Map.of("roleID", roleB, "clientType", "Admin", "permissionIDs", List.of(String.valueOf(second))), token);
        // A role that still has a user is refused removal with the Server_Role_Has_User key.
        assertTrue(call(HttpMethod.DELETE, "/api/Role/remove?id=" + roleB, null, token).path("message").asText().startsWith("Server_Role_Has_User"));
        // get(0) is safe because the user holds exactly one role, B, at this point.
        long userRoleId = call(HttpMethod.GET, "/api/UserRole/queryByCurrentUser", null, userToken).path("data").get(0).path("id").asLong();
        call(HttpMethod.DELETE, "/api/UserRole/remove?id=" + userRoleId, null, token);
        assertTrue(roleIds(userToken).isEmpty());
        assertFalse(call(HttpMethod.GET, "/api/Permission/query", null, userToken).path("data").toString().contains(url + "2"));
        // With the user-role row gone, the same removal now succeeds.
        assertEquals(0, call(HttpMethod.DELETE, "/api/Role/remove?id=" + roleB, null, token).path("code").asInt());
    }

    @Test
    void removingChildPermissionsKeepsTheParentsHasChildren() {
        String token = adminToken();
        // ids[0] is the parent, and ids[1] and ids[2] are created as its children.
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            Map<String, Object> body = new HashMap<>(Map.of("name", uid("p"), "clientTypeID", 0, "orderNo", 1, "isMenu", false, "isRouter", false));
            if (i > 0) {
                body.put("parentID", ids[0]);
            }
            ids[i] = post("/api/Permission/add", body, token).path("data").path("id").asLong();
        }
        // Children are removed in turn, and the parent must still report children before each
        // removal. So after ids[2] goes, ids[1] keeps hasChildren true, and only after the last
        // child is removed does it turn false.
        for (long child : new long[] {ids[2], ids[1]}) {
            assertTrue(call(HttpMethod.GET, "/api/Permission/get?id=" + ids[0], null, token).path("data").path("hasChildren").asBoolean());
            call(HttpMethod.DELETE, "/api/Permission/remove?id=" + child, null, token);
        }
        assertFalse(call(HttpMethod.GET, "/api/Permission/get?id=" + ids[0], null, token).path("data").path("hasChildren").asBoolean());
    }

    @Test
    void idleTimeoutCountsFromLastAction() {
        String token = adminToken();
        // The sid claim of the JWT is the key under which Config.lastAction tracks this session.
        String sid = JWT.decode(token).getClaim(JwtTokenProvider.CLAIM_SID).asString();
        int timeout = config.getTimeout();
        // A timeout of 1 with the offsets below: 50 seconds of idleness is within it, so the call
        // passes and refreshes lastAction to within the last 10 seconds; 2 minutes of idleness
        // exceeds it and yields 401.
        config.setTimeout(1);
        try {
            Config.lastAction.put(sid, DateUtils.addSeconds(new Date(), -50));
            assertEquals(0, call(HttpMethod.GET, "/api/Role/get?id=0", null, token).path("code").asInt());
            assertTrue(Config.lastAction.get(sid).after(DateUtils.addSeconds(new Date(), -10)));

            Config.lastAction.put(sid, DateUtils.addMinutes(new Date(), -2));
            assertEquals(401, status(HttpMethod.GET, "/api/Role/get?id=0", null, token));
        } finally {
            config.setTimeout(timeout);
        }
    }

    @Test
    void openUserTokenReachesOnlyGrantedOpenPaths() {
        String token = adminToken();
        String account = uid("o");
        // Open users have their own password and get tokens from the anonymous open/Auth endpoint,
        // not from User/login.
        long openUserId = post("/api/OpenUser/add", Map.of("account", account, "name", account, "password", "pw1"), token)
                .path("data").path("id").asLong();
        String openToken = post("/api/open/Auth/getAccessToken", Map.of("account", account, "password", "pw1"), null)
                .path("data").path("token").asText();
        assertFalse(openToken.isEmpty());

        // Before any OpenApi grant exists, the open token is refused the path.
        assertEquals(401, status(HttpMethod.GET, "/api/open/Material/get?id=7", null, openToken));
        long apiId = post("/api/OpenApi/add", Map.of("name", account, "path", "/api/open/Material/get"), token)
                .path("data").path("id").asLong();
        // batchSave grants the open user the listed OpenApi ids; queryForCheck then marks at least
        // one as checked.
        post("/api/OpenApiPermission/batchSave", Map.of("openUserID", openUserId, "openApiIDs", List.of(apiId)), token);
        assertTrue(call(HttpMethod.GET, "/api/OpenApiPermission/queryForCheck?openUserID=" + openUserId, null, token)
                .path("data").findValues("checked").stream().anyMatch(JsonNode::asBoolean));
        // The open Material/get handler answers with the id it was asked for.
        assertEquals(7, call(HttpMethod.GET, "/api/open/Material/get?id=7", null, openToken).path("data").asLong());

        // 角色守卫: 开放令牌不能调用后台接口, 后台令牌不能调用开放接口
        assertEquals(401, status(HttpMethod.POST, "/api/Role/query", Map.of(), openToken));
        assertEquals(401, status(HttpMethod.GET, "/api/open/Material/get?id=7", null, token));

        // 修改开放用户时不传密码, 原密码仍可取得令牌
        JsonNode openUser = call(HttpMethod.GET, "/api/OpenUser/get?id=" + openUserId, null, token).path("data");
        ((ObjectNode) openUser).remove("password");
        assertEquals(0, call(HttpMethod.PUT, "/api/OpenUser/update", openUser, token).path("code").asInt());
        assertEquals(0, post("/api/open/Auth/getAccessToken", Map.of("account", account, "password", "pw1"), null).path("code").asInt());
    }
}
