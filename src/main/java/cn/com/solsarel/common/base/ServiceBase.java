/*
 * Shared base for Spring services that work on JPA entities described by JSON. It draws serial
 * numbers from a stored procedure and saves nested child-table rows sent as JSON arrays, soft- or
 * hard-deleting rows that were left out. It also turns a flat JSON filter object into a criteria
 * Predicate and Pageable. getPages reads only the page, per and orderBy keys of that filter, and
 * createPredicate skips them and reads every other key, resolving dotted paths through getProperty
 * and getExpression. Other helpers pull typed values out of JSON, parse date strings in several
 * layouts, and keep Excel-import validation state in an entity's bag node.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.config.TransactionHelper;
import cn.com.solsarel.model.entity.SequenceSetting;
import cn.com.solsarel.model.enums.DataType;
import cn.com.solsarel.model.enums.Operator;
import cn.com.solsarel.model.extension.ExcelValidInfo;
import cn.com.solsarel.repository.SequenceSettingRepository;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.JoinColumn;
import javax.persistence.ParameterMode;
import javax.persistence.PersistenceContext;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.Transient;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every dependency is an injected protected field, so subclasses share one EntityManager, one
 * JdbcTemplate and the helper beans without wiring their own.
 */
public class ServiceBase {

    /**
     * Used for criteria queries, merge and remove, stored procedure calls and native SQL.
     * getDbType and getCatalog unwrap it to a Hibernate Session to reach the raw JDBC connection.
     */
    @PersistenceContext
    protected EntityManager dataBase;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected SequenceSettingRepository sequenceSettingRepository;

    /**
     * The command-line arguments the application was started with; refreshContext passes them
     * unchanged to the new run.
     */
    @Autowired
    protected ApplicationArguments args;

    /**
     * Resolves concrete entity classes: by model name in saveTableData, and to the latest subtype
     * of a given class in getPredicate and the getJsonData and getJsonDataList methods.
     */
    @Autowired
    protected EntityInst entityInst;

    @Autowired
    protected PropertyConfig config;

    /**
     * Gives getSerialNo(String) a separate transaction, so the number is drawn apart from whatever
     * transaction the caller has open.
     */
    @Autowired
    protected TransactionHelper transactionHelper;

    /**
     * Empty unless the Hibernate default schema property is set; when set it qualifies the stored
     * procedure name in getSerialNo.
     */
    @Value("${spring.jpa.properties.hibernate.default_schema:}")
    private String defaultSchema;

    // 获取登录用户ID
    protected Long getCurrentUserId() {
        // The cast assumes the context holds the user ID under "userId" as a Long; a value of any
        // other type raises ClassCastException here.
        return (Long) ContextHolder.get("userId");
    }

    // 获取数据库类型
    protected DbType getDbType() {
        // An AtomicReference holds the result because the doWork lambda cannot assign a local
        // variable; doWork runs the callback synchronously with the session's JDBC connection.
        AtomicReference<String> databaseProductName = new AtomicReference<>();
        var session = dataBase.unwrap(Session.class);
        session.doWork(connection -> {
            databaseProductName.set(connection.getMetaData().getDatabaseProductName());
        });
        // The match is on the exact JDBC product name. Any name not listed throws
        // NotImplementedException carrying that name, so supporting another database needs a
        // branch here and a matching case in getDataType.
        if (databaseProductName.get().equals("SQL Server")) {
            return DbType.MySql;
        } else if (databaseProductName.get().equals("MySQL")) {
            return DbType.MySql;
        } else if (databaseProductName.get().equals("DM DBMS")) {
            return DbType.DaMeng;
        } else {
            throw new NotImplementedException(databaseProductName.get());
        }
    }

    /**
     * 重启应用程序
     */
    protected void refreshContext() {
        // A one-thread pool with a one-slot queue runs the restart apart from the caller, so this
        // method returns without waiting for the context to close and start again.
        ExecutorService threadPool = new ThreadPoolExecutor(1, 1,
                0, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
        threadPool.execute(() -> {
            var context = (ConfigurableApplicationContext) SpringUtils.getApplicationContext();
            String bootClassName = SpringUtils.findBootClass();
            // When no boot class is found, nothing happens and the current context stays open. The
            // old context is closed before the new run, so its beans and resources are released
            // before the new context builds its own.
            if (!StringUtils.isEmpty(bootClassName)) {
                context.close();
                try {
                    Class<?> bootClass = Class.forName(bootClassName);
                    // Starts the application again with the original arguments. A
                    // ClassNotFoundException is wrapped and thrown on the worker thread, so the
                    // caller never sees it.
                    SpringApplication.run(bootClass, args.getSourceArgs());
                } catch (ClassNotFoundException e) {
                    throw new ApplicationException(e.getMessage(), e);
                }
            }
        });
        // shutdown lets the submitted task finish and then ends the thread; it does not block
        // waiting for the restart.
        threadPool.shutdown();
    }

    // 获取流水号
    protected String getSerialNo(String code) {
        // Uses the current time for the date part and runs the lookup and procedure call in a new
        // transaction through transactionHelper.
        return transactionHelper.runInNewTransaction(() -> getSerialNo(code, new Date()));
    }

    // 获取流水号
    protected String getSerialNo(String code, Date date) {
        // Looks up the sequence setting by code with a query-by-example probe; an unknown code
        // throws AppException with the Server_Obj_ID_Not_Exist key.
        var sequenceSettingOptional = sequenceSettingRepository.findOne(Example.of(new SequenceSetting(true).setCode(code)));
        if (!sequenceSettingOptional.isPresent()) {
            throw new AppException("Server_Obj_ID_Not_Exist", "SequenceSetting", code);
        }

        var sequenceSetting = sequenceSettingOptional.get();
        String seqDateTime = "";
        // A null date falls back to now. If the setting has no date format, the date part stays an
        // empty string, so the number is just prefix, infix, counter and suffix.
        if (null == date) {
            date = new Date();
        }
        if (!StringUtils.isEmpty(sequenceSetting.getDateFormat())) {
            // The setting's date format is a DateFormatUtils pattern; a pattern such as yyyyMM
            // gives a six-digit year-and-month part for the given date.
            seqDateTime = DateFormatUtils.format(date, sequenceSetting.getDateFormat());
        }

        return getSerialNo(sequenceSetting.getSerialBit().intValue(), sequenceSetting.getPrefix(), seqDateTime, sequenceSetting.getInfix(), sequenceSetting.getSuffix());
    }

    // 获取流水号
    protected String getSerialNo(int serialBit, String prefix, String dateStr, String infix, String suffix) {
        // With defaultSchema set to, for example, "app", the call goes to "app.usp_get_serial_no";
        // otherwise the unqualified name is used.
        String procedureName = "usp_get_serial_no";
        if (StringUtils.isNotEmpty(defaultSchema)) {
            procedureName = defaultSchema + "." + procedureName;
        }
        StoredProcedureQuery storedProcedureQuery = dataBase.createStoredProcedureQuery(procedureName);
        // Parameters are registered by name, so these names must match the procedure's own
        // parameter names. p_serial_no is the single OUT value; the other five are inputs.
        storedProcedureQuery.registerStoredProcedureParameter("p_serial_no", String.class, ParameterMode.OUT);
        storedProcedureQuery.registerStoredProcedureParameter("p_serial_bit", Integer.class, ParameterMode.IN);
        storedProcedureQuery.registerStoredProcedureParameter("p_prefix", String.class, ParameterMode.IN);
        storedProcedureQuery.registerStoredProcedureParameter("p_date_str", String.class, ParameterMode.IN);
        storedProcedureQuery.registerStoredProcedureParameter("p_infix", String.class, ParameterMode.IN);
        storedProcedureQuery.registerStoredProcedureParameter("p_suffix", String.class, ParameterMode.IN);
        storedProcedureQuery.setParameter("p_serial_bit", serialBit);
        // trimToEmpty turns null into an empty string and strips surrounding whitespace, so the
        // procedure always gets non-null text for the four string parts.
        storedProcedureQuery.setParameter("p_prefix", StringUtils.trimToEmpty(prefix));
        storedProcedureQuery.setParameter("p_date_str", StringUtils.trimToEmpty(dateStr));
        storedProcedureQuery.setParameter("p_infix", StringUtils.trimToEmpty(infix));
        storedProcedureQuery.setParameter("p_suffix", StringUtils.trimToEmpty(suffix));
        storedProcedureQuery.execute();
        // The OUT parameter can only be read after execute has run the procedure.
        return (String) storedProcedureQuery.getOutputParameterValue("p_serial_no");
    }

    // 保存列表数据
    protected void saveTableData(Long id, JsonNode model) {
        // A missing "tableData" key gives null, which the overload below accepts and ignores. A
        // value that is present but not an array fails this cast with ClassCastException.
        var tableData = (ArrayNode) model.get("tableData");
        saveTableData(id, tableData);
    }

    // 保存列表数据
    @Transactional(rollbackFor = Exception.class)
    public void saveTableData(Long id, ArrayNode tableData) {
        if (tableData == null) return;
        for (int i = 0; i < tableData.size(); i++) {
            var item = (ObjectNode) tableData.get(i);
            var tableModel = item.get("model").asText();
            var property = item.get("sourceDataCode").asText();
            // Turns a trailing "ID" into "Id" by replacing only the last letter, so "ParentID"
            // becomes "ParentId". The result is used both as the criteria attribute name and as
            // the field name written below.
            if (property.endsWith("ID")) {
                property = property.substring(0, property.length() - 1) + "d";
            }
            item.get("filtering").asText();
            var items = (ArrayNode) item.get("data");

            // Collects the ids of incoming rows that carry an "id" key. Rows without one count as
            // new and are never matched against existing rows.
            var ids = StreamSupport.stream(
                            Spliterators.spliteratorUnknownSize(items.elements(), Spliterator.ORDERED),
                            false)
                    .filter(x -> x.get("id") != null)
                    .map(x -> x.get("id").asLong()).collect(Collectors.toList());

            // The model name is resolved through entityInst first and then through the
            // getCustomType hook, which returns null in this class; if both give null,
            // AppException Server_Model_Not_Exist is thrown.
            Class<EntityBase> tableType = (Class<EntityBase>) entityInst.getEntityType(tableModel);
            if (tableType == null) {
                tableType = (Class<EntityBase>) getCustomType(tableModel);
                if (tableType == null) {
                    throw new AppException("Server_Model_Not_Exist", tableModel);
                }
            }

            var criteriaBuilder = dataBase.getCriteriaBuilder();
            // Loads every existing child row whose foreign-key property equals the parent id, so
            // the deletion pass below sees the whole current set.
            CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(tableType);
            Root<?> root = criteriaQuery.from(tableType);

            // 添加条件
            List<Predicate> predicates = new ArrayList<>();
            predicates.add(criteriaBuilder.equal(root.get(property), id));

            // 设置查询条件
            criteriaQuery.where(predicates.toArray(new Predicate[0]));

            // 创建 TypedQuery 对象
            TypedQuery<?> typedQuery = dataBase.createQuery(criteriaQuery);

            // 获取查询结果
            var models = typedQuery.getResultList();
            // An existing row whose id is not in the incoming list is deleted. If the entity class
            // or one of its superclasses declares an isDeleted field, the row is only flagged and
            // merged (soft delete); otherwise it is removed outright.
            for (var entityModel : models) {
                if (entityModel instanceof EntityBase) {
                    var entity = (EntityBase) entityModel;
                    if (!ids.contains(entity.getId())) {
                        Field isDeletedField = FieldUtils.getField(tableType, "isDeleted", true);
                        if (isDeletedField == null) {
                            dataBase.remove(entity);
                        } else {
                            try {
                                FieldUtils.writeField(isDeletedField, entity, true, true);
                            } catch (IllegalAccessException e) {
                                throw new ApplicationException(e.getMessage(), e);
                            }
                            dataBase.merge(entity);
                        }

                    }
                }
            }

            // Incoming rows are handled after deletions. Each is deserialized into the resolved
            // type, given the parent id, merged (new row or update), and then its nested tableData
            // is saved against the merged row's id.
            for (int j = 0; j < items.size(); j++) {
                var data = (EntityBase) JSON.toJavaObject(items.get(j), tableType);

                try {
                    // The foreign-key field is found by the same property name used in the query
                    // above, with forced access so private fields can be written.
                    FieldUtils.writeField(data, property, id, true);
                } catch (IllegalAccessException e) {
                    throw new ApplicationException(tableType.getSimpleName() + "属性" + property + "异常");
                }
                // The id is read from the instance merge returns rather than from data, because
                // merge leaves its argument detached and works on a managed copy.
                var entity = (EntityBase) dataBase.merge(data);
                saveTableData(entity.getId(), data.getTableData());
            }
        }
    }

    /**
     * 获取分页排序
     *
     * @param filter
     * @return
     */
    protected Pageable getPages(ObjectNode filter) {
        // Defaults are page 1 and 1000 rows per page. The filter's page is 1-based and PageRequest
        // is 0-based, hence page - 1. PageRequest.of rejects a negative index or a size below 1,
        // so a page below 1 or a per below 1 throws.
        int page = 1;
        int per = 1000;
        if (filter.hasNonNull("page")) {
            page = filter.get("page").asInt();
        }
        if (filter.hasNonNull("per")) {
            per = filter.get("per").asInt();
        }

        List<Sort.Order> orders = new ArrayList<>();
        if (filter.hasNonNull("orderBy")) {
            String orderBy = filter.get("orderBy").asText();
            if (orderBy != null && !orderBy.isEmpty()) {
                // orderBy is a comma list whose items start with a direction sign: "+" means
                // ascending and any other first character means descending. For example
                // "+createTime,-userID" gives createTime ASC then userId DESC. An item of just a
                // sign leaves an empty column and is skipped.
                var items = orderBy.split("\\,");
                for (var item : items) {
                    boolean isAsc = item.startsWith("+");
                    String column = item.substring(1);
                    if (!column.isEmpty()) {
                        // A column of exactly "ID" becomes "id", and a trailing "ID" becomes "Id"
                        // ("userID" gives "userId"), so the JSON naming maps onto the entity's
                        // camel-case properties.
                        if ("ID".equals(column)) {
                            column = "id";
                        } else if (column.endsWith("ID")) {
                            column = column.substring(0, column.length() - 2) + "Id";
                        }
                        var order = new Sort.Order(isAsc ? Sort.Direction.ASC : Sort.Direction.DESC, column);
                        orders.add(order);
                    }
                }
            }
        }

        var sort = Sort.by(orders);
        return PageRequest.of(page - 1, per, sort);
    }

    /**
     * 填充外键字段
     */
    protected <T> T fillForignField(T entity) {
        // A null entity is returned as null without any lookups.
        if (entity == null) {
            return null;
        }

        // For every field annotated with JoinColumn, the sibling field whose name equals
        // Utility.underlineToCamel of the join column name is read as the key. The referenced
        // entity is loaded by find and written into the association field.
        var fields = FieldUtils.getAllFields(entity.getClass());
        for (var field : fields) {
            JoinColumn annotation = field.getAnnotation(JoinColumn.class);
            if (annotation != null) {
                Field forignField = Arrays.stream(FieldUtils.getAllFields(entity.getClass()))
                        .filter(x -> x.getName().equals(Utility.underlineToCamel(annotation.name())))
                        .findFirst().orElse(null);
                if (forignField != null) {
                    Object primaryKey = null;
                    try {
                        primaryKey = FieldUtils.readField(forignField, entity, true);
                        // A null key leaves the association as it is. A key with no matching row
                        // makes find return null, which is written into the field.
                        if (primaryKey != null) {
                            FieldUtils.writeField(field, entity, dataBase.find(field.getType(), primaryKey), true);
                        }
                    } catch (IllegalAccessException e) {

                    }
                }
            }
        }
        return entity;
    }

    /**
     * Maps a logical column type to the SQL type name for the connected database. Each call reads
     * connection metadata again through getDbType. Across the three databases only String differs:
     * NVARCHAR on SqlServer, VARCHAR elsewhere.
     */
    protected String getDataType(DataType dataType) {
        var dbType = getDbType();
        return switch (dbType) {
            case MySql -> switch (dataType) {
                case String -> "VARCHAR";
                case Integer -> "INT";
                case Decimal -> "DECIMAL";
                case DateTime -> "DATETIME";
                case Boolean -> "BIT";
                case ID -> "BIGINT";
                default -> throw new NotImplementedException("数据类型");
            };
            case SqlServer -> switch (dataType) {
                case String -> "NVARCHAR";
                case Integer -> "INT";
                case Decimal -> "DECIMAL";
                case DateTime -> "DATETIME";
                case Boolean -> "BIT";
                case ID -> "BIGINT";
                default -> throw new NotImplementedException("数据类型");
            };
            case DaMeng -> switch (dataType) {
                case String -> "VARCHAR";
                case Integer -> "INT";
                case Decimal -> "DECIMAL";
                case DateTime -> "DATETIME";
                case Boolean -> "BIT";
                case ID -> "BIGINT";
                default -> throw new NotImplementedException("数据类型");
            };
            default -> throw new NotImplementedException(dbType.name());
        };
    }

    /**
     * Runs a native statement with executeUpdate. JPA requires an active transaction for
     * executeUpdate, so callers must run inside one.
     */
    protected void executeSqlRaw(String sql) {
        dataBase.createNativeQuery(sql).executeUpdate();
    }

    /**
     * The entity class is swapped for its latest subtype before building the Specification. The
     * intersection cast makes the lambda Serializable, and the filter is read again each time the
     * Specification is applied.
     */
    protected <S extends T, T> Specification<S> getPredicate(Class<T> clazz, ObjectNode filter) {
        var proType = (Class<S>) entityInst.getLatestEntityType(clazz);
        return (Specification<S> & Serializable) (root, query, criteriaBuilder) ->
                createPredicate(proType, root, query, criteriaBuilder, filter);
    }

    /**
     * 创建查询条件
     *
     * @param cb
     * @param filter
     * @return
     */
    protected <T> Predicate createPredicate(Class<T> clazz, Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb, ObjectNode filter) {
        // Starts from an always-true conjunction and ANDs one sub-predicate onto it per usable
        // filter key. The final check returns null instead of that empty conjunction when nothing
        // was added.
        var predicate = cb.conjunction();
        if (filter != null) {
            var iterator = filter.fields();
            while (iterator.hasNext()) {
                var item = iterator.next();
                String columnExp = item.getKey();
                // page, per and orderBy belong to getPages. Any other key that names no field,
                // such as keyword and keywordColumns unless the entity has fields by those names,
                // is dropped later when the path lookup finds nothing.
                if (!"page".equals(columnExp) && !"per".equals(columnExp) && !"orderBy".equals(columnExp)) {
                    // Only non-null scalar values are used; arrays and objects are skipped. The
                    // value becomes text, so booleans and numbers are split and parsed again below
                    // like strings.
                    if (!item.getValue().isNull() && item.getValue().isValueNode()) {
                        String param = getJsonValueByJsonNode(item.getValue()).toString();
                        var op = Operator.Equal;
                        // A suffix picks the operator and is stripped from the key: _g, _l, _ge,
                        // _le, _n (not equal) and _c (contains); no suffix means equal. For
                        // example "amount_ge" filters amount with greater-than-or-equal.
                        if (columnExp.endsWith("_g")) {
                            op = Operator.GreaterThan;
                            columnExp = columnExp.substring(0, columnExp.length() - 2);
                        } else if (columnExp.endsWith("_l")) {
                            op = Operator.LessThan;
                            columnExp = columnExp.substring(0, columnExp.length() - 2);
                        } else if (columnExp.endsWith("_ge")) {
                            op = Operator.GreaterThanOrEqual;
                            columnExp = columnExp.substring(0, columnExp.length() - 3);
                        } else if (columnExp.endsWith("_le")) {
                            op = Operator.LessThanOrEqual;
                            columnExp = columnExp.substring(0, columnExp.length() - 3);
                        } else if (columnExp.endsWith("_n")) {
                            op = Operator.NotEqual;
                            columnExp = columnExp.substring(0, columnExp.length() - 2);
                        } else if (columnExp.endsWith("_c")) {
                            op = Operator.Contains;
                            columnExp = columnExp.substring(0, columnExp.length() - 2);
                        }

                        String dateMode = "";
                        // A d_, m_ or y_ prefix is read after the suffix is removed, so
                        // "y_createTime_ge" gives column createTime, mode Year and operator
                        // GreaterThanOrEqual. The mode only affects single date values, not
                        // ranges.
                        if (columnExp.startsWith("d_")) {
                            dateMode = "Date";
                            columnExp = columnExp.substring(2);
                        } else if (columnExp.startsWith("m_")) {
                            dateMode = "Month";
                            columnExp = columnExp.substring(2);
                        } else if (columnExp.startsWith("y_")) {
                            dateMode = "Year";
                            columnExp = columnExp.substring(2);
                        }

                        // Walks a dotted path through field types to find the final property type;
                        // "dept.name" resolves the dept field's type and then its name field. If
                        // any segment is unknown, property becomes null and the whole key is
                        // ignored.
                        var columns = columnExp.split("\\.");
                        Class<?> property = root.getJavaType();
                        for (String column : columns) {
                            var field = getProperty(property, column);
                            if (field == null) {
                                property = null;
                                break;
                            } else {
                                property = field.getType();
                            }
                        }

                        if (property != null) {
                            // For a date with contains, commas become "~" so "start,end" is read
                            // as one range instead of two separate values.
                            if (property.equals(Date.class) && Operator.Contains == op) {
                                param = param.replace(",", "~");
                            }
                            // For string equality, line breaks become commas, so a pasted
                            // multi-line list turns into several values joined with OR. "\r\n" is
                            // replaced first so it yields one comma, and any empty pieces are
                            // skipped below.
                            if (property.equals(String.class) && Operator.Equal == op) {
                                param = param.replace("\r\n", ",");
                                param = param.replace("\r", ",");
                                param = param.replace("\n", ",");
                            }

                            // Entity-typed segments of the path are LEFT joined by getExpression,
                            // so rows whose related entity is missing are not dropped by the join
                            // itself.
                            Expression<Object> path = getExpression(root, columnExp);
                            Predicate subPredicate = null;
                            // Values are split on commas, trimmed, and blanks skipped. The text
                            // NULL in any case becomes IS NULL under equal and IS NOT NULL under
                            // not-equal, whatever the property type.
                            for (String paramValue : param.split("\\,")) {
                                String value = paramValue.trim();
                                if (!StringUtils.isEmpty(value)) {
                                    Predicate expression = null;
                                    if (value.equalsIgnoreCase("NULL")) {
                                        if (op.equals(Operator.Equal)) {
                                            expression = cb.isNull(path);
                                        } else if (op.equals(Operator.NotEqual)) {
                                            expression = cb.isNotNull(path);
                                        }
                                    } else if (property.equals(String.class)) {
                                        // For strings only contains builds a LIKE '%value%'. Every
                                        // other operator, including _g or _l, becomes plain
                                        // equality.
                                        if (op.equals(Operator.Contains)) {
                                            expression = cb.like(path.as(String.class), "%" + value + "%");
                                        } else {
                                            expression = cb.equal(path, value);
                                        }
                                    } else if (property.equals(Long.class)) {
                                        // The numeric branches for Long, Integer, Short, Double,
                                        // Float and BigDecimal all follow this pattern. The text
                                        // is parsed into the property's own type, so non-numeric
                                        // text throws NumberFormatException. Contains and any
                                        // operator not listed build no expression.
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(Long.class), Long.valueOf(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(Long.class), Long.valueOf(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(Long.class), Long.valueOf(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(Long.class), Long.valueOf(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(Long.class), Long.valueOf(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(Long.class), Long.valueOf(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(Integer.class)) {
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(Integer.class), Integer.valueOf(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(Integer.class), Integer.valueOf(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(Integer.class), Integer.valueOf(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(Integer.class), Integer.valueOf(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(Integer.class), Integer.valueOf(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(Integer.class), Integer.valueOf(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(Short.class)) {
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(Short.class), Short.valueOf(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(Short.class), Short.valueOf(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(Short.class), Short.valueOf(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(Short.class), Short.valueOf(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(Short.class), Short.valueOf(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(Short.class), Short.valueOf(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(Double.class)) {
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(Double.class), Double.valueOf(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(Double.class), Double.valueOf(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(Double.class), Double.valueOf(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(Double.class), Double.valueOf(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(Double.class), Double.valueOf(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(Double.class), Double.valueOf(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(Float.class)) {
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(Float.class), Float.valueOf(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(Float.class), Float.valueOf(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(Float.class), Float.valueOf(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(Float.class), Float.valueOf(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(Float.class), Float.valueOf(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(Float.class), Float.valueOf(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(BigDecimal.class)) {
                                        switch (op) {
                                            case Equal ->
                                                    expression = cb.equal(path.as(BigDecimal.class), new BigDecimal(value));
                                            case NotEqual ->
                                                    expression = cb.notEqual(path.as(BigDecimal.class), new BigDecimal(value));
                                            case GreaterThan ->
                                                    expression = cb.greaterThan(path.as(BigDecimal.class), new BigDecimal(value));
                                            case GreaterThanOrEqual ->
                                                    expression = cb.greaterThanOrEqualTo(path.as(BigDecimal.class), new BigDecimal(value));
                                            case LessThan ->
                                                    expression = cb.lessThan(path.as(BigDecimal.class), new BigDecimal(value));
                                            case LessThanOrEqual ->
                                                    expression = cb.lessThanOrEqualTo(path.as(BigDecimal.class), new BigDecimal(value));
                                            default -> {
                                            }
                                        }
                                    } else if (property.equals(Date.class)) {
                                        // A "start~end" range takes both ends as yyyy-MM-dd and
                                        // builds inclusive bounds. The end parses to midnight, so
                                        // on a column that holds times, rows later on the end day
                                        // fall outside the range.
                                        if (value.contains("~")) {
                                            try {
                                                var dataArr = value.split("~");
                                                var startDate = DateUtils.parseDate(dataArr[0], "yyyy-MM-dd");
                                                var endDate = DateUtils.parseDate(dataArr[1], "yyyy-MM-dd");
                                                expression = cb.and(cb.greaterThanOrEqualTo(path.as(Date.class), startDate),
                                                        cb.lessThanOrEqualTo(path.as(Date.class), endDate));
                                            } catch (ParseException e) {
                                                throw new ApplicationException(e.getMessage(), e);
                                            }
                                        } else {
                                            java.util.Date dateValue;
                                            try {
                                                SimpleDateFormat simpleDateFormat;
                                                // Three single-value layouts are accepted: an ISO
                                                // instant with milliseconds and a trailing Z, parsed
                                                // in UTC; yyyy-MM-dd; and otherwise yyyy-MM-dd
                                                // HH:mm:ss, both in the default time zone. Text
                                                // matching none of them throws ParseException,
                                                // wrapped in ApplicationException.
                                                if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z$", value)) {
                                                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                } else {
                                                    if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2}$", value)) {
                                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                    } else {
                                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    }
                                                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                                                }
                                                dateValue = simpleDateFormat.parse(value);
                                            } catch (ParseException e) {
                                                throw new ApplicationException(e.getMessage(), e);
                                            }

                                            // The parsed value is truncated to the start of its
                                            // year, month or day for the y_, m_ and d_ prefixes,
                                            // and otherwise to whole seconds. So y_ with _ge
                                            // selects from the first instant of that year, while
                                            // equality compares against that exact truncated
                                            // instant.
                                            switch (dateMode) {
                                                case "Year" ->
                                                        dateValue = DateUtils.truncate(dateValue, Calendar.YEAR);
                                                case "Month" ->
                                                        dateValue = DateUtils.truncate(dateValue, Calendar.MONTH);
                                                case "Date" ->
                                                        dateValue = DateUtils.truncate(dateValue, Calendar.DATE);
                                                default ->
                                                        dateValue = DateUtils.truncate(dateValue, Calendar.SECOND);
                                            }
                                            switch (op) {
                                                case Equal ->
                                                        expression = cb.equal(path.as(Date.class), dateValue);
                                                case NotEqual ->
                                                        expression = cb.notEqual(path.as(Date.class), dateValue);
                                                case GreaterThan ->
                                                        expression = cb.greaterThan(path.as(Date.class), dateValue);
                                                case GreaterThanOrEqual ->
                                                        expression = cb.greaterThanOrEqualTo(path.as(Date.class), dateValue);
                                                case LessThan ->
                                                        expression = cb.lessThan(path.as(Date.class), dateValue);
                                                case LessThanOrEqual ->
                                                        expression = cb.lessThanOrEqualTo(path.as(Date.class), dateValue);
                                                default -> {
                                                }
                                            }
                                        }
                                    } else if (property.equals(Boolean.class)) {
                                        // TRUE and FALSE are matched in any case; any other text
                                        // leaves the compared value null. Only equal and not-equal
                                        // build an expression.
                                        Boolean boolValue = null;
                                        if ("TRUE".equalsIgnoreCase(value)) {
                                            boolValue = true;
                                        } else if ("FALSE".equalsIgnoreCase(value)) {
                                            boolValue = false;
                                        }

                                        if (op.equals(Operator.Equal)) {
                                            expression = cb.equal(path.as(Boolean.class), boolValue);
                                        } else if (op.equals(Operator.NotEqual)) {
                                            expression = cb.notEqual(path.as(Boolean.class), boolValue);
                                        }
                                    } else if (property.isEnum()) {
                                        // Enum constants are matched by their toString text
                                        // exactly; an unknown value throws AppException
                                        // Server_Enum_Not_Exist with Type.value. Only equal and
                                        // not-equal build an expression.
                                        Object enumObj = Arrays.stream(property.getEnumConstants())
                                                .filter(x -> x.toString().equals(value))
                                                .findFirst().orElse(null);
                                        if (null == enumObj) {
                                            throw new AppException("Server_Enum_Not_Exist", property.getSimpleName() + "." + value);
                                        }

                                        if (op.equals(Operator.Equal)) {
                                            expression = cb.equal(path.as(property), enumObj);
                                        } else if (op.equals(Operator.NotEqual)) {
                                            expression = cb.notEqual(path.as(property), enumObj);
                                        }
                                    }

                                    // Several values for one key are joined with OR, except under
                                    // not-equal, where they are joined with AND. So "status=A,B"
                                    // means A or B, and "status_n=A,B" means neither A nor B.
                                    if (subPredicate == null) {
                                        subPredicate = expression;
                                    } else {
                                        if (Operator.NotEqual == op) {
                                            subPredicate = cb.and(subPredicate, expression);
                                        } else {
                                            subPredicate = cb.or(subPredicate, expression);
                                        }
                                    }
                                }
                            }

                            // Each key's combined condition is ANDed onto the result, so different
                            // keys all have to hold.
                            if (subPredicate != null) {
                                predicate = cb.and(predicate, subPredicate);
                            }
                        }
                    }
                }
            }

            // Keyword search runs only when both keywordColumns and keyword are non-empty. It
            // starts from a false literal and ORs in one LIKE '%word%' per space-separated word
            // and column. "ab cd" over "name,code" matches rows where either word appears in
            // either column, and if no column resolves, the false literal alone matches no rows.
            if (filter.hasNonNull("keywordColumns") && !StringUtils.isEmpty(filter.get("keywordColumns").asText())
                    && filter.hasNonNull("keyword") && !StringUtils.isEmpty(filter.get("keyword").asText())) {
                String keywordColumns = filter.get("keywordColumns").asText();
                String keyword = filter.get("keyword").asText();
                Predicate keywordPredicate = cb.isTrue(cb.literal(false));
                for (var word : keyword.split(" ")) {
                    if (!StringUtils.isEmpty(word)) {
                        for (var column : keywordColumns.split("\\,")) {
                            Expression<String> path = getExpression(root, column);
                            if (path != null) {
                                Predicate expression = cb.like(path, "%" + word + "%");
                                keywordPredicate = cb.or(keywordPredicate, expression);
                            }
                        }
                    }
                }

                predicate = cb.and(predicate, keywordPredicate);
            }
        }

        return predicate.getExpressions().isEmpty() ? null : predicate;
    }

    /**
     * 获取属性
     *
     * @param clazz
     * @param name
     * @return
     */
    protected Field getProperty(Class<?> clazz, String name) {
        // Searches all fields including inherited ones and skips @Transient fields. A field
        // matches by its own name, its JsonProperty value or its Column name, first as given and
        // then with the first letter lowered, so "UserName" finds userName. Both checks run on
        // each field before the next one, so the first field in declaration order that matches
        // either way wins.
        for (var field : FieldUtils.getAllFields(clazz)) {
            if (field.getAnnotation(Transient.class) == null) {
                if ((name.equals(field.getName()))
                        || (field.getAnnotation(JsonProperty.class) != null && field.getAnnotation(JsonProperty.class).value().equals(name))
                        || (field.getAnnotation(Column.class) != null && field.getAnnotation(Column.class).name().equals(name))) {
                    return field;
                } else if ((StringUtils.uncapitalize(name).equals(field.getName()))
                        || (field.getAnnotation(JsonProperty.class) != null && field.getAnnotation(JsonProperty.class).value().equals(StringUtils.uncapitalize(name)))
                        || (field.getAnnotation(Column.class) != null && field.getAnnotation(Column.class).name().equals(StringUtils.uncapitalize(name)))) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * 获取表达式
     *
     * @param root
     * @param columnExp
     * @return
     */
    protected <T> Expression<T> getExpression(Root<?> root, String columnExp) {
        // Walks the dotted path from the root. Segments whose type extends EntityBase are LEFT
        // joined, and the first non-entity segment becomes the returned attribute path. Null comes
        // back if a segment is unknown or the path ends on an entity. Each call creates its own
        // joins, so the same relation used by two filter keys is joined twice.
        Class<?> type = root.getJavaType();
        Path<T> path = null;
        var columns = columnExp.split("\\.");
        Object o = root;
        for (var column : columns) {
            var field = getProperty(type, column);
            if (field == null) {
                break;
            }

            type = field.getType();
            if (!EntityBase.class.isAssignableFrom(type)) {
                path = ((From) o).get(field.getName());
                break;
            } else {
                o = ((From) o).join(field.getName(), JoinType.LEFT);
            }
        }

        return path;
    }

    /**
     * 返回数据库名称
     *
     * @return
     */
    protected String getCatalog() {
        // Reads the catalog of the session's current JDBC connection; the same AtomicReference
        // pattern as getDbType carries the value out of the lambda.
        AtomicReference<String> catalog = new AtomicReference<>();
        var session = dataBase.unwrap(Session.class);
        session.doWork(connection -> {
            catalog.set(connection.getCatalog());
        });

        return catalog.get();
    }

    /**
     * 获取自定义表类型
     *
     * @param typeName
     * @return
     */
    public Class<?> getCustomType(String typeName) {
        // 重写实现自定义的数据表对象
        return null;
    }

    /**
     * Shortcut for an optional string value: null when the key is missing or JSON null.
     */
    protected String getJsonData(ObjectNode model, String key) {
        return getJsonData(model, key, String.class, false);
    }

    /**
     * Deserializes the whole model. Entity classes are first replaced by their latest subtype, so
     * the result may be a subclass of the requested type.
     */
    protected <T, S extends T> S getJsonData(ObjectNode model, Class<T> clazzOfT) {
        var clazzOfS = (Class<S>) clazzOfT;
        if (EntityBase.class.isAssignableFrom(clazzOfT)) {
            clazzOfS = (Class<S>) entityInst.getLatestEntityType(clazzOfT);
        }

        return JSON.toJavaObject(model, clazzOfS);
    }

    protected <T> T getJsonData(ObjectNode model, String key, Class<T> clazzOfT) {
        return getJsonData(model, key, clazzOfT, false);
    }

    /**
     * A missing or JSON-null key throws AppException Server_Argument_Missing only when isRequired
     * is set; otherwise the result is null. Scalars are converted to the target type, objects are
     * deserialized, and arrays fall through to null.
     */
    protected <T, S extends T> S getJsonData(ObjectNode model, String key, Class<T> clazzOfT, boolean isRequired) {
        var clazzOfS = (Class<S>) clazzOfT;
        if (EntityBase.class.isAssignableFrom(clazzOfT)) {
            clazzOfS = (Class<S>) entityInst.getLatestEntityType(clazzOfT);
        }

        if (!model.hasNonNull(key)) {
            if (isRequired) {
                throw new AppException("Server_Argument_Missing", key);
            }
        } else {
            var node = model.get(key);
            if (node.isValueNode()) {
                // Text for a Date target is matched, in this order, as an ISO instant with
                // milliseconds and Z (parsed in UTC), then date and time with milliseconds, date
                // and time, date only, and time only. Text matching none of these returns null
                // rather than throwing.
                if (clazzOfS.equals(Date.class) && node.isTextual()) {
                    var dateStr = node.asText();
                    Date date = null;
                    try {
                        if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z$", dateStr)) {
                            var utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            date = utcFormat.parse(dateStr);
                        } else if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}$", dateStr)) {
                            date = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss.SSS");
                        } else if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$", dateStr)) {
                            date = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
                        } else if (Pattern.matches("^\\d{4}-\\d{2}-\\d{2}$", dateStr)) {
                            date = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
                        } else if (Pattern.matches("^\\d{2}:\\d{2}:\\d{2}$", dateStr)) {
                            date = DateUtils.parseDate(dateStr, "HH:mm:ss");
                        }
                    } catch (ParseException e) {
                        throw new ApplicationException(e.getMessage(), e);
                    }
                    return (S) date;
                }
                // Other scalars go through Spring's shared DefaultConversionService, so the number
                // 12 can become a String "12" and the text "12" an Integer. A value with no
                // converter to the target type makes convert throw.
                var value = getJsonValueByJsonNode(node);
                return DefaultConversionService.getSharedInstance().convert(value, clazzOfS);
            } else if (node instanceof ObjectNode) {
                return JSON.toJavaObject(model.get(key), clazzOfS);
            }
        }
        return null;
    }

    /**
     * Integral numbers come back as Long and other numbers as BigDecimal, keeping decimal
     * precision. Booleans and text keep their types, and any other node type returns its JSON
     * text.
     */
    protected Object getJsonValueByJsonNode(JsonNode node) {
        Object value = switch (node.getNodeType()) {
            case BOOLEAN -> node.asBoolean();
            case NUMBER -> node.isIntegralNumber() ? node.asLong() : node.decimalValue();
            case STRING -> node.asText();
            default -> node.toString();
        };

        return value;
    }

    protected <T> List<T> getJsonDataList(ObjectNode model, String key, Class<T> clazzOfT) {
        return getJsonDataList(model, key, clazzOfT, false);
    }

    /**
     * The required rule matches getJsonData. A missing, null or non-array value gives a new empty
     * ArrayList, so callers never receive null.
     */
    protected <T, S extends T> List<S> getJsonDataList(ObjectNode model, String key, Class<T> clazzOfT, boolean isRequired) {
        var clazzOfS = (Class<S>) clazzOfT;
        if (EntityBase.class.isAssignableFrom(clazzOfT)) {
            clazzOfS = (Class<S>) entityInst.getLatestEntityType(clazzOfT);
        }

        if (!model.hasNonNull(key)) {
            if (isRequired) {
                throw new AppException("Server_Argument_Missing", key);
            }
        } else {
            var node = model.get(key);
            if (node.isArray()) {
                return JSON.toJavaList(model.get(key), clazzOfS);
            }
        }
        return new ArrayList<>();
    }

    /**
     * 判断数据是否合法
     */
    protected <T extends EntityBase> boolean isValid(T model) {
        // The bag must hold the import validation info: a missing, JSON-null or empty bag throws
        // ApplicationException. A null hasError counts as valid, because BooleanUtils.isNotTrue
        // treats null as not true.
        if (model.getBag() == null || model.getBag().isNull() || model.getBag().isEmpty()) {
            throw new ApplicationException("Excel导入信息不存在");
        }

        ExcelValidInfo excelValidInfo = JSON.toJavaObject(model.getBag(), ExcelValidInfo.class);
        return BooleanUtils.isNotTrue(excelValidInfo.getHasError());
    }

    /**
     * 判断数据是否合法
     */
    protected <T extends EntityBase> boolean isValid(List<T> list) {
        // Returns true for an empty list and stops at the first invalid element; an element
        // without a bag throws through isValid.
        return list.stream().allMatch(this::isValid);
    }

    /**
     * 导入错误信息
     *
     * @param model
     * @param field
     * @param errorInfo
     * @param <T>
     */
    protected <T extends EntityBase> void addError(T model, String field, String errorInfo) {
        // The bag is read into ExcelValidInfo, the message is added under the field's key, and the
        // whole object is written back with setBag. Changes to the deserialized copy reach the
        // entity only through that final write.
        if (model.getBag() == null || model.getBag().isNull() || model.getBag().isEmpty()) {
            throw new ApplicationException("Excel导入信息不存在");
        }

        ExcelValidInfo excelValidInfo = JSON.toJavaObject(model.getBag(), ExcelValidInfo.class);
        var errorInfos = excelValidInfo.getErrors();
        if (!errorInfos.containsKey(field)) {
            errorInfos.put(field, Collections.singletonList(errorInfo));
        } else {
            errorInfos.get(field).add(errorInfo);
        }
        // After an error has been added the map is never empty, so this always leaves hasError
        // true.
        excelValidInfo.setHasError(!errorInfos.isEmpty());
        model.setBag(JSON.toJSON(excelValidInfo));
    }
}
