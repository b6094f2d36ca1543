/*
 * Generates JPA entity classes in memory from table and column metadata stored in the database.
 * For a name listed in customModels, findClass and getClass read bas_custom_table and
 * bas_custom_column over their own JDBC connection, build the bytecode with ASM as a subclass of
 * EntityBase, define the class, and store it in a name cache that both methods check first. Each
 * generated class gets five fixed id and audit fields, the configured columns, accessors, and an
 * eager many-to-one field for each column that names a foreign-key model; that model's class is
 * resolved through getClass first. extendModelClass rewrites existing class bytes with
 * ExtendFieldVisitor, using bas_extend_column rows.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.CustomColumn;
import cn.com.solsarel.model.entity.CustomTable;
import cn.com.solsarel.model.entity.ExtendColumn;
import cn.com.solsarel.model.enums.DataType;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

public class CustomModelMemoryClassLoader extends ClassLoader {
    private final static Logger log = LoggerFactory.getLogger(CustomModelMemoryClassLoader.class);
    private final DataSourceProperties dataSourceProperties;
    /**
     * Fully qualified names this loader generates itself. A name matches only by exact equality,
     * and its simple name is the model_name looked up in bas_custom_table.
     */
    private final List<String> customModels;
    private final List<String> extendModels;
    /**
     * Classes already defined here, keyed by full name. A loader cannot define the same name
     * twice, so both lookup methods consult this map before generating anything.
     */
    private final Map<String, Class<?>> cache = new HashMap<>(10);

    public CustomModelMemoryClassLoader(DataSourceProperties dataSourceProperties, List<String> customModels, List<String> extendModels) {
        // The parent is the loader of this class, so loadClass asks it first and reaches findClass
        // only for names the parent cannot resolve.
        super(CustomModelMemoryClassLoader.class.getClassLoader());
        this.dataSourceProperties = dataSourceProperties;
        this.customModels = customModels;
        this.extendModels = extendModels;
    }

    /**
     * Reached from loadClass after the parent has failed. A cached class is returned at once and a
     * listed custom model is generated and defined. Any other name goes to ClassLoader.findClass,
     * which throws ClassNotFoundException.
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (cache.containsKey(name)) {
            return cache.get(name);
        }
        if (customModels.stream().anyMatch(x -> x.equals(name))) {
            // The text after the last dot, e.g. a.b.model.entity.Order gives Order; a name without
            // a dot is used whole, because lastIndexOf returns -1.
            String modelName = name.substring(name.lastIndexOf(".") + 1);
            try {
                log.info("loading customModel " + modelName);
                byte[] classData = getCustomModelClass(modelName);
                Class<?> clazz = defineClass(name, classData, 0, classData.length);
                log.info("loaded customModel " + modelName);
                cache.put(name, clazz);
                return clazz;
            } catch (Exception exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
        return super.findClass(name);
    }

    /**
     * 加载自定义模型class，不经过双亲委派；其他class交由线程上下文类加载器加载
     *
     * @param name 类名称
     * @return 加载的class
     * @throws ClassNotFoundException 类不存在
     */
    public Class<?> getClass(String name) throws ClassNotFoundException {
        Class<?> loadedClass;
        if (cache.containsKey(name)) {
            return cache.get(name);
        }
        // Unlike findClass, this path skips parent delegation, so a listed name is defined here
        // even if the parent could load it. genCustomClass calls this to obtain foreign-key target
        // classes while a class is still being built.
        if (customModels.stream().anyMatch(x -> x.equals(name))) {
            String modelName = name.substring(name.lastIndexOf(".") + 1);
            byte[] classData = getCustomModelClass(modelName);
            loadedClass = defineClass(name, classData, 0, classData.length);
            cache.put(name, loadedClass);
            return loadedClass;
        } else {
            // 其他class交由线程上下文类加载器加载
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            return classLoader.loadClass(name);
        }
    }

    /**
     * The bytes pass through ExtendFieldVisitor into a ClassWriter seeded with the reader, so
     * parts the visitor does not change are copied over. Any SQLException, including a failed
     * connection, becomes the connection-missing AppException.
     */
    private byte[] extendModelClass(String modelName, byte[] classData) {
        List<ExtendColumn> extendColumns;
        try (Connection connection = DriverManager.getConnection(dataSourceProperties.getUrl(), dataSourceProperties.getUsername(), dataSourceProperties.getPassword())) {
            try (PreparedStatement statement = connection.prepareStatement("select * from bas_extend_column where model_name = ?")) {
                statement.setString(1, modelName);
                try (ResultSet resultSet = statement.executeQuery()) {
                    extendColumns = Utility.resultSetToList(resultSet, ExtendColumn.class);
                }
            }
        } catch (SQLException exception) {
            throw new AppException("Server_Setting_Db_Connection_Missing");
        }
        ClassReader classReader = new ClassReader(classData);
        // ASM recomputes stack map frames and max sizes, so added or altered members need no
        // hand-written frame data.
        ClassWriter classWriter = new ClassWriter(classReader, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        ExtendFieldVisitor extendFieldVisitor = new ExtendFieldVisitor(classWriter, modelName, extendColumns);
        classReader.accept(extendFieldVisitor, 0);
        return classWriter.toByteArray();
    }

    /**
     * Opens its own connection through DriverManager, reads the table row for the model and then
     * all of that row's columns, and turns them into class bytes. A missing row throws
     * Server_Model_Not_Exist with the model name; any SQL error becomes
     * Server_Setting_Db_Connection_Missing.
     */
    private byte[] getCustomModelClass(String modelName) {
        CustomTable customTable;
        List<CustomColumn> customColumns;
        try (Connection connection = DriverManager.getConnection(dataSourceProperties.getUrl(), dataSourceProperties.getUsername(), dataSourceProperties.getPassword())) {
            try (PreparedStatement statement = connection.prepareStatement("select * from bas_custom_table where model_name = ?")) {
                statement.setString(1, modelName);
                try (ResultSet resultSet = statement.executeQuery()) {
                    List<CustomTable> tables = Utility.resultSetToList(resultSet, CustomTable.class);
                    if (tables.size() == 0) {
                        throw new AppException("Server_Model_Not_Exist", modelName);
                    }
                    // If several rows share the model name, only the first one returned is used.
                    customTable = tables.get(0);
                }
            }
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("select * from bas_custom_column where custom_table_id = " + customTable.getId())) {
                    customColumns = Utility.resultSetToList(resultSet, CustomColumn.class);
                }
            }
        } catch (SQLException exception) {
            throw new AppException("Server_Setting_Db_Connection_Missing");
        }
        ClassWriter classWriter = genCustomClass(customTable, customColumns);
        return classWriter.toByteArray();
    }

    /**
     * Emits a public Java 8 class that extends EntityBase, with a no-argument constructor that
     * only calls super(). Fields are written in a fixed order, each with annotations and a getter
     * and setter, and an object field follows each foreign-key column.
     */
    private ClassWriter genCustomClass(CustomTable customTable, List<CustomColumn> customColumns) {
        // Internal names use slashes, e.g. base package a.b and model Order give
        // a/b/model/entity/Order.
        String className = Constant.BASE_PACKAGE.replaceAll("\\.", "/") + "/model/entity/" + customTable.getModelName();
        String baseClassPath = EntityBase.class.getName().replaceAll("\\.", "/");
        // Adding the two flags equals OR-ing them, because they are distinct bits.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_FRAMES + ClassWriter.COMPUTE_MAXS);
        classWriter.visit(Opcodes.V1_8,
                Opcodes.ACC_PUBLIC, className, null, baseClassPath,
                null);

        {
            // add class annotations
            // 添加注解@ApiModel
            {
                AnnotationVisitor annotationVisitor = classWriter.visitAnnotation(Type.getDescriptor(ApiModel.class), true);
                annotationVisitor.visit("value", customTable.getDescription());
                annotationVisitor.visitEnd();
            }
            // 添加注解@Entity
            classWriter.visitAnnotation(Type.getDescriptor(Entity.class), true);
            // 添加注解@Table(name="")
            {
                AnnotationVisitor annotationVisitor = classWriter.visitAnnotation(Type.getDescriptor(Table.class), true);
                annotationVisitor.visit("name", customTable.getTableName());
                annotationVisitor.visitEnd();
            }

            // add default constructor
            MethodVisitor methodVisitor = classWriter.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            // 添加Instruction:加载this(第0个局部变量)
            methodVisitor.visitVarInsn(Opcodes.ALOAD, 0);
            // 添加Instruction:调用父类初始化方法
            methodVisitor.visitMethodInsn(Opcodes.INVOKESPECIAL, baseClassPath, "<init>", "()V", false);
            // 添加Instruction:返回void
            methodVisitor.visitInsn(Opcodes.RETURN);
            // The writer computes max stack and locals itself, so these arguments are ignored; one
            // slot each is what aload_0 needs anyway.
            methodVisitor.visitMaxs(1, 1);
            methodVisitor.visitEnd();
        }
        // JSON property order counter, starting at 1 and shared by plain and object fields. The
        // fixed fields take 1 to 5 and custom columns start at 6.
        int index = 1;
        List<CustomColumn> fieldCustomColumns = customColumns.stream().filter(x -> x.getCustomTableId().equals(customTable.getId())).sorted(Comparator.comparingInt(CustomColumn::getOrderNo)).collect(Collectors.toList());
        // Each insert goes to position 0, so the final order is the reverse of these lines: id,
        // createUserID, createTime, updateUserID, updateTime, then the custom columns sorted by
        // orderNo.
        fieldCustomColumns.add(0, new CustomColumn().setPropertyName("updateTime").setColumnName("update_time").setDataType(DataType.DateTime).setDescription("修改时间"));
        fieldCustomColumns.add(0, new CustomColumn().setPropertyName("updateUserID").setColumnName("update_user_id").setDataType(DataType.ID).setDescription("修改人"));
        fieldCustomColumns.add(0, new CustomColumn().setPropertyName("createTime").setColumnName("create_time").setDataType(DataType.DateTime).setDescription("创建时间"));
        fieldCustomColumns.add(0, new CustomColumn().setPropertyName("createUserID").setColumnName("create_user_id").setDataType(DataType.ID).setDescription("创建人"));
        fieldCustomColumns.add(0, new CustomColumn().setPropertyName("id").setColumnName("id").setDataType(DataType.ID).setDescription("主键"));
        for (CustomColumn customColumn : fieldCustomColumns) {
            String jsonPropertyName = customColumn.getPropertyName();
            String propertyName = jsonPropertyName;
            // A trailing ID becomes Id in the Java field name while the JSON name keeps ID, e.g.
            // createUserID gives field createUserId. That is why the switch below matches
            // createUserId and updateUserId.
            if (propertyName.endsWith("ID")) {
                propertyName = propertyName.substring(0, propertyName.length() - 2) + "Id";
            }
            String descriptor = Utility.getDescriptor(customColumn.getDataType());
            // updateTime alone is typed java.sql.Timestamp, whatever descriptor the DateTime
            // mapping gives; it is also the field marked @Version below.
            if ("updateTime".equals(propertyName)) {
                descriptor = Type.getDescriptor(Timestamp.class);
            }
            // add class fields
            // 添加私有属性fieldName
            FieldVisitor fieldVisitor = classWriter.visitField(Opcodes.ACC_PRIVATE, propertyName, descriptor, null, null);
            // 添加注解@JsonProperty(index="",value="")
            {
                AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(JsonProperty.class), true);
                annotationVisitor.visit("index", index++);
                annotationVisitor.visit("value", jsonPropertyName);
                annotationVisitor.visitEnd();
            }
            // 添加注解@Column(name="")
            {
                AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(Column.class), true);
                annotationVisitor.visit("name", customColumn.getColumnName());
                annotationVisitor.visitEnd();
            }
            // add default annotations
            String description = customColumn.getDescription();
            switch (propertyName) {
                case "id":
                    description = "主键";
                    // 添加注解@Id
                    fieldVisitor.visitAnnotation(Type.getDescriptor(Id.class), true);
                    // 添加注解@GeneratedValue
                    {
                        // The generator name Snowflake must match the @GenericGenerator name
                        // below, which binds it to the IdGeneratorConfig class.
                        AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(GeneratedValue.class), true);
                        annotationVisitor.visitEnum("strategy", Type.getDescriptor(GenerationType.class), "SEQUENCE");
                        annotationVisitor.visit("generator", "Snowflake");
                        annotationVisitor.visitEnd();
                    }
                    // 添加注解@GenericGenerator
                    {
                        AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(GenericGenerator.class), true);
                        annotationVisitor.visit("name", "Snowflake");
                        annotationVisitor.visit("strategy", "cn.com.solsarel.config.IdGeneratorConfig");
                        annotationVisitor.visitEnd();
                    }
                    break;
                case "createUserId":
                    description = "创建人";
                    // 添加注解@CreatedBy
                    fieldVisitor.visitAnnotation(Type.getDescriptor(CreatedBy.class), true);
                    break;
                case "createTime":
                    description = "创建时间";
                    // 添加注解@CreatedDate
                    fieldVisitor.visitAnnotation(Type.getDescriptor(CreatedDate.class), true);
                    break;
                case "updateUserId":
                    description = "修改人";
                    // 添加注解@LastModifiedBy
                    fieldVisitor.visitAnnotation(Type.getDescriptor(LastModifiedBy.class), true);
                    break;
                case "updateTime":
                    description = "修改时间";
                    // 添加注解@LastModifiedDate
                    fieldVisitor.visitAnnotation(Type.getDescriptor(LastModifiedDate.class), true);
                    // 添加注解@Version
                    fieldVisitor.visitAnnotation(Type.getDescriptor(Version.class), true);
                    break;
            }
            // 添加注解@ApiModelProperty
            {
                AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(ApiModelProperty.class), true);
                annotationVisitor.visit("value", description);
                annotationVisitor.visitEnd();
            }
            fieldVisitor.visitEnd();

            // add get method
            Utility.addGetMethod(classWriter, className, propertyName, descriptor);

            // add set method
            Utility.addSetMethod(classWriter, className, propertyName, descriptor);

            // For a column that names a foreign-key model, an object field is added, named by
            // dropping a trailing ID from the original property name, e.g. customerID gives
            // customer.
            if (!StringUtils.isEmpty(customColumn.getFkModel())) {
                String fkPropertyName = customColumn.getPropertyName();
                if (fkPropertyName.endsWith("ID")) {
                    fkPropertyName = fkPropertyName.substring(0, fkPropertyName.length() - 2);
                }
                String fkDescriptor;
                try {
                    // A self-reference uses this class's own descriptor, because the class is
                    // still being written and cannot be loaded yet. Other targets are loaded
                    // through getClass, which generates them first if they are custom models.
                    fkDescriptor = customColumn.getFkModel().equals(customTable.getModelName())
                            ? "L" + className + ";"
                            : Type.getDescriptor(getClass(Constant.BASE_PACKAGE + ".model.entity." + customColumn.getFkModel()));
                } catch (ClassNotFoundException exception) {
                    throw new AppException("Server_Model_Not_Exist", customColumn.getFkModel());
                }
                // Takes the next index, so the object field's JSON position directly follows its
                // id column, e.g. column at 6, object field at 7, next column at 8.
                addFkField(classWriter, index++, customColumn.getColumnName(), description, fkPropertyName, fkDescriptor);
                // add get method
                Utility.addGetMethod(classWriter, className, fkPropertyName, fkDescriptor);

                // add set method
                Utility.addSetMethod(classWriter, className, fkPropertyName, fkDescriptor);
            }
        }
        classWriter.visitEnd();
        return classWriter;
    }

    /**
     * The object field is joined on the same column as the scalar id field, with insertable and
     * updatable false, so only the scalar field writes that column. JsonProperty sets only index,
     * so the JSON name is the field name.
     */
    private void addFkField(ClassWriter classWriter, int index, String columnName, String description, String fkPropertyName, String fkDescriptor) {
        FieldVisitor fieldVisitor = classWriter.visitField(Opcodes.ACC_PRIVATE, fkPropertyName, fkDescriptor, null, null);
        {
            AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(JsonProperty.class), true);
            annotationVisitor.visit("index", index);
            annotationVisitor.visitEnd();
        }
        {
            AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(ApiModelProperty.class), true);
            annotationVisitor.visit("value", description);
            annotationVisitor.visitEnd();
        }
        {
            AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(ManyToOne.class), true);
            annotationVisitor.visitEnum("fetch", Type.getDescriptor(FetchType.class), "EAGER");
            annotationVisitor.visitEnd();
        }
        {
            AnnotationVisitor annotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(JoinColumn.class), true);
            annotationVisitor.visit("name", columnName);
            annotationVisitor.visit("referencedColumnName", "id");
            annotationVisitor.visit("insertable", false);
            annotationVisitor.visit("updatable", false);
            annotationVisitor.visitEnd();
        }
        fieldVisitor.visitEnd();
    }
}
