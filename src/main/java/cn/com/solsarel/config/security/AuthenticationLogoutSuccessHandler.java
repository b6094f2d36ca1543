/*
 * Answers a completed logout with a JSON body instead of a page: the handler sets a UTF-8 JSON
 * content type, builds an object with code 200 and a fixed message, and writes its text to the
 * response writer.
 */
package cn.com.solsarel.config.security;

import cn.com.solsarel.common.utils.JSON;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * 注销处理器
 *
 * 注销成功后, 向前端返回成功信息
 */
@Component
public class AuthenticationLogoutSuccessHandler implements LogoutSuccessHandler {

    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
        System.out.println("注销成功!");

        //返回操作成功信息
        response.setContentType("application/json;charset=UTF-8");

        ObjectNode resultObj = JSON.createObjectNode();
        resultObj.put("code", HttpStatus.OK.value());
        resultObj.put("msg", "注销成功");

        // The content type with its charset is set before getWriter is called here, because a
        // servlet writer's encoding is fixed when the writer is first obtained.
        response.getWriter().write(resultObj.toString());
    }
}
