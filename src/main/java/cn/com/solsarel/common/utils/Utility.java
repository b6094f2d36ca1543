/*
 * Static helpers used across the program. They cover exception text, name conversion between
 * camelCase, snake_case and procedure argument names, Java-type to DataType mapping and value
 * conversion, and enum lookup with @ApiModelProperty descriptions. They also cover reflective
 * access by dotted path over beans, Maps and Jackson trees, cached class lookup by name, list
 * paging, ResultSet-to-bean mapping, RSA decryption and ASM emission of getters and setters. The
 * only shared state is CLASS_CACHE; the reflective helpers rebuild their field lists on every
 * call.
 */
package cn.com.solsarel.common.utils;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.dbms.DMImpl;
import cn.com.solsarel.common.dbms.MySqlImpl;
import cn.com.solsarel.common.dbms.SqlServerImpl;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.model.enums.DataType;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.POJONode;

import io.swagger.annotations.ApiModelProperty;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.persistence.Column;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.hibernate.Hibernate;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * 通用工具类
 */
public class Utility {

    /**
     * 按名称查找到的类（含查找不到的结果），避免重复扫描类路径
     */
    private static final Map<String, Optional<Class<?>>> CLASS_CACHE = new ConcurrentHashMap<>();

    /*************** 异常 ***************/

    /**
     * 获取完整异常信息：异常消息加上各层原因的类名和消息
     */
    public static String getFullExceptionMessage(Throwable e) {
        // String.valueOf prints a null message as null; index 0 of the list is e itself, so the
        // loop starts at 1. E.g. RuntimeException a caused by IOException b gives a --->
        // java.io.IOException:b.
        StringBuilder message = new StringBuilder(String.valueOf(e.getMessage()));
        // ExceptionUtils stops on cyclic cause chains, so the loop ends.
        List<Throwable> throwables = ExceptionUtils.getThrowableList(e);
        for (int i = 1; i < throwables.size(); i++) {
            Throwable cause = throwables.get(i);
            message.append(" ---> ").append(cause.getClass().getName()).append(":").append(cause.getMessage());
        }
        return message.toString();
    }

    /*************** 命名转换 ***************/

    /**
     * 驼峰转下划线，如 createUserId -> create_user_id，customerID -> customer_id
     */
    public static String camelToUnderline(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // An upper-case letter gets an underscore before it when it follows a lower-case
            // letter or digit, or when it ends an upper-case run followed by lower case. E.g.
            // XMLHttp gives xml_http, user2Name gives user2_name, and a_B gives a_b because the
            // previous underscore suppresses a second one.
            if (Character.isUpperCase(ch) && i > 0) {
                char prev = str.charAt(i - 1);
                boolean nextLower = i + 1 < str.length() && Character.isLowerCase(str.charAt(i + 1));
                if (prev != '_' && (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower))) {
                    result.append('_');
                }
            }
            result.append(Character.toLowerCase(ch));
        }
        return result.toString();
    }

    /**
     * 下划线转驼峰，如 create_user_id -> createUserId
     */
    public static String underlineToCamel(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        // Empty parts from leading, repeated or trailing underscores are skipped, e.g.
        // __user__name gives userName.
        for (String part : str.split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            // 全大写的片段（如 USER、ID）按小写处理
            if (part.equals(part.toUpperCase())) {
                part = part.toLowerCase();
            }
            // The first part is lower-cased at its start and later parts capitalised, e.g.
            // Create_user gives createUser.
            result.append(result.length() == 0 ? StringUtils.uncapitalize(part) : StringUtils.capitalize(part));
        }
        return result.toString();
    }

    /**
     * 蛇形命名转驼峰，如 user_name、USER_NAME -> userName
     */
    public static String SnakeToCamel(String str) {
        return underlineToCamel(str);
    }

    /**
     * 首字母小写
     */
    public static String firstToLowerCase(String str) {
        return StringUtils.uncapitalize(str);
    }

    /**
     * 属性路径中以 ID 结尾的属性改为以 Id 结尾，如 customer.typeID -> customer.typeId
     */
    public static String convertPropertyEndById(String property) {
        if (StringUtils.isEmpty(property)) {
            return property;
        }
        // The limit of -1 keeps empty segments, so the dots survive unchanged; e.g. customer.ID
        // gives customer.id, and a..bID gives a..bId.
        return Arrays.stream(property.split("\\.", -1)).map(x -> {
            if ("ID".equals(x)) {
                return "id";
            } else if (x.endsWith("ID")) {
                return x.substring(0, x.length() - 2) + "Id";
            }
            return x;
        }).collect(Collectors.joining("."));
    }

    /**
     * 存储过程参数名转属性名，如 @p_page_size、P_PAGE_SIZE -> pageSize
     */
    public static String convertProcedureArgumentNameToPropertyName(String argumentName) {
        if (StringUtils.isEmpty(argumentName)) {
            return argumentName;
        }
        // Every @ is removed, not only a leading one, and the p_ prefix is matched in any case;
        // e.g. @P_PAGE_SIZE becomes PAGE_SIZE and then pageSize.
        String name = argumentName.replace("@", "");
        if (name.toLowerCase().startsWith("p_")) {
            name = name.substring(2);
        }
        return SnakeToCamel(name);
    }

    /*************** 类型转换 ***************/

    /**
     * Java类型转数据类型
     */
    public static DataType convertJavaTypeToDataType(Class<?> type) {
        if (type == null) {
            return DataType.String;
        }
        // Order matters: Long and BigInteger are tested before the general Number test, so only
        // the remaining Number types (BigDecimal, Double, Float and others) become Decimal.
        // Primitive double and float are not Number subclasses, so they are listed explicitly, and
        // char falls through to String.
        if (Integer.class.equals(type) || int.class.equals(type) || Short.class.equals(type) || short.class.equals(type)
                || Byte.class.equals(type) || byte.class.equals(type)) {
            return DataType.Integer;
        }
        if (Long.class.equals(type) || long.class.equals(type)) {
            return DataType.ID;
        }
        if (BigInteger.class.equals(type)) {
            return DataType.BigInteger;
        }
        if (Number.class.isAssignableFrom(type) || double.class.equals(type) || float.class.equals(type)) {
            return DataType.Decimal;
        }
        // Covers Date subclasses and every java.time Temporal such as LocalDate or Instant.
        if (Date.class.isAssignableFrom(type) || Temporal.class.isAssignableFrom(type)) {
            return DataType.DateTime;
        }
        if (Boolean.class.equals(type) || boolean.class.equals(type)) {
            return DataType.Boolean;
        }
        return DataType.String;
    }

    /**
     * Java类型转显示类型（数据类型名称，整数类统一为 Integer）
     */
    public static String convertJavaTypeToDisplayType(Class<?> type) {
        DataType dataType = convertJavaTypeToDataType(type);
        // E.g. Long maps to ID and is shown as Integer.
        if (dataType == DataType.ID || dataType == DataType.BigInteger) {
            return DataType.Integer.name();
        }
        return dataType.name();
    }

    /**
     * 数据库字段类型转Java类型
     */
    public static Class<?> convertDbTypeToJavaType(DbType dbType, String type) {
        // A null dbType throws NullPointerException from the switch, and MySql goes through the
        // default branch.
        switch (dbType) {
            case SqlServer:
                return SqlServerImpl.convertDbTypeToJavaType(type);
            case DaMeng:
                return DMImpl.convertDbTypeToJavaType(type);
            default:
                return MySqlImpl.convertDbTypeToJavaType(type);
        }
    }

    /**
     * 值转换为指定类型（类型已匹配则原样返回）
     */
    @SuppressWarnings("unchecked")
    public static <T> T convertValueIfNecessary(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        // isInstance is false for primitive targets, so int.class with an Integer argument falls
        // through to SimpleTypeConverter.
        if (type.isInstance(value)) {
            return (T) value;
        }
        if ((Boolean.class.equals(type) || boolean.class.equals(type)) && value instanceof Number) {
            // Non-zero means true, tested on the int value; e.g. 2 gives true, while 0 and 0.5
            // give false.
            return (T) Boolean.valueOf(((Number) value).intValue() != 0);
        }
        // Only an exact Date.class target takes these shortcuts; LocalDateTime keeps its time as a
        // Timestamp, while LocalDate becomes a day-only java.sql.Date.
        if (Date.class.equals(type) && value instanceof LocalDateTime) {
            return (T) Timestamp.valueOf((LocalDateTime) value);
        }
        if (Date.class.equals(type) && value instanceof LocalDate) {
            return (T) java.sql.Date.valueOf((LocalDate) value);
        }
        // SimpleTypeConverter throws a TypeMismatchException when it cannot convert.
        return new SimpleTypeConverter().convertIfNecessary(value, type);
    }

    /*************** 枚举 ***************/

    /**
     * 按简单名称查询枚举值（先在 model.enums 包中找，再在根包下找），不存在返回 null
     */
    public static Enum<?>[] queryEnum(String enumType) {
        if (StringUtils.isEmpty(enumType)) {
            return null;
        }
        // A name that resolves to a non-enum class in model.enums is retried under the root
        // package, where getClass also scans subpackages.
        Class<?> type = getClass(Constant.BASE_PACKAGE + ".model.enums", enumType);
        if (type == null || !type.isEnum()) {
            type = getClass(Constant.BASE_PACKAGE, enumType);
        }
        if (type == null || !type.isEnum()) {
            return null;
        }
        return (Enum<?>[]) type.getEnumConstants();
    }

    /**
     * 枚举字典：枚举名 -> 说明（@ApiModelProperty，无说明时为枚举名），按声明顺序
     */
    public static Map<String, String> getEnumDictionary(Class<?> enumType) {
        // LinkedHashMap keeps the enum's declaration order.
        Map<String, String> items = new LinkedHashMap<>();
        if (enumType == null || !enumType.isEnum()) {
            return items;
        }
        for (Object constant : enumType.getEnumConstants()) {
            String name = ((Enum<?>) constant).name();
            String text = name;
            try {
                // Each enum constant is a public static field with its own name, so getField finds
                // it.
                ApiModelProperty annotation = enumType.getField(name).getAnnotation(ApiModelProperty.class);
                if (annotation != null && !StringUtils.isEmpty(annotation.value())) {
                    text = annotation.value();
                }
            } catch (NoSuchFieldException e) {
                // 枚举常量必有同名字段
            }
            items.put(name, text);
        }
        return items;
    }

    /**
     * 由说明（或枚举名本身）取枚举名，找不到返回 null
     */
    public static String getEnumKey(Class<?> enumType, String text) {
        if (text == null) {
            return null;
        }
        // Description matches are tried before name matches, and both are case-sensitive after
        // trimming; e.g. for DbType, " SQL Server " gives SqlServer, DaMeng matches by name, and
        // mysql gives null.
        String value = text.trim();
        Map<String, String> items = getEnumDictionary(enumType);
        for (Map.Entry<String, String> entry : items.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return items.containsKey(value) ? value : null;
    }

    /*************** 反射 ***************/

    /**
     * 实体的导入字段：属性名（有 @JsonProperty 时用其名称）-> 列标题（@ApiModelProperty 第一个空格前的文字）。
     * 集合、关联实体、隐藏和不持久化的属性不在其中
     */
    public static Map<String, String> getFields(Class<?> clazz) {
        Map<String, String> fields = new LinkedHashMap<>();
        // getAllFields lists the class's own fields before its superclasses', so putIfAbsent keeps
        // the subclass field when names collide.
        for (Field field : FieldUtils.getAllFields(clazz)) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                    || field.isAnnotationPresent(JsonIgnore.class)) {
                continue;
            }
            ApiModelProperty annotation = field.getAnnotation(ApiModelProperty.class);
            if (annotation == null || annotation.hidden() || StringUtils.isEmpty(annotation.value())) {
                continue;
            }
            Class<?> type = field.getType();
            if (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
                    || EntityBase.class.isAssignableFrom(type) || JsonNode.class.isAssignableFrom(type)) {
                continue;
            }
            // The title is the text before the first space, e.g. Name of customer gives Name; a
            // value starting with a space gives an empty title.
            fields.putIfAbsent(getJsonName(field), annotation.value().split(" ")[0]);
        }
        return fields;
    }

    /**
     * 按点分隔的属性路径取值，如 dataView.name。属性名可用Java名称或 @JsonProperty 名称；
     * 支持实体、Map 和 JSON 节点，中途为空或属性不存在时返回 null
     */
    public static Object getDeepPropertyValue(Object obj, String path) {
        // An empty path returns the object itself.
        if (obj == null || StringUtils.isEmpty(path)) {
            return obj;
        }
        Object current = obj;
        // Segments are resolved one by one, and a null midway ends the walk with null; e.g.
        // dataView.name with a null dataView gives null.
        for (String property : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = getPropertyValue(current, property);
        }
        return current;
    }

    /**
     * 按点分隔的属性路径取值
     */
    public static Object getDeepPropertyValueByPath(Object obj, String path) {
        return getDeepPropertyValue(obj, path);
    }

    private static Object getPropertyValue(Object obj, String name) {
        if (obj instanceof Map) {
            // Map keys are matched exactly, with no JSON-name lookup.
            return ((Map<?, ?>) obj).get(name);
        }
        if (obj instanceof JsonNode) {
            return getNodeValue(((JsonNode) obj).get(name));
        }
        Class<?> type = obj.getClass();
        Field field = null;
        // The first non-static field whose Java name or JSON name matches wins, searching subclass
        // fields before superclass fields.
        for (Field item : FieldUtils.getAllFields(type)) {
            if (!Modifier.isStatic(item.getModifiers()) && (item.getName().equals(name) || getJsonName(item).equals(name))) {
                field = item;
                break;
            }
        }
        if (field == null) {
            // An unknown property gives null rather than an exception.
            return null;
        }
        try {
            // 优先用 get 方法，延迟加载的关联对象才会被初始化
            PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(type, field.getName());
            if (descriptor != null && descriptor.getReadMethod() != null) {
                return descriptor.getReadMethod().invoke(obj);
            }
            // Without a getter, the field is read directly with access forced.
            return FieldUtils.readField(field, obj, true);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including exceptions thrown inside a getter, are wrapped in
            // ApplicationException.
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    private static Object getNodeValue(JsonNode node) {
        // Absent children and JSON null both become Java null.
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isPojo()) {
            return ((POJONode) node).getPojo();
        }
        if (node.isTextual()) {
            return node.textValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        // Gives the node's own number type, such as Integer, Long, Double or BigDecimal.
        if (node.isNumber()) {
            return node.numberValue();
        }
        // Objects and arrays stay as nodes, so a path can continue into them.
        return node;
    }

    private static String getJsonName(Field field) {
        JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
        if (jsonProperty != null && !StringUtils.isEmpty(jsonProperty.value())) {
            return jsonProperty.value();
        }
        return field.getName();
    }

    /**
     * 按点分隔的路径取 fastjson 对象中的值
     */
    public static Object getJsonValue(JSONObject model, String path) {
        if (model == null || StringUtils.isEmpty(path)) {
            return null;
        }
        Object current = model;
        for (String property : path.split("\\.")) {
            // Meeting a non-object before the path ends gives null; e.g. a.b where a is a string.
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).get(property);
        }
        return current;
    }

    /**
     * 实体主键
     */
    public static Long getId(Object entity) {
        // Works for beans, Maps and JsonNodes; e.g. an Integer id of 5 becomes 5L.
        return convertValueIfNecessary(getDeepPropertyValue(entity, "id"), Long.class);
    }

    /**
     * 生成新主键（雪花算法）
     */
    public static Long newId() {
        return SnowFlake.nextId();
    }

    /**
     * 浅复制：新建同类型实例（去掉 Hibernate 代理）并复制全部属性
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) {
        if (source == null) {
            return null;
        }
        // Hibernate.unproxy initialises a proxy and returns the real object, so the copy has the
        // entity's own class.
        Object origin = Hibernate.unproxy(source);
        // The class needs a no-argument constructor; otherwise BeanUtils throws
        // BeanInstantiationException.
        T target = (T) BeanUtils.instantiateClass(origin.getClass());
        for (Field field : FieldUtils.getAllFields(origin.getClass())) {
            // Static and final fields are skipped, and referenced objects such as collections are
            // shared with the source.
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                FieldUtils.writeField(field, target, FieldUtils.readField(field, origin, true), true);
            } catch (IllegalAccessException e) {
                throw new ApplicationException(e.getMessage(), e);
            }
        }
        return target;
    }

    /**
     * 按名称取类：先取 包名.名称，再按全名取，最后在包下（含子包）按简单名称或相对名称查找；找不到返回 null
     */
    public static Class<?> getClass(String basePackage, String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        // The key combines package and name, e.g. cn.com.solsarel.model.enums/Align; a miss is
        // stored as an empty Optional, so it is not scanned again.
        String key = basePackage + "/" + name;
        return CLASS_CACHE.computeIfAbsent(key, x -> Optional.ofNullable(findClass(basePackage, name))).orElse(null);
    }

    private static Class<?> findClass(String basePackage, String name) {
        ClassLoader classLoader = ClassUtils.getDefaultClassLoader();
        // With no package, only the full-name attempt runs and no scan takes place.
        if (!StringUtils.isEmpty(basePackage)) {
            try {
                return ClassUtils.forName(basePackage + "." + name, classLoader);
            } catch (ClassNotFoundException | LinkageError e) {
                // 继续按其他方式查找
            }
        }
        try {
            return ClassUtils.forName(name, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            // 继续扫描包
        }
        if (StringUtils.isEmpty(basePackage)) {
            return null;
        }
        try {
            PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
            MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
            String pattern = PathMatchingResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
                    + ClassUtils.convertClassNameToResourcePath(basePackage) + "/**/"
                    + ClassUtils.convertClassNameToResourcePath(name) + ".class";
            for (Resource resource : resolver.getResources(pattern)) {
                String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
                // The first resource found wins, in class-path order.
                return ClassUtils.forName(className, classLoader);
            }
        } catch (Exception | LinkageError e) {
            // Any scan or load failure gives null, and that result is cached like a miss.
            return null;
        }
        return null;
    }

    /**
     * 按名称取类的公共方法（第一个同名方法），不存在返回 null
     */
    public static Method getMethod(Class<?> clazz, String name) {
        if (clazz == null || StringUtils.isEmpty(name)) {
            return null;
        }
        // getMethods includes inherited public methods and returns them in no particular order, so
        // with overloads the method returned is arbitrary.
        return Arrays.stream(clazz.getMethods()).filter(x -> x.getName().equals(name)).findFirst().orElse(null);
    }

    /*************** 分页 ***************/

    /**
     * 列表分页，页码从0开始；超出范围返回空列表
     */
    public static <T> List<T> splitPage(List<T> list, int pageNumber, int pageSize) {
        if (list == null || pageSize <= 0 || pageNumber < 0) {
            return Collections.emptyList();
        }
        // The product is computed as a long, e.g. page 300000 of size 10000 gives 3000000000,
        // which is beyond int.
        long start = (long) pageNumber * pageSize;
        if (start >= list.size()) {
            return Collections.emptyList();
        }
        // E.g. 25 items, page 1, size 10 give indices 10 to 20, while page 2 gives 20 to 25.
        int end = (int) Math.min(start + pageSize, list.size());
        // The copy detaches the result from the source list, since subList is only a view.
        return new ArrayList<>(list.subList((int) start, end));
    }

    /*************** 数据库 ***************/

    /**
     * 结果集转实体列表：列名与属性的 @Column 名称（无则为属性名的下划线形式）对应，不区分大小写；
     * 只映射简单类型属性，其余列忽略
     */
    public static <T> List<T> resultSetToList(ResultSet resultSet, Class<T> clazz) throws SQLException {
        Map<String, Field> fields = new HashMap<>();
        for (Field field : FieldUtils.getAllFields(clazz)) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || field.isAnnotationPresent(Transient.class) || !isSimpleType(field.getType())) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            // E.g. createUserId without @Column maps to create_user_id; keys are lower-cased for
            // case-insensitive matching.
            String columnName = column != null && !StringUtils.isEmpty(column.name()) ? column.name() : camelToUnderline(field.getName());
            fields.putIfAbsent(columnName.toLowerCase(), field);
        }
        ResultSetMetaData metaData = resultSet.getMetaData();
        List<T> list = new ArrayList<>();
        while (resultSet.next()) {
            T item = BeanUtils.instantiateClass(clazz);
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                // Matching uses the column label, so SQL aliases count; columns with no matching
                // field are ignored.
                Field field = fields.get(metaData.getColumnLabel(i).toLowerCase());
                if (field == null) {
                    continue;
                }
                // Date fields are read with getTimestamp, so the time of day is kept whatever type
                // the driver reports.
                Object value = Date.class.isAssignableFrom(field.getType()) ? resultSet.getTimestamp(i) : resultSet.getObject(i);
                // SQL NULL leaves a primitive field at its default, since writing null into it
                // would fail.
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    // E.g. a BigDecimal column is converted to an Integer field.
                    FieldUtils.writeField(field, item, convertValueIfNecessary(value, field.getType()), true);
                } catch (IllegalAccessException e) {
                    throw new ApplicationException(e.getMessage(), e);
                }
            }
            list.add(item);
        }
        return list;
    }

    private static boolean isSimpleType(Class<?> type) {
        // Primitives and their wrappers, String, every Number subtype, Date subtypes and enums.
        return ClassUtils.isPrimitiveOrWrapper(type) || String.class.equals(type) || Number.class.isAssignableFrom(type)
                || Date.class.isAssignableFrom(type) || type.isEnum();
    }

    /*************** 加密 ***************/

    /**
     * RSA 私钥解密（PKCS#1 v1.5 填充）。密文为 Base64，私钥为 Base64 编码的 PKCS#8 格式
     */
    public static String decryptRSA(String str, String privateKey) throws Exception {
        // Removes PEM header and footer lines and all whitespace; the body must be PKCS#8, so a
        // PKCS#1 RSA PRIVATE KEY body fails in generatePrivate.
        String key = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsaKey);
        // The decrypted bytes are decoded as UTF-8.
        return new String(cipher.doFinal(Base64.getDecoder().decode(str)), StandardCharsets.UTF_8);
    }

    /*************** 字节码 ***************/

    /**
     * 数据类型对应的字段描述符
     */
    public static String getDescriptor(DataType dataType) {
        // Null falls back to the String descriptor, Ljava/lang/String;.
        if (dataType == null) {
            return Type.getDescriptor(String.class);
        }
        switch (dataType) {
            case Integer:
                return Type.getDescriptor(Integer.class);
            case Decimal:
                return Type.getDescriptor(BigDecimal.class);
            case DateTime:
                return Type.getDescriptor(Date.class);
            case Boolean:
                return Type.getDescriptor(Boolean.class);
            // ID and BigInteger both map to a Long field.
            case ID:
            case BigInteger:
                return Type.getDescriptor(Long.class);
            default:
                return Type.getDescriptor(String.class);
        }
    }

    /**
     * 生成 public get 方法：return this.property
     */
    public static void addGetMethod(ClassVisitor classVisitor, String className, String propertyName, String descriptor) {
        Type type = Type.getType(descriptor);
        // E.g. property price with a Decimal descriptor gives getPrice()Ljava/math/BigDecimal;.
        // className must be the internal slash form, because GETFIELD takes the internal name.
        MethodVisitor methodVisitor = classVisitor.visitMethod(Opcodes.ACC_PUBLIC, "get" + StringUtils.capitalize(propertyName),
                "()" + descriptor, null, null);
        methodVisitor.visitCode();
        methodVisitor.visitVarInsn(Opcodes.ALOAD, 0);
        methodVisitor.visitFieldInsn(Opcodes.GETFIELD, className, propertyName, descriptor);
        // getOpcode turns IRETURN into the matching return opcode, ARETURN for the object
        // descriptors this class emits.
        methodVisitor.visitInsn(type.getOpcode(Opcodes.IRETURN));
        // The stack holds the field value and the locals only this.
        methodVisitor.visitMaxs(type.getSize(), 1);
        methodVisitor.visitEnd();
    }

    /**
     * 生成 public set 方法：this.property = value
     */
    public static void addSetMethod(ClassVisitor classVisitor, String className, String propertyName, String descriptor) {
        Type type = Type.getType(descriptor);
        MethodVisitor methodVisitor = classVisitor.visitMethod(Opcodes.ACC_PUBLIC, "set" + StringUtils.capitalize(propertyName),
                "(" + descriptor + ")V", null, null);
        methodVisitor.visitCode();
        methodVisitor.visitVarInsn(Opcodes.ALOAD, 0);
        // The load opcode matches the parameter type, which sits in local slot 1 after this.
        methodVisitor.visitVarInsn(type.getOpcode(Opcodes.ILOAD), 1);
        methodVisitor.visitFieldInsn(Opcodes.PUTFIELD, className, propertyName, descriptor);
        methodVisitor.visitInsn(Opcodes.RETURN);
        // The stack holds this plus the value, and the locals hold this plus the parameter; a long
        // or double would need two slots, giving 3.
        methodVisitor.visitMaxs(1 + type.getSize(), 1 + type.getSize());
        methodVisitor.visitEnd();
    }
}
