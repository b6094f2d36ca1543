/*
 * After a successful login, writes a UTF-8 JSON body with code 200, a message, and a data object
 * holding the authenticated user and a token from the injected JwtTokenProvider. The principal is
 * cast to UserDetail, so only authentications whose principal has that type reach the end; any
 * other type throws ClassCastException before the body is written.
 */
package cn.com.solsarel.config.security;

import cn.com.solsarel.common.utils.JSON;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * 当成功登录后生成签名返回给前端
 */
@Component
public class SecurityAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    @Autowired
    JwtTokenProvider jwtTokenProvider;

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws ServletException, IOException {
        logger.info("登录认证成功");
        response.setContentType("application/json;charset=UTF-8");

        ObjectNode resultObj = JSON.createObjectNode();
        resultObj.put("code", HttpStatus.OK.value());
        resultObj.put("msg", "登录成功");

        UserDetail user = (UserDetail)authentication.getPrincipal();

        ObjectNode data = JSON.createObjectNode();
        data.putPOJO("user", user);
        // The token is created from the same user object placed under data.user, so both fields
        // describe one principal.
        data.put("token", jwtTokenProvider.createToken(user));

        resultObj.set("data", data);
        response.getWriter().write(resultObj.toString());
    }
}
