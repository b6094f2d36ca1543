package cn.com.solsarel;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Workflow jobs over HTTP on a small process defined here:
 * Begin → Step1 (originator) → Judgement (title contains "big" → Step2 (role), else → End) → End;
 * Step2 rejects back to Step1. Mail goes to an in-process SMTP server on spring.mail.port (3025).
 */
class WorkflowApiTest extends ApiTestBase {
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static Map<String, Object> fixture;

    private String admin;
    private String s;
    private long processId, applicationTypeId, ok1, ok2, roleUser, originator;
    private String originatorToken, roleToken;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUp() {
        admin = adminToken();
        if (fixture == null) {
            String s = UUID.randomUUID().toString().substring(0, 8);
            long type = ok("POST", "/api/ProcessType/add", Map.of("code", "pt" + s, "name", "pt" + s), admin).path("id").asLong();
            long process = ok("POST", "/api/Process/add", Map.of("processTypeID", type, "code", "p" + s, "name", "p" + s), admin).path("id").asLong();
            ok("POST", "/api/ProcessProperty/add", Map.of("processID", process, "propertyName", "title", "propertyCode", "title", "dataType", "String", "isRequired", true), admin);
            long role = ok("POST", "/api/Role/add", Map.of("code", "r" + s, "name", "r" + s, "isDisabled", false, "isDeleted", false), admin).path("id").asLong();
            long u1 = ok("POST", "/api/User/add", Map.of("account", "o" + s, "name", "o" + s, "email", "o" + s + "@localhost"), admin).path("id").asLong();
            long u2 = ok("POST", "/api/User/add", Map.of("account", "h" + s, "name", "h" + s), admin).path("id").asLong();
            ok("POST", "/api/UserRole/add", Map.of("userRole", Map.of("userID", u2, "roleID", role), "userRoleDatas", List.of()), admin);
            long template = ok("POST", "/api/MailTemplate/add", Map.of("title", "todo {$title}", "body", "<p>{$TODO_URL}</p>"), admin).path("id").asLong();
            String def = """
                    {"processID":%d,"activities":[
                     {"pid":1,"activityType":"Begin","name":"Begin","x":0,"y":0},
                     {"pid":2,"activityType":"Interactive","name":"Step1","code":"s1","x":1,"y":0,"destinationMode":"Originator",
                      "isRejectable":true,"isBackable":true,"isRedirectable":true,"isRecallable":true},
                     {"pid":3,"activityType":"Judgement","name":"J","x":2,"y":0},
                     {"pid":4,"activityType":"Interactive","name":"Step2","code":"s2","x":3,"y":0,"destinationMode":"Role","actionMode":"Single",
                      "destinationRoleID":%d,"destinationRoleParam":"[]","isRejectable":true,"rejectActivityPid":2,"isBackable":true},
                     {"pid":5,"activityType":"End","name":"End","x":4,"y":0}],
                    "outcomes":[
                     {"pid":11,"activityFromPid":1,"activityToPid":2},
                     {"pid":12,"activityFromPid":2,"activityToPid":3,"name":"ok1"},
                     {"pid":13,"activityFromPid":3,"activityToPid":4,"orderNo":1,
                      "judgementRule":"[{\\"property\\":\\"title\\",\\"operator\\":\\"Contains\\",\\"value\\":\\"big\\",\\"logicalOperator\\":\\"And\\"}]"},
                     {"pid":14,"activityFromPid":3,"activityToPid":5,"orderNo":2,
                      "judgementRule":"[{\\"property\\":\\"title\\",\\"operator\\":\\"NotEqual\\",\\"value\\":\\"NULL\\",\\"logicalOperator\\":\\"And\\"}]"},
                     {"pid":15,"activityFromPid":4,"activityToPid":5,"name":"ok2"}]}""".formatted(process, role);
            ok("POST", "/api/ProcessDef/save", def, admin);
            ok("POST", "/api/ProcessDef/publish", def, admin);
            long o1 = 0, o2 = 0;
            for (JsonNode o : ok("GET", "/api/ProcessDef/getChart?processID=" + process, null, admin).path("outcomes")) {
                if ("ok1".equals(o.path("name").asText())) o1 = o.path("id").asLong();
                if ("ok2".equals(o.path("name").asText())) o2 = o.path("id").asLong();
            }
            String setting = "{\"siteNotification\":true,\"mailNotification\":true,\"todoTemplate\":" + template + "}";
            long at = ok("POST", "/api/ApplicationType/add", Map.of("code", "at" + s, "name", "at" + s, "model", "Notice", "isCustom", false,
                    "processID", process, "titleColumn", "title", "notificationSetting", setting), admin).path("id").asLong();
            fixture = Map.of("s", s, "process", process, "at", at, "ok1", o1, "ok2", o2, "u1", u1, "u2", u2);
        }
        s = (String) fixture.get("s");
        processId = (long) fixture.get("process");
        applicationTypeId = (long) fixture.get("at");
        ok1 = (long) fixture.get("ok1");
        ok2 = (long) fixture.get("ok2");
        originator = (long) fixture.get("u1");
        roleUser = (long) fixture.get("u2");
        originatorToken = login("o" + s);
        roleToken = login("h" + s);
    }

    @Test
    void designVersionsChartAndSystemExportImport() throws Exception {
        JsonNode defs = ok("POST", "/api/ProcessDef/query", Map.of("processID", processId, "orderBy", "+version"), admin).path("data");
        assertThat(defs).hasSize(2);
        assertThat(defs.get(0).path("isActive").asBoolean()).isFalse();
        assertThat(defs.get(1).path("version").asInt()).isEqualTo(2);
        assertThat(defs.get(1).path("isActive").asBoolean()).isTrue();
        assertThat(ok("GET", "/api/ProcessDef/getChart?processID=" + processId, null, admin).path("activities")).hasSize(5);
        // a process added without the flag counts as not deleted
        assertThat(ok("POST", "/api/Process/query", Map.of("isDeleted", false, "per", 1000), admin).path("data").findValuesAsText("id")).contains(String.valueOf(processId));

        // 导出全部流程，改名后导入
        String file = rest.exchange("/api/System/exportFile", HttpMethod.POST, json(Map.of("types", List.of("Process")), admin), String.class).getBody();
        ObjectNode data = (ObjectNode) MAPPER.readTree(file);
        assertThat(data.path("Process").path("processProperties").findValuesAsText("processID")).contains(String.valueOf(processId));
        for (JsonNode p : data.path("Process").path("processes")) {
            if (p.path("id").asLong() == processId) ((ObjectNode) p).put("name", "imported" + s);
        }
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(data.toString().getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return "process.json";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(admin);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        assertThat(rest.exchange("/api/System/importFile", HttpMethod.POST, new HttpEntity<>(form, headers), JsonNode.class).getBody().path("code").asInt()).isZero();
        assertThat(ok("GET", "/api/Process/get?id=" + processId, null, admin).path("name").asText()).isEqualTo("imported" + s);
    }

    @Test
    void onlyMultiActionStepsMayHaveSeveralOutcomes() {
        long type = ok("GET", "/api/Process/get?id=" + processId, null, admin).path("processTypeID").asLong();
        String code = "m" + UUID.randomUUID().toString().substring(0, 8);
        long process = ok("POST", "/api/Process/add", Map.of("processTypeID", type, "code", code, "name", code), admin).path("id").asLong();
        String def = """
                {"processID":%d,"activities":[
                 {"pid":1,"activityType":"Begin","name":"Begin","x":0,"y":0},
                 {"pid":2,"activityType":"Interactive","name":"Step","x":1,"y":0,"destinationMode":"Originator","isMultiAction":%b},
                 {"pid":3,"activityType":"End","name":"End","x":2,"y":0}],
                "outcomes":[
                 {"pid":11,"activityFromPid":1,"activityToPid":2},
                 {"pid":12,"activityFromPid":2,"activityToPid":3,"name":"yes"},
                 {"pid":13,"activityFromPid":2,"activityToPid":3,"name":"no"}]}""";
        ok("POST", "/api/ProcessDef/save", def.formatted(process, true), admin);
        assertThat(error("/api/ProcessDef/save", def.formatted(process, false), admin)).startsWith("Server_Interactive_Activity_No_Multi_Must_One_Outcome");
    }

    @Test
    void submitDoJudgementRoleAndFinishWithNotificationAndMail() throws Exception {
        long inst = submit("big one");
        JsonNode app = application(inst);
        assertThat(app.path("status").asText()).isEqualTo("Running");
        assertThat(ok("POST", "/api/ProcessInstData/query", Map.of("processInstID", inst), admin).path("data").get(0).path("propertyValue").asText()).endsWith("big one");

        // 待办邮件进入任务队列，执行后由SMTP服务器收到
        JsonNode queued = ok("POST", "/api/TaskQueue/query", Map.of("param3", "\"o" + s + "@localhost\""), admin).path("data");
        assertThat(queued.get(0).path("method").asText()).isEqualTo("cn.com.solsarel.service/SystemService/sendMail");
        ok("POST", "/api/TaskQueue/execute", Map.of("id", queued.get(0).path("id").asLong()), admin);
        assertThat(ok("GET", "/api/TaskQueue/get?id=" + queued.get(0).path("id").asLong(), null, admin).path("status").asText()).isEqualTo("Finish");
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertThat(mails).anyMatch(m -> subject(m).equals("todo " + s + " big one"));

        // 非处理人不能处理
        assertThat(error("/api/Task/do", Map.of("id", task(inst, originatorToken), "outcomeID", ok1), roleToken)).startsWith("Server_Not_Task_Destination");
        ok("POST", "/api/Task/do", Map.of("id", task(inst, originatorToken), "outcomeID", ok1, "comment", "ok"), originatorToken);
        assertThat(instance(inst).path("currentActivityName").asText()).isEqualTo("Step2");
        ok("POST", "/api/Task/do", Map.of("id", task(inst, roleToken), "outcomeID", ok2), roleToken);
        assertThat(instance(inst).path("status").asText()).isEqualTo("Finished");
        assertThat(application(inst).path("status").asText()).isEqualTo("Finished");

        // 判断条件不满足时直接结束
        long small = submit("small");
        ok("POST", "/api/Task/do", Map.of("id", task(small, originatorToken), "outcomeID", ok1), originatorToken);
        assertThat(instance(small).path("status").asText()).isEqualTo("Finished");

        JsonNode mine = ok("POST", "/api/Notification/queryMy", Map.of(), originatorToken);
        assertThat(mine.path("data")).extracting(n -> n.path("title").asText()).contains("[at" + s + "] 流程已经完成");
        long unread = mine.path("unreadCount").asLong();
        ok("POST", "/api/Notification/read", Map.of("id", mine.path("data").get(0).path("id").asLong()), originatorToken);
        assertThat(ok("POST", "/api/Notification/queryMy", Map.of(), originatorToken).path("unreadCount").asLong()).isEqualTo(unread - 1);
        ok("POST", "/api/Notification/clear", Map.of(), originatorToken);
        assertThat(ok("POST", "/api/Notification/queryMy", Map.of(), originatorToken).path("totalCount").asLong()).isZero();
    }

    @Test
    void rejectSaveResubmitAndCancel() {
        long inst = submit("big reject");
        assertThat(error("/api/Application/cancel", Map.of("id", application(inst).path("id").asLong()), originatorToken)).startsWith("Server_Process_Status_Incorrect");
        ok("POST", "/api/Task/reject", Map.of("id", task(inst, originatorToken), "comment", "no"), originatorToken);
        assertThat(instance(inst).path("status").asText()).isEqualTo("Rejected");
        assertThat(application(inst).path("status").asText()).isEqualTo("Rejected");
        assertThat(ok("POST", "/api/Notification/queryMy", Map.of(), originatorToken).path("data"))
                .extracting(n -> n.path("content").asText()).anyMatch(c -> c.contains("big reject已被 [o" + s + "] 拒回。留言：no"));

        // 修改后保存，再次提交重启原流程实例
        JsonNode app = application(inst);
        ObjectNode model = (ObjectNode) ok("GET", "/api/Notice/get?id=" + app.path("modelID").asLong(), null, admin);
        model.remove("tableData");
        model.put("title", s + " big again");
        ok("POST", "/api/Application/save", Map.of("applicationTypeID", applicationTypeId, "model", model), originatorToken);
        assertThat(application(inst).path("title").asText()).isEqualTo(s + " big again");
        model = (ObjectNode) ok("GET", "/api/Notice/get?id=" + app.path("modelID").asLong(), null, admin);
        model.remove("tableData");
        ok("POST", "/api/Application/submit", Map.of("applicationTypeID", applicationTypeId, "model", model), originatorToken);
        assertThat(instance(inst).path("status").asText()).isEqualTo("InProcess");
        assertThat(application(inst).path("status").asText()).isEqualTo("Running");

        // 第二步驳回到第一步
        ok("POST", "/api/Task/do", Map.of("id", task(inst, originatorToken), "outcomeID", ok1), originatorToken);
        ok("POST", "/api/Task/reject", Map.of("id", task(inst, roleToken), "comment", "redo"), roleToken);
        assertThat(instance(inst).path("currentActivityName").asText()).isEqualTo("Step1");
        assertThat(ok("POST", "/api/Notification/queryMy", Map.of(), originatorToken).path("data"))
                .extracting(n -> n.path("content").asText()).anyMatch(c -> c.contains("已被 [h" + s + "] 拒回。留言：redo"));

        ok("POST", "/api/Task/reject", Map.of("id", task(inst, originatorToken)), originatorToken);
        ok("POST", "/api/Application/cancel", Map.of("id", app.path("id").asLong()), originatorToken);
        assertThat(instance(inst).path("status").asText()).isEqualTo("Cancelled");
    }

    @Test
    void backRecallRedirectAndGoto() {
        // back from the first step: no step before it, the instance is rejected
        long firstBack = submit("big first back");
        ok("POST", "/api/Task/back", Map.of("id", task(firstBack, originatorToken), "comment", "back"), originatorToken);
        assertThat(instance(firstBack).path("status").asText()).isEqualTo("Rejected");

        long inst = submit("big moves");
        long first = task(inst, originatorToken);
        ok("POST", "/api/Task/do", Map.of("id", first, "outcomeID", ok1), originatorToken);
        ok("POST", "/api/Task/back", Map.of("id", task(inst, roleToken), "comment", "back"), roleToken);
        assertThat(instance(inst).path("currentActivityName").asText()).isEqualTo("Step1");

        first = task(inst, originatorToken);
        ok("POST", "/api/Task/do", Map.of("id", first, "outcomeID", ok1), originatorToken);
        ok("POST", "/api/Task/recall", Map.of("id", first, "comment", "recall"), originatorToken);
        assertThat(instance(inst).path("currentActivityName").asText()).isEqualTo("Step1");
        assertThat(ok("POST", "/api/Task/queryMy", Map.of("processInstID", inst), roleToken).path("totalCount").asLong()).isZero();

        ok("POST", "/api/Task/redirect", Map.of("id", task(inst, originatorToken), "targetID", roleUser, "comment", "yours"), originatorToken);
        long redirected = task(inst, roleToken);
        ok("POST", "/api/Task/goto", Map.of("id", redirected, "targetID", originator), admin);
        assertThat(ok("GET", "/api/Task/get?id=" + redirected, null, admin).path("destinationID").asLong()).isEqualTo(originator);

        ok("POST", "/api/ProcessInst/addMessage", Map.of("id", inst, "message", "note " + s), originatorToken);
        assertThat(ok("POST", "/api/Task/query", Map.of("processInstID", inst, "taskType", "Message"), admin).path("data").get(0).path("comment").asText()).isEqualTo("note " + s);
        ok("POST", "/api/ProcessInst/goto", Map.of("id", inst, "activityCode", "s2"), admin);
        ok("POST", "/api/Task/do", Map.of("id", task(inst, roleToken), "outcomeID", ok2), roleToken);
        assertThat(instance(inst).path("status").asText()).isEqualTo("Finished");
    }

    // ---------------------------------------------------------------

    /** Submits a new application as the originator and returns its process instance id. */
    private long submit(String title) {
        ok("POST", "/api/Application/submit", Map.of("applicationTypeID", applicationTypeId,
                "model", Map.of("title", s + " " + title, "content", "c")), originatorToken);
        JsonNode apps = ok("POST", "/api/Application/query", Map.of("applicationTypeID", applicationTypeId, "title", s + " " + title), admin).path("data");
        return apps.get(0).path("processInstID").asLong();
    }

    private JsonNode application(long inst) {
        return ok("POST", "/api/Application/query", Map.of("processInstID", inst), admin).path("data").get(0);
    }

    private JsonNode instance(long inst) {
        return ok("GET", "/api/ProcessInst/get?id=" + inst, null, admin);
    }

    /** The one pending task of the instance in the user's Task/queryMy. */
    private long task(long inst, String token) {
        JsonNode tasks = ok("POST", "/api/Task/queryMy", Map.of("processInstID", inst), token).path("data");
        assertThat(tasks).hasSize(1);
        return tasks.get(0).path("id").asLong();
    }

    private String login(String account) {
        return post("/api/User/login", Map.of("account", account, "password", "123456"), null).path("data").path("token").asText();
    }

    private JsonNode ok(String method, String path, Object body, String token) {
        JsonNode reply = call(HttpMethod.valueOf(method), path, body, token);
        assertThat(reply.path("code").asInt()).as(path + " " + reply).isZero();
        return reply.path("data");
    }

    private String error(String path, Object body, String token) {
        JsonNode reply = post(path, body, token);
        assertThat(reply.path("code").asInt()).as(path).isNotZero();
        return reply.path("message").asText();
    }

    private static HttpEntity<Object> json(Object body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBearerAuth(token);
        return new HttpEntity<>(body, headers);
    }

    private static String subject(MimeMessage message) {
        try {
            return message.getSubject();
        } catch (Exception ex) {
            return "";
        }
    }
}
