/*
 * Plain RuntimeException subtype; its toString begins with the class name and colon held in
 * Constant.APPLICATION_EXCEPTION.
 */
package cn.com.solsarel.common.exception;

/**
 * 应用程序异常，消息原样返回给调用方
 */
public class ApplicationException extends RuntimeException {

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
