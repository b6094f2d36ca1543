/*
 * Unchecked exception whose whole payload is the packed code-and-arguments message.
 */
package cn.com.solsarel.common.exception;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * 业务异常：消息为 "编码|参数0|参数1…"，由 ExceptionHandlerAdvice 按编码查 I18nText 翻译并填入 {0}、{1}…
 */
public class AppException extends RuntimeException {

    public AppException(String code) {
        // 无参数时也带上分隔符，保证编码能被翻译
        super(code + "|");
    }

    public AppException(String code, Object... args) {
        // String.valueOf turns null arguments into the text null, e.g. code E01 with arguments 5
        // and null gives E01|5|null.
        super(code + "|" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining("|")));
    }
}
