/*
 * Per-thread key-value store backed by a ThreadLocal HashMap created lazily on first access;
 * entries stay on the thread until clear, including across reuse of pooled threads.
 */
package cn.com.solsarel.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程上下文，保存当前请求或任务的键值（如 userId、令牌声明、日志标识）
 */
public class ContextHolder {
    private static final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    public static void set(String key, Object value) {
        CONTEXT.get().put(key, value);
    }

    public static Object get(String key) {
        return CONTEXT.get().get(key);
    }

    public static boolean contains(String key) {
        return CONTEXT.get().containsKey(key);
    }

    public static void clear() {
        CONTEXT.remove();
    }
}
