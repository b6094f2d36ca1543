/*
 * Maps one row of bas_custom_table to a JPA entity that pairs a model name with a table name,
 * along with a description and audit columns. The column entities that point at a table through
 * their customTable relation appear here as a lazy inverse list, kept out of JSON and toString so
 * that neither triggers a lazy load. updateTime doubles as the optimistic-lock version, so an
 * update must carry the value last read.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>自定义表</p>
 * JpaConfig and CustomModelMemoryClassLoader read bas_custom_table and its model_name column by plain SQL.
 * */
@ApiModel("自定义表")
@Entity
@Table(name = "bas_custom_table")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class CustomTable extends EntityBase {

    /**模型名称*/
    @ApiModelProperty("模型名称")
    @Column(name = "model_name", nullable = false)
    protected String modelName;

    /**表名*/
    @ApiModelProperty("表名")
    @Column(name = "table_name", nullable = false)
    protected String tableName;

    /**描述*/
    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    /**创建人*/
    @JsonProperty("createUserID")
    @ApiModelProperty("创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**创建时间*/
    @ApiModelProperty("创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    /**修改人*/
    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**修改时间*/
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**自定义表字段*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "自定义表字段", hidden = true)
    @OneToMany(mappedBy = "customTable", fetch = FetchType.LAZY)
    protected List<CustomColumn> customColumnEntities;

    /**
     * 构造函数
     * */
    public CustomTable(){
        // Both not-null columns start as empty strings so that neither is null on insert; the
        // boolean constructor skips this and leaves every field null.
        modelName = "";
        tableName = "";
    }

    /**
     * 构造函数 不设置默认值
     * */
    public CustomTable(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Constants repeat the Java property names: modelName, not the column model_name, is the
         * form that JPA criteria paths and Spring Data sorts expect.
         */
        public static final String modelName = "modelName";
        public static final String tableName = "tableName";
        public static final String description = "description";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is also the Version field, so the persistence provider sets it on each update
         * and rejects a save from a stale copy.
         */
        public static final String updateTime = "updateTime";
        /**
         * customColumnEntities is the inverse side of CustomColumn.customTable; it exists for
         * reading, and adding to it changes no row.
         */
        public static final String customColumnEntities = "customColumnEntities";

        /**
         * The private constructor keeps this holder from being instantiated.
         */
        private Fields() {
        }
    }
}
