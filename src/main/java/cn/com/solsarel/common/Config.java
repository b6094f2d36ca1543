/*
 * Static hub for entity and enum type lookups and for per-request log tracing. Entity lookups go
 * to the EntityInst bean through SpringUtils, so they work only once the Spring context has been
 * set; enum lookups scan the static allEnumTypes set, which stays empty until it is assigned.
 * setTraceMDC, restoreTraceMDC and setDefaultMDC all end in setMDC, which writes the ip, process
 * id and trace id to both the SLF4J MDC and the thread's ContextHolder. setTraceMDC also copies
 * them onto the request, so restoreTraceMDC can reuse the same trace id later on another thread.
 * Name lookups return null for a null name.
 */
package cn.com.solsarel.common;

import cn.com.solsarel.common.base.EntityInst;
import cn.com.solsarel.common.utils.IpUtil;
import cn.com.solsarel.common.utils.SpringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;

/**
 * 全局配置：实体、枚举类型的注册表（由 EntityInst 在启动时填充），会话最后活动时间，日志跟踪 MDC
 */
public class Config {
    // 会话(sid)最后活动时间；开放接口令牌没有 sid，查 null 键须返回 false 而不是抛异常
    public static Map<String, Date> lastAction = Collections.synchronizedMap(new HashMap<>());

    // 所有枚举类型，由 EntityInst.loadEnums 赋值
    public static Set<Class<?>> allEnumTypes = new HashSet<>();

    private static final String MDC_IP = "ip";
    private static final String MDC_PROCESS_ID = "process_id";
    private static final String MDC_TRACE_ID = "trace_id";
    /**
     * setTraceMDC copies each of these keys to a request attribute of the same name, and
     * restoreTraceMDC reads the ip and trace id back from those attributes.
     */
    private static final String[] MDC_KEYS = {MDC_IP, MDC_PROCESS_ID, MDC_TRACE_ID};

    /**
     * Filled on first use by getLocalIpAddress.
     */
    private static String localIpAddress;

    /**
     * Fetched on every call instead of being kept in a field, so Config stays purely static;
     * SpringUtils.getBean throws IllegalStateException if the context is not set yet.
     */
    private static EntityInst entityInst() {
        return SpringUtils.getBean(EntityInst.class);
    }

    /**
     * 按类名（不区分大小写）取实体类型，有扩展类时返回最新的扩展类；不存在时返回 null
     */
    public static Class<?> getType(String name) {
        if (name == null) {
            return null;
        }
        return entityInst().getLatestEntityType(name);
    }

    /**
     * 所有基础实体类型（返回新的可修改列表）
     */
    public static List<Class<?>> getTypes() {
        return new ArrayList<>(entityInst().getTypes());
    }

    public static Class<?> getLatestEntityType(Class<?> type) {
        return entityInst().getLatestEntityType(type);
    }

    /**
     * 所有枚举类型（返回新的可修改列表）
     */
    public static List<Class<?>> getEnums() {
        return new ArrayList<>(allEnumTypes);
    }

    /**
     * 按类名（不区分大小写）取枚举类型；不存在时返回 null
     */
    public static Class<?> getEnum(String name) {
        if (name == null) {
            return null;
        }
        // Linear scan with the first match winning; if two enums share a simple name ignoring
        // case, the winner depends on the unspecified HashSet iteration order.
        return allEnumTypes.stream().filter(x -> x.getSimpleName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * 本机 IP（首次取得后缓存）
     */
    public static String getLocalIpAddress() {
        if (localIpAddress == null) {
            localIpAddress = IpUtil.getLocalIpAddr();
        }
        return localIpAddress;
    }

    /**
     * 请求开始时设置日志跟踪信息：请求方 IP、进程号、新的跟踪号。
     * 同时写入 MDC、ContextHolder 和请求属性，以便在处理请求时恢复
     */
    public static void setTraceMDC(ServletRequest request) {
        // A plain ServletRequest carries no proxy headers, so the socket peer address is used for
        // it.
        String ip = request instanceof HttpServletRequest ? IpUtil.getRequestIpAddr((HttpServletRequest) request) : request.getRemoteAddr();
        setMDC(ip, newTraceId());
        // Reads back from MDC the values setMDC just wrote, so the request attributes always match
        // the thread's logging context.
        for (String key : MDC_KEYS) {
            request.setAttribute(key, MDC.get(key));
        }
    }

    /**
     * 按请求属性恢复日志跟踪信息（如异步分派或切换线程后）；请求中没有时重新设置
     */
    public static void restoreTraceMDC(HttpServletRequest request) {
        Object traceId = request.getAttribute(MDC_TRACE_ID);
        // No trace id on the request means setTraceMDC never ran for it, so a fresh trace is
        // started and stored on the request.
        if (traceId == null) {
            setTraceMDC(request);
            return;
        }
        // Reusing the stored trace id keeps every log line of one request under one id; setMDC
        // recomputes the process id, which is the same within one JVM.
        setMDC((String) request.getAttribute(MDC_IP), (String) traceId);
    }

    /**
     * 后台线程（定时任务、任务队列）的日志跟踪信息：本机 IP、进程号、新的跟踪号
     */
    public static void setDefaultMDC() {
        setMDC(getLocalIpAddress(), newTraceId());
    }

    private static void setMDC(String ip, String traceId) {
        String processId = String.valueOf(ProcessHandle.current().pid());
        MDC.put(MDC_IP, ip);
        MDC.put(MDC_PROCESS_ID, processId);
        MDC.put(MDC_TRACE_ID, traceId);
        // The same three values are mirrored into ContextHolder; ContextHolder.clear removes only
        // that copy and leaves the MDC untouched.
        ContextHolder.set(MDC_IP, ip);
        ContextHolder.set(MDC_PROCESS_ID, processId);
        ContextHolder.set(MDC_TRACE_ID, traceId);
    }

    private static String newTraceId() {
        // Gives 32 hex characters: the 36-character UUID text with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
