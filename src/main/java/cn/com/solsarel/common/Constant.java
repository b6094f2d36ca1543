package cn.com.solsarel.common;

/**
 * 系统常量
 */
public class Constant {
    // 根包名，类扫描和实体类名拼接的起点
    public static final String BASE_PACKAGE = "cn.com.solsarel";

    // 字符集名称
    public static final String UTF8 = "UTF-8";

    // ApplicationException.toString() 的前缀（类全名加冒号），其后一个空格之后才是消息
    public static final String APPLICATION_EXCEPTION = "cn.com.solsarel.common.exception.ApplicationException:";
}
