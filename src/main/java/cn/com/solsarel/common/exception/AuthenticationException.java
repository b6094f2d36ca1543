/*
 * Unchecked exception carrying only a message, with no cause constructor.
 */
package cn.com.solsarel.common.exception;

/**
 * 认证异常，ExceptionHandlerAdvice 以 401 响应
 */
public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
