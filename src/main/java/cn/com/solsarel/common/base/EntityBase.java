/*
 * JPA mapped superclass shared by the entities, giving each one a Long primary key from a custom
 * generator, auditing through the Spring Data listener, and three transient fields that carry UI
 * and extra data which is never persisted. isEntity tells whether a class sits below this base.
 */
package cn.com.solsarel.common.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Data
@NoArgsConstructor
@ToString(of = "id")
@ApiModel(value = "实体基类")
@FieldNameConstants
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public class EntityBase implements Serializable {
	/**
	 * Ids come from the generator class registered under the name Snowflake, not from a database
	 * sequence.
	 */
	@JsonProperty(value = "id")
	@ApiModelProperty(value = "主键")
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "Snowflake")
	@GenericGenerator(name = "Snowflake", strategy = "cn.com.solsarel.config.IdGeneratorConfig")
	@Column(name = "id")
	protected Long id;
	/**
	 * The transient fields are never written to the table; checked and tableData are still
	 * serialized, but bag is hidden from JSON.
	 */
	@ApiModelProperty(value = "是否选择", hidden = true)
	@Transient
	protected boolean checked;
	@ApiModelProperty(value = "外部表格数据", hidden = true)
	@Transient
	protected ArrayNode tableData;
	@JsonIgnore
	@ApiModelProperty(value = "扩展数据", hidden = true)
	@Transient
	protected JsonNode bag;

	/**
	 * The argument is ignored, so this builds the same empty instance as the no-arg constructor.
	 */
	public EntityBase(boolean example) {
	}

	/**
	 * Walks the superclass chain; EntityBase itself and Object give false, and a class with
	 * EntityBase anywhere above it gives true.
	 */
	public static boolean isEntity(Class<?> clazz) {
		if (clazz.getSuperclass() == null) {
			return false;
		} else if (clazz.getSuperclass().equals(EntityBase.class)) {
			return true;
		} else {
			return isEntity(clazz.getSuperclass());
		}
	}

}
