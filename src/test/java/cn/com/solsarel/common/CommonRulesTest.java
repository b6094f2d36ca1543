package cn.com.solsarel.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.model.ViewData;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.ExceptionHandlerAdvice;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.entity.Notification;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.service.I18nTextService;
import cn.com.solsarel.service.LogService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.crypto.Cipher;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class CommonRulesTest {

    @Test
    void snowFlakeIdsAreUniqueIncreasingAndFitAJavaScriptNumber() {
        long[] ids = IntStream.range(0, 5000).mapToLong(i -> SnowFlake.nextId()).toArray();
        for (int i = 1; i < ids.length; i++) {
            assertThat(ids[i]).isGreaterThan(ids[i - 1]);
        }
        assertThat(ids[ids.length - 1]).isLessThan(1L << 53);
        assertThat(IntStream.range(0, 4000).parallel().mapToLong(i -> SnowFlake.nextId()).distinct().count()).isEqualTo(4000);
    }

    @Test
    void namesConvertBetweenCamelAndUnderline() {
        assertThat(Utility.camelToUnderline("createUserId")).isEqualTo("create_user_id");
        assertThat(Utility.camelToUnderline("customerIDList")).isEqualTo("customer_id_list");
        assertThat(Utility.underlineToCamel("create_user_id")).isEqualTo("createUserId");
        assertThat(Utility.SnakeToCamel("USER_NAME")).isEqualTo("userName");
        assertThat(Utility.convertPropertyEndById("customer.typeID")).isEqualTo("customer.typeId");
        assertThat(Utility.convertProcedureArgumentNameToPropertyName("@p_page_size")).isEqualTo("pageSize");
    }

    @Test
    void propertyPathsReadEntitiesJsonNamesAndMaps() {
        Application application = new Application().setTitle("t");
        application.setApplicationType(new ApplicationType().setName("Leave"));
        assertThat(Utility.getDeepPropertyValue(application, "applicationType.name")).isEqualTo("Leave");
        assertThat(Utility.getDeepPropertyValue(new Notification().setDestinationId(7L), "destinationID")).isEqualTo(7L);
        assertThat(Utility.getDeepPropertyValue(Map.of("a", Map.of("b", 1)), "a.b")).isEqualTo(1);
        assertThat(Utility.getDeepPropertyValue(new Application(), "applicationType.name")).isNull();
    }

    @Test
    void decryptsA172CharRsaPassword() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        String secret = Base64.getEncoder().encodeToString(cipher.doFinal("密码123456".getBytes(StandardCharsets.UTF_8)));
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----";

        assertThat(secret).hasSize(172);
        assertThat(Utility.decryptRSA(secret, pem)).isEqualTo("密码123456");
    }

    @Test
    void viewDataExportsAWorkbookWithTheShownColumnsInOrder() throws Exception {
        Notification row = new Notification().setTitle("hello").setSendTime(new Date()).setCreateUserId(1L);
        List<ViewColumn> columns = List.of(column("isRead", "已读", 2, true), column("title", "标题", 1, true),
                column("createUserId", "创建人", 3, true), column("content", "内容", 4, false), column("sendTime", "发送时间", 5, true));

        Object body = new ViewData<>("通知", List.of(row)).export(1, columns, id -> id == 1L ? "管理员" : null).getBody();

        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream((byte[]) body))) {
            Sheet sheet = workbook.getSheet("通知");
            Row head = sheet.getRow(0);
            Row data = sheet.getRow(1);
            assertThat(IntStream.range(0, head.getLastCellNum()).mapToObj(i -> head.getCell(i).getStringCellValue()))
                    .containsExactly("标题", "已读", "创建人", "发送时间");
            assertThat(data.getCell(0).getStringCellValue()).isEqualTo("hello");
            assertThat(data.getCell(1).getStringCellValue()).isEqualTo("否");
            assertThat(data.getCell(2).getStringCellValue()).isEqualTo("管理员");
            assertThat(data.getCell(3).getDateCellValue()).isNotNull();
        }
    }

    @Test
    void appExceptionIsTranslatedWithItsArguments() {
        I18nTextService i18nTextService = mock(I18nTextService.class);
        when(i18nTextService.getI18nText(any(org.springframework.data.domain.Example.class))).thenReturn(new I18nText().setText1("{0} of {1}"));
        ExceptionHandlerAdvice advice = new ExceptionHandlerAdvice();
        ReflectionTestUtils.setField(advice, "config", new PropertyConfig());
        ReflectionTestUtils.setField(advice, "logService", mock(LogService.class));
        ReflectionTestUtils.setField(advice, "i18nTextService", i18nTextService);

        assertThat(advice.handleException(new AppException("E01", 5, "x")).path("message").asText()).isEqualTo("5 of x");
    }

    private static ViewColumn column(String code, String name, int orderNo, boolean isShow) {
        return new ViewColumn().setCode(code).setName(name).setOrderNo(orderNo).setIsShow(isShow);
    }
}
