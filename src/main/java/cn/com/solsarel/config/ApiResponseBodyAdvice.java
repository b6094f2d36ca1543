/*
 * Wraps @RestController results as {"code":0,"message":"ok","data":...} unless NoApiResponse opts
 * out. supports handles the annotation checks, and beforeBodyWrite then wraps only when the
 * servlet response is a ContentCachingResponseWrapper, as ApiLogFilter installs for /api. The path
 * must also start with /api, the selected type must equal JSON or plain text, and nothing may be
 * buffered yet. In every other case the body is returned as it came.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.attribute.NoApiResponse;
import cn.com.solsarel.common.utils.JSON;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;
import org.springframework.web.util.ContentCachingResponseWrapper;

@RestControllerAdvice(annotations = RestController.class)
public class ApiResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    /**
     * Checks the method, its declaring class and that class's direct superclass; annotations
     * further up the hierarchy are not seen.
     */
    @Override
    public boolean supports(MethodParameter returnType, Class converterType) {
        //方法加注解NoApiResponse不添加标准输出数据结构
        if (returnType.hasMethodAnnotation(NoApiResponse.class)) {
            return false;
        }
        //类加注解NoApiResponse不添加标准输出数据结构
        if (returnType.getContainingClass().isAnnotationPresent(NoApiResponse.class)) {
            return false;
        }
        //父类加注解NoApiResponse不添加标准输出数据结构
        if (returnType.getContainingClass().getSuperclass().isAnnotationPresent(NoApiResponse.class)) {
            return false;
        }
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body,
                                  MethodParameter returnType,
                                  MediaType selectedContentType,
                                  Class selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        if (request instanceof ServletServerHttpRequest && response instanceof ServletServerHttpResponse) {
            HttpServletRequest httpRequest = ((ServletServerHttpRequest) request).getServletRequest();
            HttpServletResponse httpResponse = ((ServletServerHttpResponse) response).getServletResponse();
            // Responses not wrapped for caching skip wrapping entirely, since getContentSize is
            // needed below.
            if (httpResponse instanceof ContentCachingResponseWrapper) {
                String path = httpRequest.getServletPath();
                // contains relies on MediaType.equals, which also compares parameters, so
                // application/json with a charset parameter does not match.
                List<MediaType> mediaTypes = Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN);
                // A size of zero means nothing has been written to the buffer yet, so a body that
                // was already written is not wrapped a second time.
                int contentSize = ((ContentCachingResponseWrapper) httpResponse).getContentSize();
                //将尚未写出的JSON/文本结果包装为标准输出数据结构
                if (path.startsWith("/api") && mediaTypes.contains(selectedContentType) && contentSize == 0) {
                    ObjectNode result = JSON.createObjectNode();
                    result.put("code", 0);
                    result.put("message", "ok");
                    // putPOJO stores body as a POJO node, which the mapper serializes when the
                    // tree itself is written.
                    result.putPOJO("data", body);
                    // A handler returning String is written by StringHttpMessageConverter, which
                    // accepts only String values, so the wrapper is returned as its JSON text.
                    if (StringHttpMessageConverter.class.isAssignableFrom(selectedConverterType)) {
                        return result.toString();
                    }
                    return result;
                }
            }
        }
        return body;
    }

}
