/*
 * Generates entity, repository, service and controller Java sources from database catalog
 * metadata, writing them under the workspace's test source tree. execute() derives the output
 * folder and package from the configured module name, opens the matching classpath jars and a JDBC
 * connection with three statements, then prepares the output folders. For each table row that
 * passes the include and exclude regexes, it builds TableInfo, ColumnInfo and FkInfo objects and
 * merges four Velocity templates into files. Classes already present in the scanned jars decide
 * base classes, skip tables, and suppress properties that the base class already declares as
 * fields, which are read with ASM. The connection, statements and jarFiles are fields set up
 * inside execute and released in closeResources, so the query and lookup helpers work only during
 * an execute call.
 */
package cn.com.solsarel.config.codeGen;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.atteo.evo.inflector.English;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 代码生成器
 */
@Component
public class CodeGenerator {

    private static final Logger log = LoggerFactory.getLogger(CodeGenerator.class);

    /**
     * Matched with find() against each classpath URL's file path, so the path only needs to
     * contain "/cn/com/solsarel" and end in "jar" after a run of non-space characters; for example
     * "/repo/cn/com/solsarel/base.jar" matches.
     */
    final static Pattern PATTERN_JAR = Pattern.compile("/cn/com/solsarel\\S*.jar$");

    final static Pattern PATTERN_DB = Pattern.compile("^jdbc:([a-z]*):");

    final static String TRUE = "true";

    /**
     * Used as the split regex in getPropertyName; an underscore has no special regex meaning, so
     * it splits literally.
     */
    final static String UNDER_LINE = "_";

    /**
     * Case-sensitive suffix checked on camel-cased names from getPropertyName, so "deptId" matches
     * but a bare "id" does not.
     */
    final static String ID = "Id";

    /**
     * 基础类的jar文件
     */
    List<JarFile> jarFiles;

    /**
     * 当前work space
     */
    String workspace;

    /**
     * 源文件生成目录
     */
    String baseFolder;

    /**
     * 基础包名
     */
    String basePackage = "cn.com.solsarel";

    /**
     * Computed once when the bean is created, so every file rendered in a run gets the same
     * yyyy-MM-dd text for the template's date key.
     */
    String date = DateFormatUtils.format(new Date(), "yyyy-MM-dd");

    /**
     * Opened in execute, read by getDatabaseName for the catalog and schema, and closed last in
     * closeResources.
     */
    Connection connection;

    /**
     * The table ResultSet stays open while column and foreign-key queries run for each row; JDBC
     * allows one open ResultSet per Statement, so each query kind gets its own statement, and
     * reusing statementTable would close the outer loop's rows.
     */
    Statement statementTable;

    Statement statementColumn;

    Statement statementFk;

    /**
     * Supplies the URL, user and password that getConnection passes straight to DriverManager; the
     * URL prefix also selects the SQL dialect in isMySql and isDM.
     */
    @Autowired
    DataSourceProperties dataSourceProperties;

    /**
     * Read for the module name, the include and exclude regex lists, and the level passed to the
     * templates.
     */
    @Autowired
    CodeGenProperties properties;

    @Autowired
    Environment environment;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Defaults to an empty string, which getDatabaseName turns into null so that it only takes
     * part when it is actually set.
     */
    @Value("${spring.jpa.properties.hibernate.default_schema:}")
    private String defaultSchema;

    /**
     * The workspace comes from user.dir, so the output path depends on the directory the process
     * was started from.
     */
    public CodeGenerator() {
        this.workspace = System.getProperty("user.dir");
    }

    /**
     * Needs the injected beans in place before it runs, and it runs the whole generation in one
     * pass; an exception from any query, template or enum lookup aborts the run, but files already
     * written for earlier tables stay on disk.
     */
    public void execute() throws IOException, SQLException {

        // Output goes under src/test/java rather than main sources; without a module name the
        // "generator" folder sits directly under ".../solsarel/".
        baseFolder = workspace + "/src/test/java/cn/com/solsarel/" + (StringUtils.isEmpty(properties.getName()) ? "" : properties.getName() + "/") + "generator/";

        log.info("生成目录：" + baseFolder);

        // The module name is appended to both the output folder and the package, so both stay in
        // sync, for example "cn.com.solsarel.crm" under ".../solsarel/crm/generator/".
        if (!StringUtils.isEmpty(properties.getName()))
            basePackage += "." + properties.getName();

        log.info("基础包名：" + basePackage);

        // Opened before the try block but still released by closeResources; findBaseClass,
        // findClass and isPropertyExist scan this list for every table, column and key, so it must
        // be ready before the loop.
        jarFiles = findJarFiles();

        // The finally block closes the statements, connection and jars even when a query, template
        // or write fails partway through.
        try {
        connection = getConnection();

        statementTable = connection.createStatement();

        statementColumn = connection.createStatement();

        statementFk = connection.createStatement();

        // Folders are created before cleaning because cleanFolder calls listFiles, which returns
        // null for a missing directory, and requireNonNull would then throw.
        makeFolders();

        // Clearing the old files means that files for tables now excluded or skipped do not
        // survive from an earlier run; only plain files in the four folders are removed.
        cleanFolders();

        VelocityEngine velocityEngine = new VelocityEngine();
        // Velocity is set to resolve template names against the classpath, so
        // "templates/entity.java.vm" is looked up relative to the classpath roots rather than the
        // file system.
        velocityEngine.setProperty("resource.loader", "classpath");
        velocityEngine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());

        // All four templates are loaded once and reused for every table; a missing template stops
        // the run before any table is read.
        Template entityTemplate = velocityEngine.getTemplate("templates/entity.java.vm");
        Template repositoryTemplate = velocityEngine.getTemplate("templates/repository.java.vm");
        Template serviceTemplate = velocityEngine.getTemplate("templates/service.java.vm");
        Template controllerTemplate = velocityEngine.getTemplate("templates/controller.java.vm");

        // Each dialect returns rows ordered by table name with the same column aliases; the loop
        // reads TABLE_NAME, TABLE_COMMENT and TABLE_ISEXT by those names.
        ResultSet tableSet = getTableData();
        while (tableSet.next()) {
            String tableName = tableSet.getString("TABLE_NAME");

            log.info("表名:" + tableName);

            // Include is a comma-separated list of regexes tested with find(), so a partial match
            // suffices; for example "^sys_,order" keeps "sys_user" and "t_order_item" and drops
            // "t_dept". When the list is set, a table must match at least one entry.
            if (!StringUtils.isEmpty(properties.getInclude())) {
                String[] includes = properties.getInclude().split(",");

                boolean included = false;
                for (String include : includes) {
                    Pattern pattern = Pattern.compile(include);
                    Matcher matcher = pattern.matcher(tableName);

                    if (matcher.find()) {
                        included = true;
                        break;
                    }
                }

                if (!included)
                    continue;
            }

            // Exclusion is checked after inclusion, so a table that matches both lists is dropped;
            // for example include "order" with exclude "_log$" keeps "t_order" but drops
            // "t_order_log".
            if (!StringUtils.isEmpty(properties.getExclude())) {
                String[] excludes = properties.getExclude().split(",");

                boolean excluded = false;
                for (String exclude : excludes) {
                    Pattern pattern = Pattern.compile(exclude);
                    Matcher matcher = pattern.matcher(tableName);

                    if (matcher.find()) {
                        excluded = true;
                        break;
                    }
                }

                if (excluded)
                    continue;
            }

            String entityName = getEntityName(tableName);

            // The simple name of EntityBase, handed to the templates under the key "entityBase".
            String baseType = EntityBase.class.getSimpleName();

            // True when the table has a column named ext, as reported by the LEFT JOIN in
            // getTableData; getBoolean reads both the TRUE/FALSE and the 1/0 forms the dialects
            // produce.
            boolean isExt = tableSet.getBoolean("TABLE_ISEXT");

            // Looks for a class in the scanned jars with the same simple name as the entity; a
            // table with such a class and no ext column is skipped below.
            String baseEntityClass = findBaseClass(entityName);

            // 已有基类且不是扩展表时跳过
            if (!StringUtils.isEmpty(baseEntityClass) && !isExt)
                    continue;

            // The original name is kept for base-class and field lookups, while entityName may
            // gain a suffix and drives file names and the property name.
            TableInfo tableInfo = new TableInfo();
            tableInfo.setTableName(tableName);
            tableInfo.setTableComment(tableSet.getString("TABLE_COMMENT"));
            tableInfo.setOrignEntityName(entityName);
            tableInfo.setEntityName(entityName);

            // An extension table whose base entity exists gets the capitalised module name
            // appended; for example entity "User" with module name "crm" becomes "UserCrm" and is
            // written to entity/UserCrm.java.
            if (!StringUtils.isEmpty(baseEntityClass) && isExt) {
                tableInfo.setExt(isExt);
                tableInfo.setEntityName(entityName + StringUtils.capitalize(properties.getName()));
            }

            // These lookups use the original name, so the extension entity "UserCrm" still finds
            // "UserRepository", "UserService" and "UserController"; each is null when no class is
            // found.
            tableInfo.setBaseRepositoryClass(findBaseClass(tableInfo.getOrignEntityName() + "Repository"));
            tableInfo.setBaseServiceClass(findBaseClass(tableInfo.getOrignEntityName() + "Service"));
            tableInfo.setBaseControllerClass(findBaseClass(tableInfo.getOrignEntityName() + "Controller"));
            tableInfo.setBaseEntityClass(baseEntityClass);

            // The first character is lower-cased for the template's variable name, for example
            // "UserCrm" becomes "userCrm".
            String entityPropertyName = tableInfo.getEntityName().substring(0, 1).toLowerCase() + tableInfo.getEntityName().substring(1);

            tableInfo.setPropertyName(entityPropertyName);

            // Executing on statementColumn closes the previous table's column ResultSet, which has
            // already been read to the end by this point.
            ResultSet columnSet = getColumnData(tableName);

            List<ColumnInfo> columnInfos = new ArrayList<>();

            while (columnSet.next()) {
                String columnName = columnSet.getString("COLUMN_NAME");

                String columnType = columnSet.getString("COLUMN_TYPE");
                String columnComment = columnSet.getString("COLUMN_COMMENT");
                // A null comment becomes "" so that the endsWith, contains and indexOf calls below
                // cannot hit null.
                if (columnComment == null)
                    columnComment = "";

                boolean isNullable = columnSet.getBoolean("IS_NULLABLE");

                // Converts the column to camel case, for example "dept_id" becomes "deptId"; a
                // column mapped to "ext" is dropped on the next check.
                String propertyName = getPropertyName(columnName);

                // ext字段不收入属性
                if ("ext".equals(propertyName))
                    continue;

                // 继承时， 属性是否已经存在
                if (isPropertyExist(tableInfo.getOrignEntityName(), propertyName))
                    continue;

                // This runs before the enum check; a column ending in "_id" whose comment holds
                // " -e" gets no "编号", so the enum type name stays as written.
                if (columnName.endsWith("_id") && !columnComment.contains(" -e")) {
                    // For example, column "dept_id" with the comment "部门" ends up with the comment
                    // "部门编号".
                    columnComment += "编号";
                }

                // Maps the SQL type name per dialect; an unmapped type yields the text "unknow".
                String propertyType = getPropertyType(columnType);

                // The marker " -e" makes the column an enum; for example the comment "状态 -e
                // OrderStatus" yields type "OrderStatus" and comment "状态".
                boolean isEnum = columnComment.contains(" -e");

                if (isEnum) {
                    // Without a named type the enum type comes from the property name, so column
                    // "order_status" with the comment "状态 -e" yields the type "OrderStatus".
                    propertyType = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
                    int index = columnComment.indexOf(" -e");
                    String enumType = columnComment.substring(index + 3).trim();
                    // Uses the text after the marker only when something non-blank follows it;
                    // otherwise the property-derived name set above is kept.
                    if (index + 3 < columnComment.length() && !enumType.equals("")) {
                        propertyType = enumType;
                    }
                    // Cuts the marker and everything after it, so the type name does not leak into
                    // the generated comment.
                    columnComment = columnComment.substring(0, index);
                }

                ColumnInfo columnInfo = new ColumnInfo();
                columnInfo.setColumnName(columnName);
                columnInfo.setColumnType(columnType);
                columnInfo.setColumnComment(columnComment);
                columnInfo.setNullable(isNullable);
                columnInfo.setPropertyName(propertyName);
                columnInfo.setPropertyType(propertyType);
                // Holds the JSON name, which differs only for names ending in "Id", for example
                // "deptId" becomes "deptID".
                columnInfo.setJsonPropertyName(getJsonPropertyName(propertyName));
                columnInfo.setEnum(isEnum);

                // Defaults are set only for non-null columns; for an enum this calls
                // Utility.queryEnum, and an AppException thrown there aborts the whole run.
                if (!isNullable)
                    columnInfo.setDefaultValue(getDefaultValue(propertyType, isEnum));

                columnInfos.add(columnInfo);
            }

            tableInfo.setColumnInfos(columnInfos);

            // Compared case-insensitively, so the upper-case IS_DELETED column names returned by
            // the isDM branch also count.
            boolean hasDeleted = columnInfos.stream().anyMatch(x -> x.getColumnName().equalsIgnoreCase("is_deleted"));
            tableInfo.setHasIsDeleted(hasDeleted);

            // Rows cover both directions: keys where this table is the referencing table and keys
            // where it is the referenced one.
            ResultSet fkSet = getFkData(tableName);
            List<FkInfo> fkInfos = new ArrayList<>();
            while (fkSet.next()) {
                FkInfo fkInfo = new FkInfo();
                fkInfo.setFkTableName(fkSet.getString("FK_TABLE_NAME"));
                fkInfo.setFkTableComment(fkSet.getString("FK_TABLE_COMMENT"));
                fkInfo.setFkColumnName(fkSet.getString("FK_COLUMN_NAME"));
                fkInfo.setFkColumnComment(fkSet.getString("FK_COLUMN_COMMENT"));
                fkInfo.setPkTableName(fkSet.getString("PK_TABLE_NAME"));
                fkInfo.setPkTableComment(fkSet.getString("PK_TABLE_COMMENT"));
                // Here the flag refers to the referencing table, since every dialect joins the
                // is_deleted lookup on the FK side.
                fkInfo.setDeleted(fkSet.getBoolean("TABLE_ISDELETED"));

                // Because && binds tighter than ||, each pair is a null-safe check, and "-x" in
                // the FK table, PK table or FK column comment drops the row.
                if (!StringUtils.isEmpty(fkInfo.getFkTableComment())
                    && fkInfo.getFkTableComment().contains("-x")
                    || !StringUtils.isEmpty(fkInfo.getPkTableComment())
                    && fkInfo.getPkTableComment().contains("-x")
                    || !StringUtils.isEmpty(fkInfo.getFkColumnComment())
                    && fkInfo.getFkColumnComment().contains("-x"))
                    continue;

                // This table holds the key column, so it gets a single reference typed by the
                // referenced entity; a self-referencing key takes only this branch for that row.
                if (fkInfo.getFkTableName().equals(tableName)) {
                    String fkPropertyType = getEntityName(fkInfo.getPkTableName());

                    String fkPropertyName = getPropertyName(fkInfo.getFkColumnName());

                    // 外键字段以Id结尾时去掉Id，否则加Entity后缀
                    if (fkPropertyName.endsWith(ID)) {
                        // Strips the two-letter "Id" suffix: column "dept_id" referencing "t_dept"
                        // gives a property named "dept" of type "Dept".
                        fkPropertyName = fkPropertyName.substring(0, fkPropertyName.length() - 2);
                    } else {
                        // A key column not ending in "id" keeps its name plus a suffix, for
                        // example "parent" becomes "parentEntity".
                        fkPropertyName = fkPropertyName + "Entity";
                    }

                    // 属性是否已经存在
                    if (isPropertyExist(tableInfo.getOrignEntityName(), fkPropertyName))
                        continue;

                    // 存在基类时使用基类类型
                    String baseEntityType = findBaseClass(fkPropertyType);
                    // When a class with the entity's name exists in the jars, the fully qualified
                    // base class name becomes the property type instead of the bare entity name.
                    if (!StringUtils.isEmpty(baseEntityType))
                        fkPropertyType = baseEntityType;

                    fkInfo.setFkPropertyType(fkPropertyType);
                    fkInfo.setFkPropertyName(fkPropertyName);

                } else {
                    // This table is the referenced side, so it gets a collection of the
                    // referencing entity, for example "List<User>" in Dept when "t_user"
                    // references "t_dept".
                    String fkPropertyType = "List<" + getEntityName(fkInfo.getFkTableName()) + ">";

                    // The inflector pluralizes the suffixed name, for example "UserEntity" becomes
                    // "UserEntities", and the next line lower-cases the first letter to give
                    // "userEntities".
                    String fkPropertyName = pluralize(getEntityName(fkInfo.getFkTableName()) + "Entity");
                    fkPropertyName = fkPropertyName.substring(0, 1).toLowerCase() + fkPropertyName.substring(1);

                    String inversePropertyName = getEntityName(fkInfo.getPkTableName());
                    inversePropertyName = inversePropertyName.substring(0, 1).toLowerCase() + inversePropertyName.substring(1);

                    String propertyName = getPropertyName(fkInfo.getFkColumnName());
                    // The inverse name defaults to the referenced entity, for example "dept"; it
                    // is kept only when the key column is that name plus "Id".
                    if (!propertyName.equals(inversePropertyName + ID)) {
                        // Otherwise the key column names the inverse side and the collection gains
                        // an "Of" suffix, so column "manager_dept_id" gives inverse "managerDept"
                        // and collection "userEntitiesOfManagerDept", keeping two keys from one
                        // table apart.
                        inversePropertyName = getPropertyName(fkInfo.getFkColumnName());
                        if (inversePropertyName.endsWith(ID))
                            inversePropertyName = inversePropertyName.substring(0, propertyName.length() - 2);

                        fkPropertyName += "Of" + inversePropertyName.substring(0, 1).toUpperCase() + inversePropertyName.substring(1);
                    }

                    // The existence check uses the final collection name, so a base class field
                    // with that name suppresses the row.
                    if (isPropertyExist(tableInfo.getOrignEntityName(), fkPropertyName))
                        continue;

                    fkInfo.setFkPropertyType(fkPropertyType);
                    fkInfo.setFkPropertyName(fkPropertyName);
                    fkInfo.setInversePropertyName(inversePropertyName);
                }

                // Only rows that survive every skip reach the list, which the templates then read
                // through TableInfo.
                fkInfos.add(fkInfo);
            }

            tableInfo.setFkInfos(fkInfos);

            VelocityContext velocityContext = new VelocityContext();
            // The same context feeds all four templates, so any key added here is visible to each
            // of them.
            velocityContext.put("name", properties.getName());
            velocityContext.put("level", properties.getLevel());
            velocityContext.put("table", tableInfo);
            velocityContext.put("package", basePackage);
            velocityContext.put("entityBase", baseType);
            velocityContext.put("author", "devuser");
            velocityContext.put("date", date);

            StringWriter stringWriter = new StringWriter();
            // Each template renders into a fresh StringWriter; FileUtils creates missing parent
            // folders and overwrites an existing file, writing UTF-8.
            entityTemplate.merge(velocityContext, stringWriter);
            File file = new File(baseFolder + "entity/" + tableInfo.getEntityName() + ".java");
            FileUtils.writeStringToFile(file, stringWriter.toString(), Charset.forName(StandardCharsets.UTF_8.name()));

            stringWriter = new StringWriter();
            // Output file names follow the possibly suffixed entity name, for example
            // repository/UserCrmRepository.java.
            repositoryTemplate.merge(velocityContext, stringWriter);
            file = new File(baseFolder + "repository/" + tableInfo.getEntityName() + "Repository.java");
            FileUtils.writeStringToFile(file, stringWriter.toString(), Charset.forName(StandardCharsets.UTF_8.name()));

            stringWriter = new StringWriter();
            serviceTemplate.merge(velocityContext, stringWriter);
            file = new File(baseFolder + "service/" + tableInfo.getEntityName() + "Service.java");
            FileUtils.writeStringToFile(file, stringWriter.toString(), Charset.forName(StandardCharsets.UTF_8.name()));

            stringWriter = new StringWriter();
            controllerTemplate.merge(velocityContext, stringWriter);
            file = new File(baseFolder + "controller/" + tableInfo.getEntityName() + "Controller.java");
            FileUtils.writeStringToFile(file, stringWriter.toString(), Charset.forName(StandardCharsets.UTF_8.name()));
        }
        } finally {
            // Runs whether the loop ends normally or with an exception.
            closeResources();
        }
    }

    /**
     * Closes the statements before the connection, then the jars; each close is attempted on its
     * own, so one failure is logged and the rest still close, and nulls left by an early failure
     * are skipped.
     */
    private void closeResources() {
        List<AutoCloseable> closeables = new ArrayList<>();
        closeables.add(statementFk);
        closeables.add(statementColumn);
        closeables.add(statementTable);
        closeables.add(connection);
        if (jarFiles != null)
            closeables.addAll(jarFiles);
        for (AutoCloseable closeable : closeables) {
            try {
                if (closeable != null)
                    closeable.close();
            }
            catch(Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 创建文件夹
     */
    private void makeFolders() {
        // Called before cleanFolders; the same four subfolder names are used when writing files in
        // execute.
        makeFolder(baseFolder + "entity/");
        makeFolder(baseFolder + "repository/");
        makeFolder(baseFolder + "service/");
        makeFolder(baseFolder + "controller/");
    }

    private void makeFolder(String path) {
        File directory = new File(path);
        // mkdirs also creates any missing parent folders; its return value is not checked.
        if (!directory.exists())
            directory.mkdirs();
    }

    /**
     * 清空旧文件
     */
    private void cleanFolders() {
        cleanFolder(baseFolder + "entity/");
        cleanFolder(baseFolder + "repository/");
        cleanFolder(baseFolder + "service/");
        cleanFolder(baseFolder + "controller/");
    }

    private void cleanFolder(String path) {
        File directory = new File(path);

        // Only plain files are deleted, subfolders are left as they are, and a failed delete is
        // not reported.
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file.isFile())
                file.delete();
        }
    }

    /**
     * 遍历表数据
     */
    private ResultSet getTableData() throws SQLException {
        // Every dialect returns the aliases TABLE_NAME, TABLE_COMMENT, TABLE_ISDELETED,
        // TABLE_APPLICATION, TABLE_TYPE and TABLE_ISEXT; the database name from getDatabaseName is
        // concatenated into the SQL text.
        String sql = "";
        if (isMySql()) {
            // Base tables are kept only with a non-empty comment lacking "-x"; the UNION ALL adds
            // every view in the schema with its own name as its comment and all flags false.
            sql =
                "  SELECT * FROM (" +
                "   SELECT TABLES.TABLE_NAME," +
                "   TABLES.TABLE_COMMENT," +
                "   CASE WHEN COLUMN_DEL.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISDELETED," +
                "   CASE WHEN COLUMN_APP.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_APPLICATION," +
                "   'U' AS TABLE_TYPE," +
                "   CASE WHEN COLUMN_EXT.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISEXT" +
                "   FROM information_schema.TABLES" +
                "   LEFT JOIN information_schema.COLUMNS COLUMN_DEL" +
                "   ON TABLES.TABLE_NAME = COLUMN_DEL.TABLE_NAME" +
                "   AND TABLES.TABLE_SCHEMA = COLUMN_DEL.TABLE_SCHEMA" +
                "   AND COLUMN_DEL.COLUMN_NAME = 'is_deleted'" +
                "   LEFT JOIN information_schema.COLUMNS COLUMN_APP" +
                "   ON TABLES.TABLE_NAME = COLUMN_APP.TABLE_NAME" +
                "   AND TABLES.TABLE_SCHEMA = COLUMN_APP.TABLE_SCHEMA" +
                "   AND COLUMN_APP.COLUMN_NAME = 'application_id'" +
                "   LEFT JOIN information_schema.COLUMNS COLUMN_EXT" +
                "   ON TABLES.TABLE_NAME = COLUMN_EXT.TABLE_NAME" +
                "   AND TABLES.TABLE_SCHEMA = COLUMN_EXT.TABLE_SCHEMA" +
                "   AND COLUMN_EXT.COLUMN_NAME = 'ext'" +
                "   WHERE TABLES.TABLE_SCHEMA = '" + getDatabaseName() + "'" +
                "   AND TABLES.TABLE_COMMENT IS NOT NULL" +
                "   AND TABLES.TABLE_COMMENT NOT LIKE '%-x%'" +
                "   AND TABLES.TABLE_COMMENT <> ''" +
                "   UNION ALL" +
                "   SELECT\tTABLE_NAME," +
                "   TABLE_NAME AS TABLE_COMMENT," +
                "   FALSE AS TABLE_ISDELETED," +
                "   FALSE AS TABLE_APPLICATION," +
                "   'V' AS TABLE_TYPE," +
                "   FALSE AS TABLE_ISEXT" +
                "   FROM information_schema.VIEWS" +
                "   WHERE TABLE_SCHEMA = '" + getDatabaseName() + "'" +
                "   ) a" +
                "   ORDER BY TABLE_NAME ";
        } else if (isDM()) {
            // Catalog names are matched in upper case, such as IS_DELETED and EXT, and only
            // ALL_TABLES is read, so no views appear in this branch.
            sql =
                "SELECT ALL_TABLES.TABLE_NAME,\n" +
                "ALL_TAB_COMMENTS.COMMENTS AS TABLE_COMMENT,\n" +
                "CASE WHEN COLUMN_DEL.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISDELETED,\n" +
                "CASE WHEN COLUMN_APP.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_APPLICATION,\n" +
                "'U' AS TABLE_TYPE,\n" +
                "CASE WHEN COLUMN_EXT.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISEXT\n" +
                "FROM ALL_TABLES\n" +
                "LEFT JOIN ALL_TAB_COMMENTS\n" +
                "ON ALL_TABLES.OWNER = ALL_TAB_COMMENTS.OWNER\n" +
                "AND ALL_TABLES.TABLE_NAME = ALL_TAB_COMMENTS.TABLE_NAME\n" +
                "LEFT JOIN ALL_TAB_COLUMNS COLUMN_DEL\n" +
                "ON ALL_TABLES.OWNER = COLUMN_DEL.OWNER\n" +
                "AND ALL_TABLES.TABLE_NAME = COLUMN_DEL.TABLE_NAME\n" +
                "AND COLUMN_DEL.COLUMN_NAME = 'IS_DELETED'\n" +
                "LEFT JOIN ALL_TAB_COLUMNS COLUMN_APP\n" +
                "ON ALL_TABLES.OWNER = COLUMN_APP.OWNER\n" +
                "AND ALL_TABLES.TABLE_NAME = COLUMN_APP.TABLE_NAME\n" +
                "AND COLUMN_APP.COLUMN_NAME = 'APPLICATION_ID'\n" +
                "LEFT JOIN ALL_TAB_COLUMNS COLUMN_EXT\n" +
                "ON ALL_TABLES.OWNER = COLUMN_EXT.OWNER\n" +
                "AND ALL_TABLES.TABLE_NAME = COLUMN_EXT.TABLE_NAME\n" +
                "AND COLUMN_EXT.COLUMN_NAME = 'EXT'\n" +
                "WHERE ALL_TABLES.OWNER = '" + getDatabaseName() + "'\n" +
                "AND ALL_TAB_COMMENTS.COMMENTS IS NOT NULL\n" +
                "AND ALL_TAB_COMMENTS.COMMENTS NOT LIKE '%-x%'\n" +
                "AND ALL_TAB_COMMENTS.COMMENTS <> ''\n" +
                "ORDER BY ALL_TABLES.TABLE_NAME";
        } else {
            // Reads Sysobjects of type U or V with their table-level MS_Description property
            // (minor_id 0); the nested query drops every object whose grouped column, index-key
            // and foreign-key counts all equal 2.
            sql = "  SELECT a.name AS TABLE_NAME," +
                "   b.value AS TABLE_COMMENT," +
                "   CASE WHEN c.name IS NULL THEN 0 ELSE 1 END AS TABLE_ISDELETED," +
                "   CASE WHEN e.name IS NULL THEN 0 ELSE 1 END AS TABLE_APPLICATION," +
                "   a.type AS TABLE_TYPE," +
                "   CASE WHEN d.name IS NULL THEN 0 ELSE 1 END AS TABLE_ISEXT" +
                "   FROM Sysobjects a" +
                "   LEFT OUTER JOIN sys.extended_properties b" +
                "   ON a.id = b.major_id AND b.minor_id = 0" +
                "   LEFT OUTER JOIN sys.syscolumns c" +
                "   ON a.id = c.id AND c.name = 'is_deleted'" +
                "   LEFT OUTER JOIN sys.syscolumns d" +
                "   ON a.id = d.id AND d.name = 'ext'" +
                "   LEFT OUTER JOIN sys.syscolumns e" +
                "   ON a.id = e.id AND e.name = 'application_id'" +
                "   WHERE a.type IN ('U', 'V')" +
                "   AND a.id NOT IN (" +
                "   SELECT\tftable.id" +
                "   FROM syscolumns" +
                "   INNER JOIN sysobjects ftable" +
                "   ON syscolumns.id = ftable.id AND ftable.type IN ('U', 'V')" +
                "   LEFT JOIN sys.sysindexkeys" +
                "   ON syscolumns.id = sysindexkeys.id AND syscolumns.colid = sysindexkeys.keyno AND sysindexkeys.indid = 1" +
                "   LEFT JOIN sysforeignkeys" +
                "   ON sysforeignkeys.fkeyid = ftable.id" +
                "   and sysforeignkeys.fkey = syscolumns.colid" +
                "   GROUP BY ftable.id" +
                "   HAVING COUNT(*) = 2" +
                "   AND SUM(CASE WHEN sysindexkeys.keyno IS NULL THEN 0 ELSE 1 END) = 2" +
                "   AND SUM(CASE WHEN sysforeignkeys.keyno IS NULL THEN 0 ELSE 1 END) = 2" +
                "   )" +
                "   AND (b.value IS NOT NULL AND CAST(b.value AS VARCHAR) NOT LIKE '%-x%' AND CAST(b.value AS VARCHAR) <> '')" +
                "   AND b.name = 'MS_Description'" +
                "   ORDER BY a.name ";
        }

        // This ResultSet stays open for the whole table loop in execute, on its own statement.
        return statementTable.executeQuery(sql);
    }

    /**
     * 遍历字段数据
     *
     * @param tableName 表名
     */
    private ResultSet getColumnData(String tableName) throws SQLException {
        // Each dialect returns COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE and COLUMN_COMMENT, which
        // execute reads, plus COLUMN_KEY, PREC and SCALE; rows come in column order, so generated
        // properties follow the table's order.
        String sql = "";
        if (isMySql()) {
            // DATA_TYPE gives bare lower-case names such as "varchar", which match the lower-case
            // cases in getPropertyType; columns whose comment contains "-x" are filtered out in
            // SQL.
            sql = "SELECT\tTABLE_NAME,        " +
                " COLUMN_NAME," +
                " DATA_TYPE AS COLUMN_TYPE, " +
                "    CASE WHEN IS_NULLABLE = 'YES' THEN true ELSE false END  AS IS_NULLABLE, " +
                "    COLUMN_COMMENT, " +
                "    CASE WHEN COLUMN_KEY = 'PRI' THEN 1 ELSE 0 END AS COLUMN_KEY, " +
                "    NUMERIC_PRECISION AS PREC," +
                " NUMERIC_SCALE AS SCALE" +
                " FROM information_schema.COLUMNS" +
                " WHERE TABLE_SCHEMA = '" + getDatabaseName() + "'" +
                " AND TABLE_NAME = '" + tableName +
                "' AND COLUMN_COMMENT NOT LIKE '%-x%'" +
                " ORDER BY ORDINAL_POSITION ";
        } else if (isDM()) {
            // Data types come back in upper case, matching the isDM cases in getPropertyType;
            // COLUMN_KEY is set from a join to the table's 'P' constraint columns.
            sql = " SELECT ALL_TAB_COLUMNS.TABLE_NAME,\n" +
                "ALL_TAB_COLUMNS.COLUMN_NAME,\n" +
                "ALL_TAB_COLUMNS.DATA_TYPE AS COLUMN_TYPE,\n" +
                "CASE WHEN NULLABLE = 'Y' THEN true ELSE false END  AS IS_NULLABLE,\n" +
                "ALL_COL_COMMENTS.COMMENTS AS COLUMN_COMMENT,\n" +
                "CASE WHEN ALL_CONS_COLUMNS.COLUMN_NAME IS NOT NULL THEN 1 ELSE 0 END AS COLUMN_KEY,\n" +
                "ALL_TAB_COLUMNS.DATA_PRECISION AS PREC,\n" +
                "ALL_TAB_COLUMNS.DATA_SCALE AS SCALE\n" +
                "FROM ALL_TAB_COLUMNS\n" +
                "LEFT JOIN ALL_COL_COMMENTS\n" +
                "ON ALL_TAB_COLUMNS.OWNER = ALL_COL_COMMENTS.SCHEMA_NAME\n" +
                "AND ALL_TAB_COLUMNS.TABLE_NAME = ALL_COL_COMMENTS.TABLE_NAME\n" +
                "AND ALL_TAB_COLUMNS.COLUMN_NAME = ALL_COL_COMMENTS.COLUMN_NAME\n" +
                "LEFT JOIN ALL_CONSTRAINTS\n" +
                "ON ALL_TAB_COLUMNS.OWNER = ALL_CONSTRAINTS.OWNER \n" +
                "AND ALL_TAB_COLUMNS.TABLE_NAME = ALL_CONSTRAINTS.TABLE_NAME \n" +
                "AND ALL_CONSTRAINTS.CONSTRAINT_TYPE = 'P'\n" +
                "LEFT JOIN ALL_CONS_COLUMNS\n" +
                "ON ALL_CONS_COLUMNS.OWNER = ALL_CONSTRAINTS.OWNER\n" +
                "AND ALL_CONS_COLUMNS.CONSTRAINT_NAME = ALL_CONSTRAINTS.CONSTRAINT_NAME\n" +
                "AND ALL_CONS_COLUMNS.TABLE_NAME = ALL_CONSTRAINTS.TABLE_NAME\n" +
                "AND ALL_CONS_COLUMNS.COLUMN_NAME = ALL_TAB_COLUMNS.COLUMN_NAME\n" +
                "WHERE ALL_TAB_COLUMNS.OWNER = '" + getDatabaseName() + "'\n" +
                "AND ALL_TAB_COLUMNS.TABLE_NAME = '" + tableName + "'\n" +
                "AND ALL_COL_COMMENTS.COMMENTS NOT LIKE '%-x%'\n" +
                "ORDER BY COLUMN_ID";
        } else {
            // Type names come from systypes with status 0; unlike the other branches, a column
            // with no comment is kept here through the explicit IS NULL test.
            sql = "SELECT\tTABLE_NAME = sysobjects.name,        " +
                " COLUMN_NAME = syscolumns.name,        " +
                " COLUMN_TYPE = systypes.name,        " +
                " IS_NULLABLE = CASE WHEN syscolumns.status & 8 = 8 THEN 1 ELSE 0 END, " +
                "    COLUMN_COMMENT = extended_properties.value, " +
                "    COLUMN_KEY = CASE WHEN sysindexkeys.id IS NULL THEN 0 ELSE 1 END, " +
                "    PREC = syscolumns.xprec, " +
                "    SCALE = syscolumns.xscale" +
                " FROM syscolumns" +
                " INNER JOIN sysobjects" +
                " ON syscolumns.id = sysobjects.id AND sysobjects.type IN ('U', 'V')" +
                " INNER JOIN systypes" +
                " ON syscolumns.xtype = systypes.xtype AND systypes.status = 0 " +
                " LEFT OUTER JOIN sys.extended_properties" +
                " ON syscolumns.id = extended_properties.major_id AND syscolumns.colid = extended_properties.minor_id" +
                " LEFT OUTER JOIN sysobjects pk" +
                " ON syscolumns.id = pk.parent_obj" +
                " AND pk.xtype = 'PK' LEFT OUTER JOIN sys.sysindexes" +
                " ON syscolumns.id = sysindexes.id" +
                " AND pk.name = sysindexes.name" +
                " LEFT OUTER JOIN sys.sysindexkeys" +
                " ON syscolumns.id = sysindexkeys.id" +
                " AND syscolumns.colid = sysindexkeys.colid" +
                " AND sysindexkeys.indid = sysindexes.indid" +
                " WHERE sysobjects.name = '" + tableName +
                "' AND (extended_properties.value is null or CAST ( extended_properties.value AS VARCHAR ) NOT LIKE '%-x%' )" +
                " ORDER BY syscolumns.colorder ";
        }

        return statementColumn.executeQuery(sql);
    }

    /**
     * 遍历外键数据
     *
     * @param tableName 表名
     */
    private ResultSet getFkData(String tableName) throws SQLException {
        // Returns one row per foreign-key column in both directions with the aliases execute
        // reads: FK_TABLE_NAME, FK_TABLE_COMMENT, FK_COLUMN_NAME, FK_COLUMN_COMMENT,
        // PK_TABLE_NAME, PK_TABLE_COMMENT and TABLE_ISDELETED.
        String sql = "";
        if (isMySql()) {
            // REFERENTIAL_CONSTRAINTS is joined to KEY_COLUMN_USAGE by constraint name to reach
            // the key columns, and COLUMNS supplies their comments.
            sql = "SELECT\tTABLES.TABLE_NAME AS FK_TABLE_NAME, " +
                "    TABLES.TABLE_COMMENT AS FK_TABLE_COMMENT," +
                " COLUMNS.COLUMN_NAME AS FK_COLUMN_NAME, " +
                "    COLUMNS.COLUMN_COMMENT AS FK_COLUMN_COMMENT," +
                " REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME AS PK_TABLE_NAME, " +
                "    PK_TABLE.TABLE_COMMENT AS PK_TABLE_COMMENT," +
                " CASE WHEN DEL_COLUMN.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISDELETED" +
                " FROM information_schema.REFERENTIAL_CONSTRAINTS" +
                " INNER JOIN information_schema.TABLES" +
                " ON REFERENTIAL_CONSTRAINTS.TABLE_NAME = TABLES.TABLE_NAME" +
                " AND REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = TABLES.TABLE_SCHEMA" +
                " INNER JOIN information_schema.TABLES PK_TABLE" +
                " ON REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME = PK_TABLE.TABLE_NAME" +
                " AND REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = PK_TABLE.TABLE_SCHEMA" +
                " INNER JOIN information_schema.KEY_COLUMN_USAGE" +
                " ON KEY_COLUMN_USAGE.CONSTRAINT_NAME = REFERENTIAL_CONSTRAINTS.CONSTRAINT_NAME" +
                " AND KEY_COLUMN_USAGE.CONSTRAINT_SCHEMA = REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA" +
                " INNER JOIN information_schema.COLUMNS" +
                " ON COLUMNS.COLUMN_NAME = KEY_COLUMN_USAGE.COLUMN_NAME" +
                " AND COLUMNS.TABLE_NAME = TABLES.TABLE_NAME" +
                " AND COLUMNS.TABLE_SCHEMA = REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA" +
                " LEFT JOIN information_schema.COLUMNS DEL_COLUMN" +
                " ON TABLES.TABLE_NAME = DEL_COLUMN.TABLE_NAME" +
                " AND DEL_COLUMN.COLUMN_NAME = 'is_deleted'" +
                " AND TABLES.TABLE_SCHEMA = DEL_COLUMN.TABLE_SCHEMA" +
                " WHERE REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = '" + getDatabaseName() + "'" +
                " AND (TABLES.TABLE_NAME = '" + tableName + "' OR REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME = '" + tableName + "')" +
                " ORDER BY TABLES.TABLE_NAME, COLUMNS.COLUMN_NAME ";
        } else if (isDM()) {
            // Only 'R' constraints are read, and the referenced table is reached through R_OWNER
            // and R_CONSTRAINT_NAME; the "-x" filters on FK table and column comments run in SQL
            // as well as in execute.
            sql = " SELECT FK_TABLE.TABLE_NAME AS FK_TABLE_NAME,\n" +
                "FK_TABLE_COMMENTS.COMMENTS AS FK_TABLE_COMMENT,\n" +
                "ALL_CONS_COLUMNS.COLUMN_NAME AS FK_COLUMN_NAME,\n" +
                "ALL_COL_COMMENTS.COMMENTS AS FK_COLUMN_COMMENT,\n" +
                "PK_TABLE.TABLE_NAME AS PK_TABLE_NAME,\n" +
                "PK_TABLE_COMMENTS.COMMENTS AS PK_TABLE_COMMENT,\n" +
                "CASE WHEN COLUMN_DEL.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISDELETED\n" +
                "FROM ALL_CONSTRAINTS\n" +
                "LEFT JOIN ALL_TABLES FK_TABLE\n" +
                "ON ALL_CONSTRAINTS.OWNER = FK_TABLE.OWNER\n" +
                "AND ALL_CONSTRAINTS.TABLE_NAME = FK_TABLE.TABLE_NAME\n" +
                "LEFT JOIN ALL_TAB_COMMENTS FK_TABLE_COMMENTS\n" +
                "ON FK_TABLE.OWNER = FK_TABLE_COMMENTS.OWNER\n" +
                "AND FK_TABLE.TABLE_NAME = FK_TABLE_COMMENTS.TABLE_NAME\n" +
                "LEFT JOIN ALL_CONS_COLUMNS\n" +
                "ON ALL_CONS_COLUMNS.CONSTRAINT_NAME = ALL_CONSTRAINTS.CONSTRAINT_NAME\n" +
                "AND ALL_CONS_COLUMNS.OWNER = ALL_CONSTRAINTS.OWNER\n" +
                "AND ALL_CONS_COLUMNS.TABLE_NAME = ALL_CONSTRAINTS.TABLE_NAME\n" +
                "LEFT JOIN ALL_COL_COMMENTS\n" +
                "ON ALL_CONS_COLUMNS.OWNER = ALL_COL_COMMENTS.SCHEMA_NAME\n" +
                "AND ALL_CONS_COLUMNS.TABLE_NAME = ALL_COL_COMMENTS.TABLE_NAME\n" +
                "AND ALL_CONS_COLUMNS.COLUMN_NAME = ALL_COL_COMMENTS.COLUMN_NAME\n" +
                "LEFT JOIN ALL_CONSTRAINTS PK_CONSTRAINTS\n" +
                "ON ALL_CONSTRAINTS.R_OWNER = PK_CONSTRAINTS.OWNER\n" +
                "AND ALL_CONSTRAINTS.R_CONSTRAINT_NAME = PK_CONSTRAINTS.CONSTRAINT_NAME\n" +
                "LEFT JOIN ALL_TABLES PK_TABLE\n" +
                "ON PK_CONSTRAINTS.OWNER = PK_TABLE.OWNER\n" +
                "AND PK_CONSTRAINTS.TABLE_NAME = PK_TABLE.TABLE_NAME\n" +
                "LEFT JOIN ALL_TAB_COMMENTS PK_TABLE_COMMENTS\n" +
                "ON PK_TABLE.OWNER = PK_TABLE_COMMENTS.OWNER\n" +
                "AND PK_TABLE.TABLE_NAME = PK_TABLE_COMMENTS.TABLE_NAME\n" +
                "LEFT JOIN ALL_TAB_COLUMNS COLUMN_DEL\n" +
                "ON FK_TABLE.OWNER = COLUMN_DEL.OWNER\n" +
                "AND FK_TABLE.TABLE_NAME = COLUMN_DEL.TABLE_NAME\n" +
                "AND COLUMN_DEL.COLUMN_NAME = 'IS_DELETED'\n" +
                "WHERE ALL_CONSTRAINTS.CONSTRAINT_TYPE = 'R'\n" +
                "AND ALL_CONSTRAINTS.OWNER = '" + getDatabaseName() + "'\n" +
                "AND (FK_TABLE.TABLE_NAME = '" + tableName + "' OR PK_TABLE.TABLE_NAME = '" + tableName + "')\n" +
                "AND FK_TABLE_COMMENTS.COMMENTS NOT LIKE '%-x%'\n" +
                "AND ALL_COL_COMMENTS.COMMENTS NOT LIKE '%-x%'\n" +
                "ORDER BY FK_TABLE.TABLE_NAME, ALL_CONS_COLUMNS.COLUMN_NAME ";
        } else {
            // Applies no "-x" filter in SQL, leaving it to the check in execute.
            sql = "SELECT\tftable.name AS FK_TABLE_NAME, " +
                "    ftproperty.value AS FK_TABLE_COMMENT," +
                " cn.name AS FK_COLUMN_NAME, " +
                "    cproperty.value AS FK_COLUMN_COMMENT," +
                " rtable.name AS PK_TABLE_NAME, " +
                "    rtproperty.value AS PK_TABLE_COMMENT," +
                " CASE WHEN c.name IS NULL THEN 0 ELSE 1 END AS TABLE_ISDELETED" +
                " FROM sysforeignkeys" +
                " INNER JOIN sysobjects ftable" +
                " ON sysforeignkeys.fkeyid = ftable.id" +
                " INNER JOIN sysobjects rtable" +
                " ON sysforeignkeys.rkeyid = rtable.id" +
                " INNER JOIN syscolumns cn" +
                " ON sysforeignkeys.fkeyid = cn.id" +
                " and sysforeignkeys.fkey = cn.colid" +
                " LEFT OUTER JOIN sys.extended_properties ftproperty" +
                " ON ftable.id = ftproperty.major_id" +
                " AND ftproperty.minor_id = 0" +
                " LEFT OUTER JOIN sys.extended_properties rtproperty" +
                " ON rtable.id = rtproperty.major_id" +
                " AND rtproperty.minor_id = 0" +
                " LEFT OUTER JOIN sys.extended_properties cproperty" +
                " ON cn.id = cproperty.major_id" +
                " AND cn.colid = cproperty.minor_id" +
                " LEFT OUTER JOIN sys.syscolumns c" +
                " ON ftable.id = c.id AND c.name = 'is_deleted'" +
                " WHERE ftable.name = '" + tableName + "' OR rtable.name = '" + tableName + "'" +
                " ORDER BY ftable.name, cn.name ";
        }

        return statementFk.executeQuery(sql);
    }

    /**
     * 获取Model名称
     *
     * @param tableName 表名
     */
    private String getEntityName(String tableName) {
        // Everything up to the first underscore is treated as a prefix and the remaining words are
        // capitalised, so "t_order_item" becomes "OrderItem", "T_USER" becomes "User" and "user"
        // becomes "User".
        String tableNameWithoutPrefix = tableName.toLowerCase();
        if (tableName.contains("_"))
            tableNameWithoutPrefix = tableName.substring(tableName.indexOf("_") + 1).toLowerCase();

        StringBuilder entityName = new StringBuilder("");
        for (String word : tableNameWithoutPrefix.split("_")) {
            entityName.append(word.substring(0, 1).toUpperCase());
            if (word.length() > 1)
                entityName.append(word.substring(1));
        }

        return entityName.toString();
    }

    /**
     * 获取属性名称
     *
     * @param columnName 字段名
     * @return 属性名
     */
    private String getPropertyName(String columnName) {
        // Lower-cases the whole name and capitalises every word after the first, so "USER_NAME"
        // becomes "userName"; a leading underscore adds an empty first word, so "_x" becomes "x".
        StringBuilder propertyName = new StringBuilder("");

        columnName = columnName.toLowerCase();

        for (String word : columnName.split(UNDER_LINE)) {
            if (propertyName.length() > 0)
                word = word.substring(0, 1).toUpperCase() + word.substring(1);

            propertyName.append(word);
        }

        return propertyName.toString();
    }

    /**
     * Only the final "d" is upper-cased, so "deptId" becomes "deptID" and "id" stays unchanged.
     */
    private String getJsonPropertyName(String propertyName) {
        if (propertyName.endsWith(ID)) {
            propertyName = propertyName.substring(0, propertyName.length() - 1) + "D";
        }

        return propertyName;
    }

    /**
     * 查找基类
     *
     * @param name 要查找的文件名
     */
    protected String findBaseClass(String name) {
        // Jars are scanned in classpath order and the first entry ending in "/Name.class" wins, so
        // "cn/com/solsarel/entity/User.class" yields "cn.com.solsarel.entity.User"; root-level
        // entries lack the slash and never match, and null means no match.
        for (JarFile jarFile : jarFiles) {
            Enumeration<?> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.getName().endsWith("/" + name + ".class")) {
                    String className = entry.getName();
                    className = className.replace('/', '.');
                    className = className.replace(".class", "");
                    return className;
                }
            }
        }

        return null;
    }

    /**
     * Checks only the fields declared in the class file found by findClass, not those it inherits;
     * a read error is printed and treated as "not found", as is a missing class.
     */
    protected boolean isPropertyExist(String model, String name) {
        ClassNode classNode = null;
        try {
            classNode = findClass(model);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        if (classNode == null) return false;

        for (Object fieldNode : classNode.fields) {
            if (((FieldNode) fieldNode).name.equals(name))
                return true;
        }

        return false;
    }

    /**
     * 复数转换
     *
     * @param name 名称
     */
    private String pluralize(String name) {
        // Delegates to the Evo Inflector English rules, so for example "UserEntity" becomes
        // "UserEntities".
        return English.plural(name);
    }

    /**
     * 获取属性类型
     *
     * @param columnType 字段类型
     * @return 属性类型
     */
    private String getPropertyType(String columnType) {
        // Matching is exact and case-sensitive: the MySQL and last branches expect lower-case
        // names and the isDM branch upper-case ones; for example "float" maps to Float for MySQL
        // but to Double in the last branch.
        String propertyType;

        if (isMySql()) {
            switch (columnType) {
                case "bit":
                    propertyType = "Boolean";
                    break;
                case "blob":
                    propertyType = "byte[]";
                    break;
                case "tinyint":
                case "smallint":
                case "mediumint":
                case "int":
                    propertyType = "Integer";
                    break;
                case "float":
                    propertyType = "Float";
                    break;
                case "double":
                    propertyType = "Double";
                    break;
                case "bigint":
                    propertyType = "Long";
                    break;
                case "numeric":
                case "decimal":
                    propertyType = "BigDecimal";
                    break;
                case "varchar":
                case "nvarchar":
                case "char":
                case "text":
                case "longtext":
                    propertyType = "String";
                    break;
                case "datetime":
                    propertyType = "Date";
                    break;
                default:
                    propertyType = "unknow";
            }
        } else if (isDM()) {
            switch (columnType) {
                case "BIT":
                    propertyType = "Boolean";
                    break;
                case "BLOB":
                case "IMAGE":
                case "LONGVARBINARY":
                case "VARBINARY":
                    propertyType = "Byte[]";
                    break;
                case "SMALLINT":
                    propertyType = "Short";
                    break;
                case "BYTE":
                case "TINYINT":
                    propertyType = "Byte";
                    break;
                case "INT":
                case "INTEGER":
                    propertyType = "Integer";
                    break;
                case "BIGINT":
                    propertyType = "Long";
                    break;
                case "FLOAT":
                    propertyType = "Float";
                    break;
                case "DOUBLE":
                    propertyType = "Double";
                    break;
                case "NUMERIC":
                case "DEC":
                case "NUMBER":
                case "DECIMAL":
                    propertyType = "BigDecimal";
                    break;
                case "DATE":
                case "DATETIME":
                case "TIMESTAMP":
                    propertyType = "Date";
                    break;
                case "VARCHAR":
                case "LONGVARCHAR":
                case "TEXT":
                case "CLOB":
                case "VARCHAR2":
                    propertyType = "String";
                    break;
                default:
                    propertyType = "unknow";
            }
        } else {
            switch (columnType) {
                case "bit":
                    propertyType = "Boolean";
                    break;
                case "binary":
                    propertyType = "byte[]";
                    break;
                case "tinyint":
                case "smallint":
                case "int":
                    propertyType = "Integer";
                    break;
                case "float":
                    propertyType = "Double";
                    break;
                case "real":
                    propertyType = "Float";
                    break;
                case "bigint":
                    propertyType = "Long";
                    break;
                case "numeric":
                case "decimal":
                    propertyType = "BigDecimal";
                    break;
                case "varchar":
                case "nvarchar":
                    propertyType = "String";
                    break;
                case "datetime":
                case "datetime2":
                    propertyType = "Date";
                    break;
                default:
                    propertyType = "unknow";
            }
        }

        return propertyType;
    }

    /**
     * 获取属性默认值
     *
     * @param propertyType 基础数据类型
     * @param isEnum       是否是枚举
     */
    private String getDefaultValue(String propertyType, boolean isEnum) {
        // Returns Java source text for a field initialiser, for example Long gives "0L" and
        // BigDecimal gives "BigDecimal.ZERO"; types with no case, such as "byte[]" or "unknow",
        // give "null".
        if (!isEnum) {
            switch (propertyType) {
                case "Boolean":
                    return "false";
                case "Byte":
                case "Short":
                case "Integer":
                    return "0";
                case "Float":
                    return "0F";
                case "Double":
                    return "0D";
                case "Long":
                    return "0L";
                case "BigDecimal":
                    return "BigDecimal.ZERO";
                case "String":
                    return "\"\"";
                case "Date":
                    return "new Date()";
                default:
                    return "null";
            }
        } else {
            // For an enum the default is its first constant as returned by Utility.queryEnum,
            // written as "Type.CONSTANT"; a null result throws AppException and ends the run.
            Enum<?>[] enums = Utility.queryEnum(propertyType);
            if (enums == null)
                throw new AppException("Server_Enum_Not_Exist", propertyType);
            return propertyType + "." + enums[0].name();
        }
    }

    /**
     * 获取数据库链接
     */
    private Connection getConnection() throws SQLException {
        // Opens a fresh connection from DriverManager rather than borrowing one from a Spring
        // pool; closeResources closes it.
        return DriverManager.getConnection(dataSourceProperties.getUrl(), dataSourceProperties.getUsername(), dataSourceProperties.getPassword());
    }

    /**
     * 获取当前数据库名
     */
    private String getDatabaseName() throws SQLException {
        // The catalog wins when it is non-null, then a non-empty defaultSchema, then the
        // connection's schema; for example a null catalog with defaultSchema "app" yields "app".
        return (String) ObjectUtils.defaultIfNull(ObjectUtils.defaultIfNull(connection.getCatalog(), StringUtils.defaultIfEmpty(defaultSchema, null)), connection.getSchema());
    }

    /**
     * 当前数据库是否是mysql
     */
    private boolean isMySql() {
        // A prefix test on the configured URL; a URL that matches neither this nor isDM falls
        // through to the sysobjects-based SQL branches.
        return dataSourceProperties.getUrl().startsWith("jdbc:mysql");
    }

    /**
     * 当前数据库是否是达梦
     */
    private boolean isDM() {
        return dataSourceProperties.getUrl().startsWith("jdbc:dm");
    }

    /**
     * 获取classpath下匹配的jar文件
     */
    List<JarFile> findJarFiles() {
        // Reads the URLs of the system class loader by casting it to URLClassLoader, so only that
        // loader's entries are searched.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        URL[] urls = ((URLClassLoader) classLoader).getURLs();

        List<JarFile> jars = new ArrayList<>();

        for (URL url : urls) {
            // Only jars whose path contains "/cn/com/solsarel" and ends with ".jar" are searched for
            // base classes and existing fields.
            Matcher matcher = PATTERN_JAR.matcher(url.getFile());

            if (matcher.find()) {
                try {
                    // On Windows the URL path starts with "/" before the drive letter (for example
                    // "/C:/m2/cn/com/solsarel/x.jar"), so that first character is dropped to get a
                    // path JarFile can open; a jar that fails to open is logged and skipped.
                    jars.add(new JarFile(url.getFile().matches("^/[A-Za-z]:.*") ? url.getFile().substring(1) : url.getFile()));
                }
                catch(IOException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        return jars;
    }

    /**
     * 查找指定类型
     *
     * @param name 要查找的文件名
     */
    ClassNode findClass(String name) throws IOException {
        // Uses the same "/Name.class" suffix match and jar order as findBaseClass, reads the
        // entry's bytes and parses them into an ASM ClassNode with no skip flags; it returns null
        // when nothing matches.
        for (JarFile jarFile : jarFiles) {
            Enumeration<?> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.getName().endsWith("/" + name + ".class")) {
                    byte[] buffer;
                    try (InputStream inputStream = jarFile.getInputStream(entry)) {
                        buffer = IOUtils.toByteArray(inputStream);
                    }

                    ClassReader classReader = new ClassReader(buffer);
                    ClassNode classNode = new ClassNode();

                    classReader.accept(classNode, 0);
                    return classNode;
                }
            }
        }

        return null;
    }
}
