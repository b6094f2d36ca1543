/*
 * Adds the /api prefix to controller classes, registers AuthInterceptor for requests, and moves
 * the shared JSON converter to the front of the converter list, wired to the primary ObjectMapper.
 */
package cn.com.solsarel.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 接口统一前缀 /api、权限拦截器和 JSON 转换器
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {
    @Autowired
    private AuthInterceptor authInterceptor;
    @Autowired
    private DynamicMappingJackson2HttpMessageConverter jsonConverter;
    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // Only @RestController classes whose package starts with cn.com.solsarel.controller get
        // the prefix; a @GetMapping("/users") there is served at /api/users.
        configurer.addPathPrefix("/api", c -> c.isAnnotationPresent(RestController.class) && c.getPackageName().startsWith("cn.com.solsarel.controller"));
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered with no path patterns, so the interceptor sees every handler request.
        registry.addInterceptor(authInterceptor);
    }

    // JSON 转换器排第一, String 返回值也由它写出统一的响应格式
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Gives the converter the same primary ObjectMapper used elsewhere in the application.
        jsonConverter.setObjectMapper(objectMapper);
        // Removing it first keeps it from appearing twice when it is already in the list.
        converters.remove(jsonConverter);
        converters.add(0, jsonConverter);
    }
}
