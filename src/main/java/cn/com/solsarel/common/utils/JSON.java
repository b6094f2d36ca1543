/*
 * Wraps one shared Jackson ObjectMapper in static helpers for writing, parsing, tree conversion
 * and deep copying. Checked Jackson errors become ApplicationException, so callers need no try
 * blocks. The mapper is chosen once, when the class loads: the Spring context's ObjectMapper bean
 * if the lookup succeeds, otherwise one built by JsonConfig. Both sources should therefore apply
 * the same settings.
 */
package cn.com.solsarel.common.utils;

import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.config.JsonConfig;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;

import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

/**
 * Jackson JSON 工具类
 */
public class JSON {

    /**
     * This is assigned once at class initialization, and every helper below uses it; later changes
     * to the Spring context do not replace it.
     */
    static final ObjectMapper INSTANCE = getInstance();

    /**
     * Any exception from the bean lookup falls through to a new mapper configured by JsonConfig
     * from a fresh builder, so this never returns without a mapper.
     */
    public static ObjectMapper getInstance() {
        try {
            return SpringUtils.getBean(ObjectMapper.class);
        } catch (Exception e) {
            Jackson2ObjectMapperBuilder builder = new Jackson2ObjectMapperBuilder();
            return new JsonConfig().objectMapper(builder);
        }
    }

    public static ObjectNode createObjectNode() {
        return INSTANCE.createObjectNode();
    }

    public static ArrayNode createArrayNode() {
        return INSTANCE.createArrayNode();
    }

    public static String toJSONString(Object javaObject) {
        try {
            return INSTANCE.writeValueAsString(javaObject);
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return INSTANCE.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * readerForListOf binds each array element to clazz, so "[{...},{...}]" gives a List of two
     * clazz instances.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return INSTANCE.readerForListOf(clazz).readValue(json);
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Gives back a deep copy of the freshly read tree; malformed text raises ApplicationException
     * instead of returning null.
     */
    public static JsonNode parseObject(String json) {
        try {
            return INSTANCE.readTree(json).deepCopy();
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    public static JsonNode toJSON(Object javaObject) {
        return INSTANCE.valueToTree(javaObject);
    }

    public static <T> T toJavaObject(JsonNode json, Class<T> clazz) {
        try {
            return INSTANCE.treeToValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * ObjectReader.readValue(JsonNode) declares IOException rather than JsonProcessingException,
     * which is why this catch differs from the String overloads.
     */
    public static <T> List<T> toJavaList(JsonNode json, Class<T> clazz) {
        try {
            return INSTANCE.readerForListOf(clazz).readValue(json);
        } catch (IOException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Deep-copies by writing obj to a tree and binding that tree back to obj's runtime class. Only
     * properties the mapper both writes and reads survive the copy, and obj must not be null
     * because getClass is called on it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T obj) {
        try {
            Class<T> clazz = (Class<T>)obj.getClass();
            return INSTANCE.treeToValue(INSTANCE.valueToTree(obj), clazz);
        } catch (JsonProcessingException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

}
