/*
 * Registers the single primary ObjectMapper, built from the injected Jackson2ObjectMapperBuilder
 * so it carries that builder's configured settings.
 */
package cn.com.solsarel.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

/**
 * Jackson 配置：应用唯一的 ObjectMapper，JSON 工具类在没有 Spring 上下文时也用它构建
 */
@Configuration
public class JsonConfig {

    @Bean
    @Primary
    public ObjectMapper objectMapper(Jackson2ObjectMapperBuilder builder) {
        // createXmlMapper(false) makes the builder produce a plain JSON mapper rather than an XML
        // one.
        return builder.createXmlMapper(false).build();
    }
}
