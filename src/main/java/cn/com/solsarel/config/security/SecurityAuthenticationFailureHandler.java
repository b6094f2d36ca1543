/*
 * Answers a failed login with a UTF-8 JSON body holding code 401 and the exception's localized
 * message. The override does not call the parent, so the parent's exception-to-URL mapping is
 * never consulted.
 */
package cn.com.solsarel.config.security;

import cn.com.solsarel.common.utils.JSON;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.ExceptionMappingAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * 登录失败后, 向前端返回失败信息
 */
@Component
public class SecurityAuthenticationFailureHandler extends ExceptionMappingAuthenticationFailureHandler {

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // Only the JSON body carries 401; this method sets no HTTP status, so the response status
        // is left as it was.
        logger.info("登录失败" + exception.getLocalizedMessage());
        response.setContentType("application/json;charset=UTF-8");

        ObjectNode resultObj = JSON.createObjectNode();
        resultObj.put("code", HttpStatus.UNAUTHORIZED.value());
        resultObj.put("msg", exception.getLocalizedMessage());

        response.getWriter().write(resultObj.toString());
    }
}
