/*
 * Servlet filter that records calls under /api as ApiLog rows. For every request it first clears
 * ContextHolder and sets the trace MDC; other HTTP paths go down the chain untouched. For /api,
 * the request and response are wrapped in content-caching wrappers so their bodies can be read
 * after the chain runs. The ApiLog is filled with request data before the chain, and with user
 * context, bodies and response time after it. A save decision built from method, content types and
 * the download header can be overridden by isLog or isNoLog flags set in ContextHolder during
 * handling.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.utils.IpUtil;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.ApiLog;
import cn.com.solsarel.repository.ApiLogRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

@Component
@WebFilter(filterName = "ApiLogFilter")
@Order(10_000)
public class ApiLogFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(ApiLogFilter.class);

    @Autowired
    ApiLogRepository apiLogRepository;

    @Override
    public void init(FilterConfig filterConfig) {

    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // Clearing comes before the chain, so the userId, claim and flag values read afterwards
        // are ones put while handling this request.
        ContextHolder.clear();
        Config.setTraceMDC(servletRequest);

        if (servletRequest instanceof HttpServletRequest) {
            String path = ((HttpServletRequest) servletRequest).getRequestURI();
            //非/api请求直接放行
            if (!path.startsWith("/api")) {
                filterChain.doFilter(servletRequest, servletResponse);
            } else {
                //包装请求响应
                ContentCachingRequestWrapper requestWrapper = new ContentCachingRequestWrapper((HttpServletRequest) servletRequest);
                // The response wrapper buffers the body instead of sending it; without the
                // copyBodyToResponse call at the end, the client would receive an empty body.
                ContentCachingResponseWrapper responseWrapper = new ContentCachingResponseWrapper((HttpServletResponse) servletResponse);

                //复制请求Header
                HttpHeaders requestHeaders = new HttpHeaders();
                Enumeration<String> requestHeaderNames = requestWrapper.getHeaderNames();
                while (requestHeaderNames.hasMoreElements()) {
                    String headerName = requestHeaderNames.nextElement();
                    String headerValue = requestWrapper.getHeader(headerName);
                    // getHeader keeps only the first value of a repeated header; the copied
                    // headers feed only the trace log line.
                    requestHeaders.add(headerName, headerValue);
                }
                //复制请求参数
                Map<String, String> parameters = new HashMap<>();
                Enumeration<String> parameterNames = requestWrapper.getParameterNames();
                while (parameterNames.hasMoreElements()) {
                    String parameterName = parameterNames.nextElement();
                    // getParameter keeps only the first value of a multi-valued parameter; this
                    // map is also used only for tracing.
                    String parameterValue = requestWrapper.getParameter(parameterName);
                    parameters.put(parameterName, parameterValue);
                }

                String requestBody = null;

                //记录日志
                ApiLog apiLog = new ApiLog();
                apiLog.setIp(IpUtil.getRequestIpAddr(requestWrapper));
                apiLog.setRequestPath(path);
                apiLog.setRequestMethod(requestWrapper.getMethod());
                // The query string is appended only to the traced path; requestPath on ApiLog was
                // already set without it.
                if (requestWrapper.getQueryString() != null) {
                    path = path + "?" + requestWrapper.getQueryString();
                }
                // Before the chain, the caching wrapper holds only bytes already consumed, so this
                // pre-chain copy may be empty or partial.
                if (requestWrapper.getContentLengthLong() > 0) {
                    requestBody = new String(requestWrapper.getContentAsByteArray(), StandardCharsets.UTF_8);
                    apiLog.setRequestBody(requestBody);
                }
                apiLog.setRequestTime(new Date());

                log.trace("api-request-> " + String.format("%s %s %s %s", path, requestHeaders, parameters, apiLog.getRequestBody()));
                filterChain.doFilter(requestWrapper, responseWrapper);

                //复制响应Header
                HttpHeaders responseHeaders = new HttpHeaders();
                Collection<String> responseHeaderNames = responseWrapper.getHeaderNames();
                for (String headerName : responseHeaderNames) {
                    String headerValue = responseWrapper.getHeader(headerName);
                    responseHeaders.add(headerName, headerValue);
                }
                String responseBody = null;
                boolean isNoLog = false;
                // Logging is the default. It is skipped for methods other than POST, PUT and
                // DELETE, for a non-JSON request or response content type, and for any
                // Content-Disposition header. A null content type on either side does not cause a
                // skip, so a POST with no Content-Type is still logged.
                String[] methods = {"POST", "PUT", "DELETE"};
                //只记录POST/PUT/DELETE请求方式
                if (!ArrayUtils.contains(methods, requestWrapper.getMethod())) {
                    isNoLog = true;
                }//请求参数必须是JSON
                else if (requestWrapper.getContentType() != null && !requestWrapper.getContentType().contains(MediaType.APPLICATION_JSON_VALUE)) {
                    isNoLog = true;
                }//响应必须是JSON且不是附件下载
                else if (responseWrapper.getContentType() != null && !responseWrapper.getContentType().contains(MediaType.APPLICATION_JSON_VALUE)) {
                    isNoLog = true;
                } else if (!StringUtils.isEmpty(responseWrapper.getHeader("Content-Disposition"))) {
                    isNoLog = true;
                }
                // isLog forces logging despite the rules above. isNoLog is checked after it, so
                // when both flags are present the request is skipped.
                if (ContextHolder.contains("isLog")) {
                    isNoLog = false;
                }
                if (ContextHolder.contains("isNoLog")) {
                    isNoLog = true;
                }
                if (!isNoLog) {
                    // Claims are read from ContextHolder under these URI keys; a null or empty
                    // value leaves the matching ApiLog field unset.
                    String role = (String) ContextHolder.get("http://schemas.microsoft.com/ws/2008/06/identity/claims/role");
                    if (!StringUtils.isEmpty(role)) {
                        apiLog.setRole(role);
                    }
                    Long userId = (Long) ContextHolder.get("userId");
                    if (userId != null) {
                        apiLog.setClientIdentity(userId.toString());
                    }
                    String account = (String) ContextHolder.get("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/givenname");
                    if (!StringUtils.isEmpty(account)) {
                        apiLog.setClientAccount(account);
                    }
                    // The description comes from a "MethodName" request attribute and stays null
                    // if nothing set it during handling.
                    String methodName = (String) requestWrapper.getAttribute("MethodName");
                    apiLog.setRequestDescription(methodName);

                    // The body is read again here because, after the chain, the wrapper holds
                    // everything downstream code consumed; this copy is the one password-masked
                    // and saved.
                    if (requestWrapper.getContentLengthLong() > 0) {
                        requestBody = new String(requestWrapper.getContentAsByteArray(), StandardCharsets.UTF_8);
                        //隐藏密码字段
                        requestBody = hideKeyword(requestBody, "password");
                        apiLog.setRequestBody(requestBody);
                    }
                    if (responseWrapper.getContentSize() > 0) {
                        responseBody = new String(responseWrapper.getContentAsByteArray(), StandardCharsets.UTF_8);
                        apiLog.setResponseBody(responseBody);
                    }
                    apiLog.setResponseTime(new Date());
                    // Both bodies are capped at 1024 * 1024 = 1,048,576 characters;
                    // StringUtils.truncate passes a null body through unchanged.
                    apiLog.setRequestBody(StringUtils.truncate(apiLog.getRequestBody(), 1024 * 1024));
                    apiLog.setResponseBody(StringUtils.truncate(apiLog.getResponseBody(), 1024 * 1024));

                    try {
                        // A failed save is logged and swallowed, so the client still receives its
                        // response.
                        apiLogRepository.save(apiLog);
                    } catch (Exception e) {
                        log.error("api log save failed", e);
                    }
                }
                // Traces the query-bearing path, the bodies and the headers whether or not the
                // entry was saved.
                log.trace("api-response-> " + String.format("%s %s %s %s %s", path, responseHeaders, parameters, requestBody, responseBody));
                //将真实的响应写到响应流中,否则客户端响应的是空body
                responseWrapper.copyBodyToResponse();
            }
        }

    }

    @Override
    public void destroy() {

    }

    /**
     * Parses the body as a JSON object and masks it. Anything that fails, such as non-JSON text or
     * a top-level array that cannot be cast to ObjectNode, returns the text unchanged. For
     * example, {"user":"a","password":"x"} becomes {"user":"a","password":"*"}.
     */
    private String hideKeyword(String json, String keyword) {
        if (json == null) {
            return null;
        }
        try {
            ObjectNode obj = (ObjectNode) JSON.parseObject(json);
            hideKeyword(obj, keyword);
            return obj.toString();
        } catch (Exception ignore) {
            return json;
        }
    }

    /**
     * Walks every field, recursing into nested objects and into objects held directly in arrays;
     * arrays nested inside arrays are not entered.
     */
    private void hideKeyword(ObjectNode obj, String keyword) {
        if (obj == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonNode>> iterator = obj.fields();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> p = iterator.next();
            // The key is compared case-insensitively with "PASSWORD", so "Password" and "password"
            // are both masked; JSON null values are left as null.
            if (p.getKey().toUpperCase().equals("PASSWORD") && !p.getValue().isNull()) {
                // The entries come from ObjectNode.fields(), so setValue replaces the value inside
                // the node itself.
                p.setValue(TextNode.valueOf("*"));
            } else if (p.getValue().isObject()) {
                hideKeyword((ObjectNode) p.getValue(), keyword);
            } else if (p.getValue().isArray()) {
                Iterator<JsonNode> it = p.getValue().elements();
                while (it.hasNext()) {
                    JsonNode jToken = it.next();
                    if (jToken.isObject()) {
                        hideKeyword((ObjectNode) jToken, keyword);
                    }
                }
            }
        }
    }

}
