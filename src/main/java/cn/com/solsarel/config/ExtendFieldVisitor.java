/*
 * An ASM class visitor that, while a model class is being rewritten, appends one private field per
 * ExtendColumn. Each field carries @JsonProperty, @Column and @ApiModelProperty annotations and
 * gets a getter and setter built by Utility. The additions happen in visitEnd, after the class's
 * own members have passed through and just before the end is forwarded.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.ExtendColumn;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Column;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ExtendFieldVisitor extends ClassVisitor {

	ClassVisitor classVisitor;

	String modelName;

	List<ExtendColumn> extendColumns;

	public ExtendFieldVisitor(ClassVisitor classVisitor, String modelName, List<ExtendColumn> extendColumns) {
		super(Opcodes.ASM8, classVisitor);
		this.classVisitor = classVisitor;
		this.modelName = modelName;
		this.extendColumns = extendColumns;
	}

	@Override
	public void visitEnd() {
		// With a null or empty column list the class passes through unchanged.
		if (extendColumns != null && extendColumns.size() > 0) {
			// Slash-separated internal class name, BASE_PACKAGE with dots replaced by slashes plus
			// "/model/entity/" and modelName, handed to the accessor builders.
			String className = Constant.BASE_PACKAGE.replaceAll("\\.", "/") + "/model/entity/" + modelName;
			// The JSON property index starts at 50 and rises by one per column: the first
			// extension field gets 50, the second 51.
			int index = 50;
			for (ExtendColumn extendColumn : extendColumns) {
				String jsonPropertyName = extendColumn.getPropertyName();
				String propertyName = jsonPropertyName;
				// A property ending in "ID" gets a Java field name ending in "Id" (deptID becomes
				// deptId), while @JsonProperty keeps deptID as the JSON name.
				if (propertyName.endsWith("ID")) {
					propertyName = propertyName.substring(0, propertyName.length() - 2) + "Id";
				}
				String descriptor = Utility.getDescriptor(extendColumn.getDataType());
				// Fields are written straight to the wrapped visitor, the same one handed to
				// super.
				FieldVisitor fieldVisitor = classVisitor.visitField(Opcodes.ACC_PRIVATE, propertyName, descriptor, null,
						null);
				// 添加注解 @JsonProperty
				AnnotationVisitor jsonFieldAnnotationVisitor = fieldVisitor
						.visitAnnotation(Type.getDescriptor(JsonProperty.class), true);
				jsonFieldAnnotationVisitor.visit("index", index++);
				jsonFieldAnnotationVisitor.visit("value", jsonPropertyName);
				jsonFieldAnnotationVisitor.visitEnd();
				// 添加注解 @Column
				AnnotationVisitor columnAnnotationVisitor = fieldVisitor.visitAnnotation(Type.getDescriptor(Column.class),
						true);
				columnAnnotationVisitor.visit("name", extendColumn.getColumnName());
				columnAnnotationVisitor.visitEnd();
				// 添加注解 @ApiModelProperty
				String description = extendColumn.getDescription();
				AnnotationVisitor apiModelPropertyAnnotationVisitor = fieldVisitor
						.visitAnnotation(Type.getDescriptor(ApiModelProperty.class), true);
				apiModelPropertyAnnotationVisitor.visit("value", description);
				apiModelPropertyAnnotationVisitor.visitEnd();
				// 访问属性结束
				fieldVisitor.visitEnd();

				// 字段的get方法
				Utility.addGetMethod(classVisitor, className, propertyName, descriptor);

				// 字段的set方法
				Utility.addSetMethod(classVisitor, className, propertyName, descriptor);
			}
		}
		// Forwarded last because ASM requires every field and method to be visited before
		// visitEnd.
		super.visitEnd();
	}
}
