/*
 * Gives static code access to Spring. As a @Component it receives the ApplicationContext at
 * startup and keeps it in a static field that every helper reads; before that, getBean throws and
 * findBootClass returns an empty string. The request helpers rely on RequestContextHolder, so they
 * see only a request bound to the current thread and return null elsewhere, e.g. in scheduled
 * tasks.
 */
package cn.com.solsarel.common.utils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Spring 工具类：在非 Spring 管理的代码中获取 Bean、上下文和当前请求
 */
@Component
public class SpringUtils implements ApplicationContextAware {
    /**
     * Static and shared by all callers; the last context handed to setApplicationContext wins.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringUtils.applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * 按类型获取 Bean；上下文未就绪或没有该 Bean 时抛出异常（不返回 null）
     */
    public static <T> T getBean(Class<T> clazz) {
        if (applicationContext == null) {
            throw new IllegalStateException("ApplicationContext is not ready");
        }
        // Spring throws if no bean, or more than one candidate bean, matches the type.
        return applicationContext.getBean(clazz);
    }

    /**
     * 启动类（标注 @SpringBootApplication 的 Bean）的类全名，找不到时返回空串
     */
    public static String findBootClass() {
        if (applicationContext == null) {
            return "";
        }
        Map<String, Object> beans = applicationContext.getBeansWithAnnotation(SpringBootApplication.class);
        // Returns on the first annotated bean; if several exist, the map's order decides which
        // one.
        for (Object bean : beans.values()) {
            // 配置类被 CGLIB 增强，取用户类
            return ClassUtils.getUserClass(bean).getName();
        }
        return "";
    }

    /**
     * 当前线程的 HTTP 请求，不在请求中时返回 null
     */
    public static HttpServletRequest getCurrentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }

    /**
     * 当前请求的根地址，如 http://host:8080/context
     */
    public static String getBaseUrl() {
        HttpServletRequest request = getCurrentRequest();
        if (request == null) {
            return null;
        }
        return ServletUriComponentsBuilder.fromContextPath(request).replaceQuery(null).build().toUriString();
    }
}
