/*
 * Runs before each handler. It restores the trace MDC and records the API name as a request
 * attribute. For ControllerBase handlers not marked @AllowAnonymous, it validates the JWT and
 * copies its string claims into ContextHolder. Unless the method is @Public, admin controllers
 * then get a session timeout check and an optional API permission check, and open controllers get
 * a per-user API check. Rejections are thrown as AuthenticationException rather than returned as
 * false.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.Log;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.attribute.Public;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.common.base.OpenControllerBase;
import cn.com.solsarel.common.exception.AuthenticationException;
import cn.com.solsarel.config.security.JwtTokenProvider;
import cn.com.solsarel.service.OpenApiPermissionService;
import cn.com.solsarel.service.PermissionService;

import com.auth0.jwt.interfaces.Claim;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * Description: 该拦截器在所有访问前执行，用来对所有需要权限的api进行权限验证
 */
@Component
public class AuthInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(AuthInterceptor.class);
    @Autowired
    protected JwtTokenProvider jwtTokenProvider;

    @Autowired
    private PropertyConfig config;
    @Autowired
    protected PermissionService permissionService;
    @Autowired
    protected OpenApiPermissionService openApiPermissionService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        Config.restoreTraceMDC(request);
        // Requests not mapped to a controller method, such as static resources, pass through with
        // no checks.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }

        HandlerMethod handlerMethod = (HandlerMethod) handler;
        // The method name is set before any authentication check, so it is present even on
        // requests that are later rejected.
        setMethodName(request, handlerMethod);
        if (ControllerBase.class.isAssignableFrom(handlerMethod.getBeanType())) {
            Method method = handlerMethod.getMethod();
            boolean isAllow = false;
            if (!method.isAnnotationPresent(AllowAnonymous.class)) {
                String token = jwtTokenProvider.resolveToken(request);
                if (!jwtTokenProvider.validateToken(token)) {
                    throw new AuthenticationException("令牌格式错误");
                }
                Map<String, Claim> claims = jwtTokenProvider.getClaims(token);
                //认证成功，存储授权信息
                for (Map.Entry<String, Claim> claim : claims.entrySet()) {
                    // Claims whose string value is null, such as non-string claims, are not copied
                    // into ContextHolder.
                    if (ObjectUtils.allNotNull(claim.getValue().asString())) {
                        ContextHolder.set(claim.getKey(), claim.getValue().asString());
                    }
                }
                // userId is parsed as a Long from the identity name claim. A non-numeric value
                // throws NumberFormatException and fails the request.
                ContextHolder.set("userId",Long.valueOf(claims.get("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/name").asString()));
                //需要权限验证
                if (!method.isAnnotationPresent(Public.class)) {
                    String path = request.getRequestURI();
                    if (AdminControllerBase.class.isAssignableFrom(handlerMethod.getBeanType())) {
                        // The timeout is in minutes, and a value of zero or less turns the idle
                        // check off. Example: with a timeout of 30 and a last action at 10:00, a
                        // request at 10:31 finds 10:30 is before now and is rejected.
                        if (config.getTimeout() > 0) {
                            if (Config.lastAction.containsKey(ContextHolder.get("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/sid"))) {
                                if (DateUtils.addMinutes(Config.lastAction.get(ContextHolder.get("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/sid")), config.getTimeout()).before(new Date())) {
                                    throw new AuthenticationException("访问超时");
                                }
                            } else {
                                // A session id with no recorded last action is rejected outright,
                                // which forces a new login.
                                throw new AuthenticationException("服务端重启,请重新登录");
                            }
                            // Each admin request that passes refreshes the timestamp, so the
                            // timeout is measured from the last activity rather than from login.
                            Config.lastAction.put((String) ContextHolder.get("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/sid"), new Date());
                        }

                        // With API validation off, every admin endpoint is allowed once the token
                        // and timeout checks pass.
                        if (config.isValidateApi()) {
                            isAllow = permissionService.allowApi(path);
                        } else {
                            isAllow=true;
                        }
                    } else if (OpenControllerBase.class.isAssignableFrom(handlerMethod.getBeanType())) {
                        // ControllerBase handlers that are neither admin nor open controllers
                        // match neither branch, so isAllow stays false and the request is
                        // rejected.
                        isAllow = openApiPermissionService.allowApi((Long)ContextHolder.get("userId"),path);
                    }

                    if (!isAllow) {
                        // The referer is used only for the log message. A malformed URL is set to
                        // null, which suppresses the log line but still leads to the throw.
                        String referer = request.getHeader("referer");
                        if (StringUtils.isNotEmpty(referer)) {
                            try {
                                referer = new URL(referer).getPath();
                            } catch (MalformedURLException e) {
                                referer = null;
                            }
                        }
                        if (StringUtils.isNotEmpty(referer)) {
                            log.info("接口未授权:" + referer + ":" + path);
                        }

                        throw new AuthenticationException("未授权访问");
                    }
                }
            }
            // Log flags are set for every ControllerBase handler, including anonymous ones, but
            // only after authentication has succeeded.
            setLogAttribute(method);
        }
        return true;
    }

    /**
     * 设置日志标识
     * @param method
     */
    protected void setLogAttribute(Method method){
        // The two flags are independent, so a method annotated with both @Log and @NoLog sets
        // both.
        if (method.isAnnotationPresent(Log.class)) {
            ContextHolder.set("isLog",true);
        }
        if (method.isAnnotationPresent(NoLog.class)) {
            ContextHolder.set("isNoLog",true);
        }
    }

    /**
     * 设置实体反射获取的功能名称
     * @param handlerMethod
     */
    protected void setMethodName(HttpServletRequest request, HandlerMethod handlerMethod){
        // Builds "tags:operation". Example: tags {"User","Admin"} with value "list" gives
        // "User,Admin:list"; with no @Api it gives ":list"; with neither annotation it gives an
        // empty string.
        String methodName="";
        Api api=(Api)handlerMethod.getBeanType().getAnnotation(Api.class);
        if ( api!= null) {
            methodName += String.join(",", api.tags());
        }
        ApiOperation apiOperation=(ApiOperation)handlerMethod.getMethodAnnotation(ApiOperation.class);
        if (apiOperation!=null) {
            methodName+=":"+apiOperation.value();
        }
        request.setAttribute("MethodName",methodName);
    }

    /**
     * Nothing is done after the handler runs or after the request completes.
     */
    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) {
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
    }
}
