/*
 * Generates Java source files for entities, repositories, services and controllers from a database
 * schema read over JDBC. Settings come from application.yml, with the active profile's file
 * overriding it. The constructor opens the connection and the matching classpath jars, generate()
 * walks the table list, and execute() runs it and closes both. For each table, generate() queries
 * its columns and foreign keys, builds a TableInfo with ColumnInfo and FkInfo lists, and merges it
 * into four Velocity templates. The jars are scanned by simple class name so tables or fields that
 * already exist in compiled classes are skipped or extended rather than regenerated.
 */
package cn.com.solsarel.common.utils;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.exception.AppException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.atteo.evo.inflector.English;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.ClassPathResource;

/**
 * 代码生成工具
 *
 */
@SuppressWarnings({"rawtypes", "unused"})
public class CodeGenerateUtil {
    // Tested with find() against each classpath entry's URI path, so it matches any path that
    // contains this directory segment and ends in jar.
    static final Pattern PATTERN_JAR = Pattern.compile("/cn/com/solsarel\\S*.jar$");
    static final Pattern PATTERN_DB = Pattern.compile("^jdbc:([a-z]*):");
    static final String TRUE = "true";
    static final String UNDER_LINE = "_";
    // Suffix stripped from foreign-key property names and checked on key columns, e.g. "userId"
    // becomes "user".
    static final String ID = "Id";
    // Opened by the constructor, searched by isModelExist and findClass, and closed only by
    // execute().
    List<JarFile> jarFiles;
    String name;
    // Read from generator.level and passed unchanged to every template as "level".
    int level;
    // Comma-separated regular expressions; a table is generated only if one of them is found
    // anywhere in its name.
    String include;
    String exclude;
    // When true, generate() deletes the existing files in the four output folders before writing.
    boolean clean;
    String workspace;
    String baseFolder;

    // Entry point that owns the whole lifecycle; the nested finally blocks make the jar files
    // close even if closing the connection throws.
    public static void execute() throws IOException, SQLException {
        CodeGenerateUtil util = new CodeGenerateUtil();
        try {
            util.generate();
        } finally {
            try {
                util.connection.close();
            } finally {
                for (JarFile jarFile : util.jarFiles) {
                    jarFile.close();
                }
            }
        }
    }

    // Base package handed to the templates; the constructor appends the module name when one is
    // set.
    String basePackage = "cn.com.solsarel";
    // Formatted once at construction, so every file from one run gets the same date.
    String date;
    Connection connection;
    // Three separate statements are needed because the table ResultSet is still being read while
    // the column and foreign-key queries run. Executing a new query on the same Statement would
    // close that ResultSet under JDBC rules.
    Statement statementTable;
    Statement statementColumn;
    Statement statementFk;

    // Reads the generator.* settings with defaults, fixes the output folder and package, and then
    // opens the connection and the jars. The order matters: getConnection and the later queries
    // depend on the settings already loaded.
    public CodeGenerateUtil() throws IOException, SQLException {
        // 模块
        name = getProperty("generator.name", String.class, "");
        // 实体层级
        level = getProperty("generator.level", Integer.class, 0);
        // 指定文件
        include = getProperty("generator.include", String.class, "");
        // 排除文件
        exclude = getProperty("generator.exclude", String.class, "");
        // 是否清空
        clean = getProperty("generator.clean", Boolean.class, false);

        // 工作空间
        workspace = System.getProperty("user.dir");
        // Output goes under the working directory's src/test/java tree; a module name such as
        // "crm" adds a "crm/" level before "generator/".
        baseFolder = workspace + "/src/test/java/cn/com/solsarel/"
                + (StringUtils.isEmpty(name) ? "" : name + "/") + "generator/";
        if (!StringUtils.isEmpty(name)) {
            basePackage = basePackage + "." + name;
        }
        // Produces the "date" value for the templates in yyyy-MM-dd form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = simpleDateFormat.format(new Date());
        // 获取数据库
        connection = getConnection();
        // 读取数据库表
        statementTable = connection.createStatement();
        statementColumn = connection.createStatement();
        statementFk = connection.createStatement();

        // 获取jar包
        jarFiles = findJarFiles();
    }

    /**
     * 生成代码
     *
     * @throws SQLException
     * @throws IOException
     */
    public void generate() throws SQLException, IOException {

        // Folders are created before cleaning because cleanFolder calls listFiles, which returns
        // null for a missing directory, and requireNonNull would then throw.
        makeFolders();
        if (clean) {
            cleanFolders();
        }
        VelocityEngine velocityEngine = new VelocityEngine();
        // Makes Velocity resolve the template names below from the classpath, so the four .vm
        // files must be packaged under templates/.
        velocityEngine.setProperty("resource.loader", "classpath");
        velocityEngine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        Template entityTemplate = velocityEngine.getTemplate("templates/entity.java.vm");
        Template repositoryTemplate = velocityEngine.getTemplate("templates/repository.java.vm");
        Template serviceTemplate = velocityEngine.getTemplate("templates/service.java.vm");
        Template controllerTemplate = velocityEngine.getTemplate("templates/controller.java.vm");

        // The tables come back ordered by name, and each row is processed completely, columns and
        // keys included, before the next row is read.
        ResultSet tableSet = getTableData();
        while (tableSet.next()) {
            // 表名称
            String tableName = tableSet.getString("TABLE_NAME");
            // Derived from the table name, e.g. "t_user_role" gives "UserRole". It is also the
            // simple class name searched for in the jars.
            String entityName = getEntityName(tableName);
            String baseType = EntityBase.class.getSimpleName();
            // True when the table has an "ext" column, as computed by the table query.
            boolean isExt = tableSet.getBoolean("TABLE_ISEXT");
            // Returns the dotted class name if a class with this simple name is in a scanned jar,
            // otherwise null. Such a table is skipped unless it has an ext column; in that case
            // the found class becomes the base type.
            String baseEntity = isModelExist(entityName);
            if (!StringUtils.isEmpty(baseEntity) && !isExt) {
                //有实体类存在且非扩展，排除
                continue;
            } else if (!StringUtils.isEmpty(baseEntity) && isExt) {
                //有实体存在且存在扩展表
                baseType = baseEntity;
            }

            // 包含
            if (!StringUtils.isEmpty(include)) {
                // Include patterns are applied after the existing-class check and before the
                // exclude patterns. With "^t_user,order", for example, t_user_role and t_order
                // both pass.
                String[] includes = include.split(",");
                boolean included = false;
                for (String p : includes) {
                    Pattern pattern = Pattern.compile(p);
                    Matcher matcher = pattern.matcher(tableName);
                    if (matcher.find()) {
                        included = true;
                        break;
                    }
                }
                // 未包含的不生成
                if (!included) continue;
            }
            // 排除
            if (!StringUtils.isEmpty(exclude)) {
                // Exclude patterns are applied only to tables that passed the include test, so a
                // name matching both lists is dropped.
                String[] excludes = exclude.split(",");
                boolean excluded = false;
                for (String p : excludes) {
                    Pattern pattern = Pattern.compile(p);
                    Matcher matcher = pattern.matcher(tableName);
                    if (matcher.find()) {
                        excluded = true;
                        break;
                    }
                }
                // 排除指定不生成
                if (excluded) continue;
            }

            TableInfo tableInfo = new TableInfo();

            tableInfo.setTableName(tableName);
            tableInfo.setTableComment(tableSet.getString("TABLE_COMMENT"));
            // With the default base type the entity keeps its name. When it extends a class found
            // in the jars, "_Proxy" is appended, e.g. "UserProxy" becomes "User_Proxy", so it does
            // not clash with that class.
            if (baseType.endsWith(EntityBase.class.getSimpleName())) {
                tableInfo.setEntityName(entityName);
            } else {
                tableInfo.setEntityName(entityName + "_Proxy");
            }
            // Lowercases only the first character, e.g. "UserRole" gives "userRole". It is built
            // from the unsuffixed name even for proxy entities.
            String entityPropertyName = entityName.substring(0, 1).toLowerCase() + entityName.substring(1);
            tableInfo.setPropertyName(entityPropertyName);


            // 列
            ResultSet columnSet = getColumnData(tableName);
            List<ColumnInfo> columnInfos = new ArrayList<>();
            while (columnSet.next()) {
                String columnName = columnSet.getString("COLUMN_NAME");
                String columnType = columnSet.getString("COLUMN_TYPE");
                String columnComment = columnSet.getString("COLUMN_COMMENT");
                // The SQL Server column query can return a null comment for columns without a
                // description, so it is normalised to empty before the string checks below.
                if (columnComment == null) {
                    columnComment = "";
                }
                boolean isNullable = columnSet.getBoolean("IS_NULLABLE");
                String propertyName = getPropertyName(columnName);
                // The ext column is left out of the property list.
                if ("ext".equals(propertyName)) {
                    continue;
                }
                // Columns whose property is already declared on the existing class with the
                // entity's simple name are skipped, so an extension only adds new fields. If no
                // such class exists, nothing is skipped.
                if(isPropertyExist(entityName, propertyName)) {
                    continue;
                }
                // Key columns get a suffix appended to their comment, and it is added before the
                // enum marker is parsed.
                if (columnName.endsWith("_id")) {
                    //标记备注
                    columnComment += "编号";
                }
                // Maps the bare SQL type name to a Java type name; unmapped types yield "unknow".
                String propertyType = getPropertyType(columnType);
                // A comment containing " -e" marks the column as an enum. Text after the marker
                // names the enum type, and with no text the type is the capitalised property name.
                // For example, "Status -e OrderStatus" gives type OrderStatus and comment
                // "Status", while "Status -e" on column pay_state gives type PayState.
                boolean isEnum = columnComment.contains(" -e");
                if (isEnum) {
                    propertyType = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);

                    int index = columnComment.indexOf(" -e");
                    String enumType = columnComment.substring(index + 3).trim();
                    if (index + 3 < columnComment.length() && !enumType.equals("")) {
                        propertyType = enumType;
                    }

                    // Cuts the marker and everything after it out of the comment that reaches the
                    // templates.
                    columnComment = columnComment.substring(0, index);
                }

                ColumnInfo columnInfo = new ColumnInfo();
                columnInfo.setColumnName(columnName);
                columnInfo.setColumnType(columnType);
                columnInfo.setColumnComment(columnComment);
                columnInfo.setNullable(isNullable);
                columnInfo.setPropertyName(propertyName);
                columnInfo.setPropertyType(propertyType);
                columnInfo.setJsonPropertyName(getJsonPropertyName(propertyName));
                columnInfo.setEnum(isEnum);
                // 数字0字符空，日期当前
                if (!isNullable) {
                    // Only non-nullable columns get an initial value; nullable ones leave
                    // defaultValue null for the templates.
                    columnInfo.setDefaultValue(getDefaultValue(propertyType, isEnum));
                }

                columnInfos.add(columnInfo);
            }
            tableInfo.setColumnInfos(columnInfos);

            // Flags the entity as soft-deletable when any kept column name ends with "is_deleted".
            // This is computed from the filtered column list, not from the table query's flag.
            boolean hasDeleted = columnInfos.stream().anyMatch((ColumnInfo x) -> x.getColumnName().endsWith("is_deleted"));
            tableInfo.setHasIsDeleted(hasDeleted);

            // 外键
            ResultSet fkSet = getFkData(tableName);
            // The foreign-key query returns both directions: rows where this table holds the key,
            // and rows where another table points at it.
            List<FkInfo> fkInfos = new ArrayList<>();
            while (fkSet.next()) {
                FkInfo fkInfo = new FkInfo();
                fkInfo.setFkTableName(fkSet.getString("FK_TABLE_NAME"));
                fkInfo.setFkTableComment(fkSet.getString("FK_TABLE_COMMENT"));
                fkInfo.setFkColumnName(fkSet.getString("FK_COLUMN_NAME"));
                fkInfo.setFkColumnComment(fkSet.getString("FK_COLUMN_COMMENT"));
                fkInfo.setPkTableName(fkSet.getString("PK_TABLE_NAME"));
                fkInfo.setPkTableComment(fkSet.getString("PK_TABLE_COMMENT"));
                fkInfo.setDeleted(fkSet.getBoolean("TABLE_ISDELETED"));
                // *注释掉的排除
                if ((!StringUtils.isEmpty(fkInfo.getFkTableComment()) && fkInfo.getFkTableComment().contains("-x"))
                        || (!StringUtils.isEmpty(fkInfo.getPkTableComment()) && fkInfo.getPkTableComment().contains("-x"))
                        || (!StringUtils.isEmpty(fkInfo.getFkColumnComment()) && fkInfo.getFkColumnComment().contains("-x"))) {
                    // A key is dropped when its referencing table comment, referenced table
                    // comment or column comment contains "-x".
                    continue;
                }
                // A row whose referencing table is this table is treated as an outgoing reference,
                // so a self-reference always takes this branch.
                if (fkInfo.getFkTableName().equals(tableName)) {
                    String fkPropertyType = getEntityName(fkInfo.getPkTableName());
                    // For column "owner_user_id" pointing at "t_user", the property becomes
                    // "ownerUser" of type User. A column that does not end in Id gets "Entity"
                    // appended instead, e.g. "parent" becomes "parentEntity".
                    String fkPropertyName = getPropertyName(fkInfo.getFkColumnName());
                    if (fkPropertyName.endsWith(ID)) {
                        fkPropertyName = fkPropertyName.substring(0, fkPropertyName.length() - ID.length());
                    } else {
                        fkPropertyName += "Entity";
                    }
                    if(isPropertyExist(entityName, fkPropertyName)) {
                        continue;
                    }
                    // If the referenced entity already exists in a jar, its fully qualified name
                    // is used as the property type instead of the generated simple name.
                    String baseEntityType = isModelExist(fkPropertyType);
                    if (!StringUtils.isEmpty(baseEntityType)) {
                        fkPropertyType = baseEntityType;
                    }
                    fkInfo.setFkPropertyType(fkPropertyType);
                    fkInfo.setFkPropertyName(fkPropertyName);
                } else {
                    // Incoming reference: this entity gets a list of the referencing entities,
                    // e.g. rows from "t_order" give type List<Order> and a pluralised, lower-camel
                    // name such as "orderEntities".
                    String fkPropertyType = List.class.getSimpleName() + "<" + getEntityName(fkInfo.getFkTableName()) + ">";
                    String fkPropertyName = pluralize(getEntityName(fkInfo.getFkTableName()) + "Entity");
                    fkPropertyName = fkPropertyName.substring(0, 1).toLowerCase() + fkPropertyName.substring(1);
                    String inversePropertyName = getEntityName(fkInfo.getPkTableName());
                    inversePropertyName = inversePropertyName.substring(0, 1).toLowerCase() + inversePropertyName.substring(1);
                    String propertyName = getPropertyName(fkInfo.getFkColumnName());
                    // The list name stays plain only when the key column is named after this
                    // table, e.g. "user_id" pointing at "t_user". Otherwise the column's base name
                    // is appended, so "buyer_id" gives "orderEntitiesOfBuyer" with inverse
                    // property "buyer".
                    if (!propertyName.equals(inversePropertyName + ID)) {
                        inversePropertyName = getPropertyName(fkInfo.getFkColumnName());
                        if (inversePropertyName.endsWith(ID)) {
                            inversePropertyName = inversePropertyName.substring(0, propertyName.length() - ID.length());
                        }
                        fkPropertyName = fkPropertyName + "Of" + inversePropertyName.substring(0, 1).toUpperCase() + inversePropertyName.substring(1);
                    }
                    // Skipped when the existing class already declares this collection property.
                    if(isPropertyExist(entityName, fkPropertyName)) {
                        continue;
                    }
                    fkInfo.setFkPropertyType(fkPropertyType);
                    fkInfo.setFkPropertyName(fkPropertyName);
                    fkInfo.setInversePropertyName(inversePropertyName);
                }

                fkInfos.add(fkInfo);
            }
            tableInfo.setFkInfos(fkInfos);

            // The same context feeds all four templates, so they agree on entity name, package,
            // base type and date.
            VelocityContext velocityContext = new VelocityContext();
            velocityContext.put("name", name);
            velocityContext.put("level", level);
            velocityContext.put("table", tableInfo);
            velocityContext.put("package", basePackage);
            velocityContext.put("entityBase", baseType);
            velocityContext.put("author", "devuser");
            velocityContext.put("date", date);

            StringWriter stringWriter = new StringWriter();
            entityTemplate.merge(velocityContext, stringWriter);

            // Each output file is named from the entity name, including any "_Proxy" suffix, and
            // is overwritten if it already exists.
            File file = new File(baseFolder + "entity/" + tableInfo.getEntityName() + ".java");
            FileUtils.writeStringToFile(file, stringWriter.toString(), Charset.forName(StandardCharsets.UTF_8.name()));
            stringWriter = new StringWriter();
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
    }

    /**
     * 创建目录
     */
    private void makeFolders() {
        // Creates the four output folders, with parents, under baseFolder.
        makeFolder(baseFolder + "entity/");
        makeFolder(baseFolder + "repository/");
        makeFolder(baseFolder + "service/");
        makeFolder(baseFolder + "controller/");
    }

    private void makeFolder(String path) {
        // 当前目录
        File directory = new File(path);
        // mkdirs creates any missing parent directories as well.
        if (!directory.exists())
        {
            directory.mkdirs();
        }
    }

    /**
     * 将目录中所有文件清空
     */
    private void cleanFolders() {
        cleanFolder(baseFolder + "entity/");
        cleanFolder(baseFolder + "repository/");
        cleanFolder(baseFolder + "service/");
        cleanFolder(baseFolder + "controller/");
    }

    private void cleanFolder(String path) {
        // 当前目录
        File directory = new File(path);
        // Deletes only plain files in the folder itself; subdirectories and their contents are
        // left in place.
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 获取数据库类型
     *
     * @return
     */
    private String getDbType() {
        // Returns the driver name from the datasource URL, or an empty string when the URL does
        // not start with the jdbc: pattern.
        String url = getProperty("spring.datasource.url");
        Matcher matcher = PATTERN_DB.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 获取数据库名称
     *
     * @return
     * @throws SQLException
     */
    private String getDatabaseName() throws SQLException {
        // The connection's catalog is used as TABLE_SCHEMA in every MySQL query, so the URL must
        // select a database.
        return connection.getCatalog();
    }

    // Any URL containing "mysql" uses the information_schema queries; every other URL falls to the
    // sysobjects and sys.extended_properties queries that SQL Server provides.
    private boolean isMySql() {
        String url = getProperty("spring.datasource.url");
        return url.contains("mysql");
    }

    /**
     * 获取数据库连接
     *
     * @return
     * @throws SQLException
     */
    private Connection getConnection() throws SQLException {
        // Credentials come from the same merged default and profile settings as the generator
        // options.
        String url = getProperty("spring.datasource.url");
        String username = getProperty("spring.datasource.username");
        String password = getProperty("spring.datasource.password");
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * 获取表数据
     *
     * @return
     * @throws SQLException
     */
    private ResultSet getTableData() throws SQLException {
        String sql;
        // Both branches return the same column names (TABLE_NAME, TABLE_COMMENT, TABLE_ISDELETED,
        // TABLE_APPLICATION, TABLE_TYPE, TABLE_ISEXT), which is what generate() reads.
        if (isMySql()) {
            // Base tables need a non-empty comment without "-x"; their flags come from left joins
            // on the is_deleted, application_id and ext columns. Views are added through UNION ALL
            // with their name as the comment and all flags false.
            sql = " " +
                    " SELECT * FROM (" +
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
        } else {
            // Keeps user tables and views that have a non-empty MS_Description without "-x".
            // Filtering on b.name in WHERE drops objects without that property. The subquery also
            // excludes any object with exactly two columns when both are index-1 keys and both are
            // foreign-key columns.
            sql = " " +
                    " SELECT a.name AS TABLE_NAME," +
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
        // Runs on its own statement so this ResultSet stays open while the per-table queries run.
        return statementTable.executeQuery(sql);
    }

    /**
     * 获取列数据
     *
     * @param tableName 配置表名称
     * @return
     * @throws SQLException
     */
    private ResultSet getColumnData(String tableName) throws SQLException {
        // Returns one row per column in declared order, with TABLE_NAME, COLUMN_NAME, COLUMN_TYPE,
        // IS_NULLABLE, COLUMN_COMMENT, COLUMN_KEY, PREC and SCALE.
        String sql;
        if (isMySql()) {
            // DATA_TYPE gives the bare type name without length, e.g. "varchar", which is what
            // getPropertyType switches on. Columns whose comment contains "-x" are left out.
            sql = "SELECT\tTABLE_NAME," +
                    "         COLUMN_NAME, DATA_TYPE AS COLUMN_TYPE," +
                    "     CASE WHEN IS_NULLABLE = 'YES' THEN true ELSE false END  AS IS_NULLABLE," +
                    "     COLUMN_COMMENT," +
                    "     CASE WHEN COLUMN_KEY = 'PRI' THEN 1 ELSE 0 END AS COLUMN_KEY," +
                    "     NUMERIC_PRECISION AS PREC, NUMERIC_SCALE AS SCALE" +
                    " FROM information_schema.COLUMNS" +
                    " WHERE TABLE_SCHEMA = '" + getDatabaseName() + "' AND TABLE_NAME = '" + tableName + "'" +
                    " AND COLUMN_COMMENT NOT LIKE '%-x%'" +
                    " ORDER BY ORDINAL_POSITION ";
        } else {
            // Nullability is read from status bit 8. Columns with no description are kept, and
            // only described columns containing "-x" are dropped.
            sql = "SELECT\tTABLE_NAME = sysobjects.name," +
                    "         COLUMN_NAME = syscolumns.name," +
                    "         COLUMN_TYPE = systypes.name," +
                    "         IS_NULLABLE = CASE WHEN syscolumns.status & 8 = 8 THEN 1 ELSE 0 END," +
                    "     COLUMN_COMMENT = extended_properties.value," +
                    "     COLUMN_KEY = CASE WHEN sysindexkeys.id IS NULL THEN 0 ELSE 1 END," +
                    "     PREC = syscolumns.xprec," +
                    "     SCALE = syscolumns.xscale" +
                    " FROM syscolumns" +
                    " INNER JOIN sysobjects ON syscolumns.id = sysobjects.id AND sysobjects.type IN ('U', 'V')" +
                    " INNER JOIN systypes ON syscolumns.xtype = systypes.xtype AND systypes.status = 0 " +
                    " LEFT OUTER JOIN sys.extended_properties ON syscolumns.id = extended_properties.major_id AND syscolumns.colid = extended_properties.minor_id" +
                    " LEFT OUTER JOIN sysobjects pk ON syscolumns.id = pk.parent_obj AND pk.xtype = 'PK'" +
                    " LEFT OUTER JOIN sys.sysindexes ON syscolumns.id = sysindexes.id AND pk.name = sysindexes.name" +
                    " LEFT OUTER JOIN sys.sysindexkeys ON syscolumns.id = sysindexkeys.id AND syscolumns.colid = sysindexkeys.colid AND sysindexkeys.indid = sysindexes.indid" +
                    " WHERE sysobjects.name = '" + tableName + "' AND (extended_properties.value is null or CAST ( extended_properties.value AS VARCHAR ) NOT LIKE '%-x%' )" +
                    " ORDER BY syscolumns.colorder ";
        }
        return statementColumn.executeQuery(sql);
    }

    /**
     * 获取外键数据
     *
     * @param tableName 配置表名称
     * @return
     * @throws SQLException
     */
    private ResultSet getFkData(String tableName) throws SQLException {
        // Matches keys where the table is either the referencing or the referenced side;
        // generate() tells them apart by comparing FK_TABLE_NAME.
        String sql;
        if (isMySql()) {
            // TABLE_ISDELETED here reports whether the referencing table has an is_deleted column.
            sql = "SELECT\tTABLES.TABLE_NAME AS FK_TABLE_NAME," +
                    "     TABLES.TABLE_COMMENT AS FK_TABLE_COMMENT, COLUMNS.COLUMN_NAME AS FK_COLUMN_NAME," +
                    "     COLUMNS.COLUMN_COMMENT AS FK_COLUMN_COMMENT, REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME AS PK_TABLE_NAME," +
                    "     PK_TABLE.TABLE_COMMENT AS PK_TABLE_COMMENT, CASE WHEN DEL_COLUMN.COLUMN_NAME IS NULL THEN FALSE ELSE TRUE END AS TABLE_ISDELETED" +
                    " FROM information_schema.REFERENTIAL_CONSTRAINTS" +
                    " INNER JOIN information_schema.TABLES ON REFERENTIAL_CONSTRAINTS.TABLE_NAME = TABLES.TABLE_NAME" +
                    " AND REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = TABLES.TABLE_SCHEMA" +
                    " INNER JOIN information_schema.TABLES PK_TABLE ON REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME = PK_TABLE.TABLE_NAME" +
                    " AND REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = PK_TABLE.TABLE_SCHEMA" +
                    " INNER JOIN information_schema.KEY_COLUMN_USAGE ON KEY_COLUMN_USAGE.CONSTRAINT_NAME = REFERENTIAL_CONSTRAINTS.CONSTRAINT_NAME" +
                    " AND KEY_COLUMN_USAGE.CONSTRAINT_SCHEMA = REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA" +
                    " INNER JOIN information_schema.COLUMNS ON COLUMNS.COLUMN_NAME = KEY_COLUMN_USAGE.COLUMN_NAME" +
                    " AND COLUMNS.TABLE_NAME = TABLES.TABLE_NAME AND COLUMNS.TABLE_SCHEMA = REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA" +
                    " LEFT JOIN information_schema.COLUMNS DEL_COLUMN ON TABLES.TABLE_NAME = DEL_COLUMN.TABLE_NAME AND DEL_COLUMN.COLUMN_NAME = 'is_deleted' AND TABLES.TABLE_SCHEMA = DEL_COLUMN.TABLE_SCHEMA" +
                    " WHERE REFERENTIAL_CONSTRAINTS.CONSTRAINT_SCHEMA = '" + getDatabaseName() + "' AND (TABLES.TABLE_NAME = '" + tableName + "' OR REFERENTIAL_CONSTRAINTS.REFERENCED_TABLE_NAME = '" + tableName + "')" +
                    " ORDER BY COLUMNS.ORDINAL_POSITION ";
        } else {
            sql = "SELECT\tftable.name AS FK_TABLE_NAME," +
                    "     ftproperty.value AS FK_TABLE_COMMENT, cn.name AS FK_COLUMN_NAME," +
                    "     cproperty.value AS FK_COLUMN_COMMENT, rtable.name AS PK_TABLE_NAME," +
                    "     rtproperty.value AS PK_TABLE_COMMENT, CASE WHEN c.name IS NULL THEN 0 ELSE 1 END AS TABLE_ISDELETED" +
                    " FROM sysforeignkeys" +
                    " INNER JOIN sysobjects ftable ON sysforeignkeys.fkeyid = ftable.id" +
                    " INNER JOIN sysobjects rtable ON sysforeignkeys.rkeyid = rtable.id" +
                    " INNER JOIN syscolumns cn ON sysforeignkeys.fkeyid = cn.id and sysforeignkeys.fkey = cn.colid" +
                    " LEFT OUTER JOIN sys.extended_properties ftproperty ON ftable.id = ftproperty.major_id AND ftproperty.minor_id = 0" +
                    " LEFT OUTER JOIN sys.extended_properties rtproperty ON rtable.id = rtproperty.major_id AND rtproperty.minor_id = 0" +
                    " LEFT OUTER JOIN sys.extended_properties cproperty ON cn.id = cproperty.major_id AND cn.colid = cproperty.minor_id" +
                    " LEFT OUTER JOIN sys.syscolumns c ON ftable.id = c.id AND c.name = 'is_deleted'" +
                    " WHERE ftable.name = '" + tableName + "' OR rtable.name = '" + tableName + "'" +
                    " ORDER BY cn.colorder ";
        }
        return statementFk.executeQuery(sql);
    }

    /**
     * 转换为对象名
     *
     * @param tableName
     * @return
     */
    private String getEntityName(String tableName) {
        // Strips everything up to the first underscore and converts the rest to PascalCase, e.g.
        // "t_order_item" gives "OrderItem". Names without an underscore are lowercased first, so
        // "ORDERS" gives "Orders". With an underscore the remainder keeps its case.
        String tableNameWithoutPrefix = tableName.toLowerCase();
        if (tableName.contains(UNDER_LINE)) {
            tableNameWithoutPrefix = tableName.substring(tableName.indexOf(UNDER_LINE) + 1);
        }
        StringBuilder entityName = new StringBuilder("");
        // Each word keeps its tail as is and only gets its first letter uppercased.
        for (String word : tableNameWithoutPrefix.split(UNDER_LINE)) {
            entityName.append(word.substring(0, 1).toUpperCase());
            if (word.length() > 1) {
                entityName.append(word.substring(1));
            }
        }

        return entityName.toString();
    }

    /**
     * 获取属性名
     *
     * @param columnName
     * @return
     */
    private String getPropertyName(String columnName) {
        // Converts a column name to lower camel case, e.g. "CREATED_AT" gives "createdAt" and
        // "user_id" gives "userId".
        StringBuilder propertyName = new StringBuilder("");
        columnName = columnName.toLowerCase();
        for (String word : columnName.split(UNDER_LINE)) {
            // The first non-empty word stays lowercase; later words are capitalised.
            if (propertyName.length() > 0) {
                word = word.substring(0, 1).toUpperCase() + word.substring(1);
            }
            propertyName.append(word);
        }
        return propertyName.toString();
    }

    private String getJsonPropertyName(String propertyName) {
        // Uppercases the trailing "d" of an Id suffix for the JSON name, e.g. "userId" gives
        // "userID"; other names pass through unchanged.
        if (propertyName.endsWith(ID)) {
            propertyName = propertyName.substring(0, propertyName.length() - 1) + "D";
        }
        return propertyName;
    }

    /**
     * 判断类是否存在
     *
     * @param name
     * @return
     */
    protected String isModelExist(String name) {
        // Linear scan of every entry in every jar on each call. The first entry whose path ends in
        // "/Name.class" wins, so entries at a jar's root never match.
        for (JarFile jarFile : jarFiles) {
            Enumeration<?> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.getName().endsWith("/" + name + ".class")) {
                    String className = entry.getName();
                    // Converts the entry path to a dotted class name, e.g. "a/b/User.class" gives
                    // "a.b.User".
                    className = className.replace('/', '.');
                    className = className.replace(".class", "");
                    return className;
                }
            }
        }
        return null;
    }

    /**
     * 判断属性是否存在
     *
     * @param model
     * @param name
     * @return
     */
    protected boolean isPropertyExist(String model, String name) {
        // Looks up the class by simple name in the jars and reports whether it declares a field
        // with this name. A read error is printed and treated like a missing class.
        ClassNode classNode = null;
        try {
            classNode = findClass(model);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (classNode == null) {
            return false;
        }
        // classNode.fields holds only the fields declared in that class, so inherited fields are
        // not seen here.
        for (Object fieldNode : classNode.fields) {
            if (((FieldNode) fieldNode).name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    // Delegates to the Evo Inflector English rules; generate() applies it to names ending in
    // "Entity".
    private String pluralize(String name) {
        return English.plural(name);
    }

    /**
     * 获取属性类型
     *
     * @param columnType
     * @return
     */
    private String getPropertyType(String columnType) {
        String propertyType;
        // The mapping depends on the database flavour because each catalog reports different type
        // names.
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
                // Any type not listed, such as timestamp, becomes "unknow", which getDefaultValue
                // turns into the literal null.
                default:
                    propertyType = "unknow";
                    break;
            }
        } else {
            // The SQL Server names from systypes map the same way, except that binary maps to
            // byte[], real to Double, and datetime2 to Date.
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
                    propertyType = "Float";
                    break;
                case "real":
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
                    propertyType = "String";
                    break;
                case "datetime":
                case "datetime2":
                    propertyType = "Date";
                    break;
                default:
                    propertyType = "unknow";
                    break;
            }
        }
        return propertyType;
    }

    // Returns Java source text for a field initialiser, e.g. "0L" for Long, "BigDecimal.ZERO" for
    // BigDecimal, "\"\"" for String and "new Date()" for Date. Unknown types get "null".
    private String getDefaultValue(String propertyType, boolean isEnum) {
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
            // Enum types are looked up by name through Utility; the default is the first constant
            // of the enum, such as "OrderStatus.X".
            Enum<?>[] enums = Utility.queryEnum(propertyType);
            // An enum named in a comment but not found stops the whole run with an AppException.
            if(enums == null) {
                throw new AppException("Server_Enum_Not_Exist", propertyType);
            }
            return propertyType + "." + enums[0].name();
        }
    }

    /**
     * 读取配置
     *
     * @param key
     * @return
     */
    String getProperty(String key) {
        // Unlike the typed overload, this has no default, so callers such as getConnection get
        // whatever Utility returns for a missing key.
        Object value = readProperty(key);
        return Utility.convertValueIfNecessary(value, String.class);
    }

    /**
     * 读取配置
     *
     * @param key
     * @return
     */
    Object readProperty(String key) {
        // Called on every lookup: it reads the active profile from application.yml, then the key
        // from application.yml, and lets the profile file's value replace it when that value is
        // not null. With profile "dev", for example, a url in application-dev.yml wins over the
        // one in application.yml.
        String env = (String) readProperty("spring.profiles.active", null);

        // 默认配置
        Object envVal = readProperty(key, null);
        if (!StringUtils.isEmpty(env)) {
            // 指定环境的配置覆盖默认配置
            Object val = readProperty(key, env);
            if (val != null) {
                envVal = val;
            }
        }
        return envVal;
    }

    /**
     * 读取配置
     *
     * @param key
     * @param env
     * @return
     */
    Object readProperty(String key, String env) {
        try {
            // The file name is derived from the profile, e.g. "dev" loads application-dev.yml from
            // the classpath. The YAML is reparsed on each call.
            String configFile = "application.yml";
            if (!StringUtils.isEmpty(env)) {
                configFile = String.format("application-%s.yml", env);
            }
            // Only the first property source is consulted, so keys in later documents of a
            // multi-document YAML file are not seen.
            List<PropertySource<?>> propertySourceList = new YamlPropertySourceLoader()
                    .load("config", new ClassPathResource(configFile));
            if (propertySourceList == null || propertySourceList.isEmpty()) {
                return null;
            }
            // Keys use Spring's flattened dotted form, e.g. "spring.datasource.url".
            PropertySource<?> propertySource = propertySourceList.get(0);
            return propertySource.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取配置
     *
     * @param key
     * @param targetType
     * @param defaultValue
     * @return
     */
    <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
        // Converts the raw YAML value to the requested type through Utility and falls back to the
        // default when that yields null.
        Object prop = readProperty(key);
        T value = Utility.convertValueIfNecessary(prop, targetType);
        return value != null ? value : defaultValue;
    }



    /**
     * 获取jar包
     *
     * @return
     * @throws IOException
     */
    List<JarFile> findJarFiles() throws IOException {
        // Classpath entries are split on the platform path separator, and each one is tested as a
        // jar path.
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        List<JarFile> jars = new ArrayList<>();
        for (String path : paths) {
            // Matching jars are opened here and stay open for the whole run, because isModelExist
            // and findClass read entries from them later.
            if (PATTERN_JAR.matcher(new File(path).toURI().getPath()).find()) {
                jars.add(new JarFile(path));
            }
        }
        return jars;
    }

    /**
     * 获取类
     *
     * @param name
     * @return
     * @throws IOException
     */
    ClassNode findClass(String name) throws IOException {
        // Uses the same name-suffix search as isModelExist but parses the matched entry into an
        // ASM tree. It returns null when no jar has the class.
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
                    // Flag 0 means the whole class is parsed, but only the field list is used by
                    // the caller.
                    classReader.accept(classNode, 0);
                    return classNode;
                }
            }
        }
        return null;
    }

    // Lombok generates the getters and setters; Velocity reaches the fields through them, e.g.
    // $table.entityName.
    @Data
    public class TableInfo {
        String tableName;
        String tableComment;
        String entityName;
        String propertyName;
        List<ColumnInfo> columnInfos;
        List<FkInfo> fkInfos;
        /**
         * Lombok names the setter setHasIsDeleted, which is what generate() calls.
         */
        boolean hasIsDeleted;
    }

    // Non-static inner class, so instances are created inside generate() with the enclosing
    // generator.
    @Data
    public class ColumnInfo {
        String columnName;
        String columnType;
        String columnComment;
        /**
         * For boolean fields starting with "is", Lombok drops the prefix in accessors, so this
         * field is set through setNullable and isEnum through setEnum.
         */
        boolean isNullable;
        String propertyName;
        String propertyType;
        boolean isEnum;
        String jsonPropertyName;
        /**
         * Java initialiser text from getDefaultValue; null when the column is nullable.
         */
        String defaultValue;
    }

    // Filled in two ways: outgoing keys set the type and name of a single reference, and incoming
    // keys also set inversePropertyName.
    @Data
    public class FkInfo {
        String fkTableName;
        String fkTableComment;
        String fkColumnName;
        String fkColumnComment;
        String pkTableName;
        String pkTableComment;
        /**
         * Set through setDeleted, following the same Lombok naming as ColumnInfo.
         */
        boolean isDeleted;
        /**
         * Either a simple or fully qualified entity name for outgoing keys, or a List<Entity> type
         * string for incoming ones.
         */
        String fkPropertyType;
        String fkPropertyName;
        /**
         * Left null for outgoing keys; for incoming keys it is the lower-camel name of the
         * back-reference, e.g. "user" or "buyer".
         */
        String inversePropertyName;
    }
}
