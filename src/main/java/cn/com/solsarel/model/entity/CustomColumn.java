/*
 * JPA entity for rows of bas_custom_column, describing one column of a custom table: its property
 * and column names, data type, length, description, foreign-key model and display order.
 * Single-table inheritance puts subclasses in the same table, told apart by the integer
 * discriminator column ext, which defaults to 0, the value for this base class. The creator,
 * creation-time, modifier and modification-time fields are marked for Spring Data auditing.
 * updateTime also serves as the JPA version, so optimistic locking compares this timestamp on
 * update. The customTable association maps the same custom_table_id column read-only, so only
 * customTableId writes the link, and a missing table row yields null rather than an error.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.DataType;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * 自定义表字段
 **/
@ApiModel("自定义表字段")
@Data
@Entity
@Table(name = "bas_custom_column")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CustomColumn extends EntityBase {
    /**
     * 自定义表编号
     */
    @JsonProperty("customTableID")
    @ApiModelProperty("自定义表编号")
    @Column(name = "custom_table_id", nullable = false)
    protected Long customTableId;

    /**
     * 属性名
     */
    @ApiModelProperty("属性名")
    @Column(name = "property_name", nullable = false)
    protected String propertyName;

    /**
     * 字段名
     */
    @ApiModelProperty("字段名")
    @Column(name = "column_name", nullable = false)
    protected String columnName;

    /**
     * 数据类型
     */
    @ApiModelProperty(
            "数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键")
    @Column(name = "data_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected DataType dataType;

    /**
     * 长度
     */
    @ApiModelProperty("长度")
    @Column(name = "size")
    protected Integer size;

    /**
     * 描述
     */
    @ApiModelProperty("描述")
    @Column(name = "description", nullable = false)
    protected String description;

    /**
     * 外键模型
     */
    @ApiModelProperty("外键模型")
    @Column(name = "fk_model")
    protected String fkModel;

    /**
     * 顺序号
     */
    @ApiModelProperty("顺序号")
    @Column(name = "order_no")
    protected Integer orderNo;

    /**
     * 创建人
     */
    @JsonProperty("createUserID")
    @ApiModelProperty("创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    /**
     * 修改人
     */
    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * 修改时间
     */
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**
     * 自定义表
     */
    @ApiModelProperty("自定义表")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "custom_table_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected CustomTable customTable;

    /**
     * Fills propertyName, columnName and description with empty strings and dataType with String,
     * so a fresh entity meets the nullable=false constraints on those columns. customTableId is
     * also non-null in the database but stays null here, so it must be set before saving. size,
     * fkModel and orderNo stay null.
     */
    public CustomColumn() {
        super();
        this.propertyName = "";
        this.columnName = "";
        this.dataType = DataType.String;
        this.description = "";
    }

    /**
     * 不设置默认值，所有字段保持为 null
     */
    public CustomColumn(boolean example) {
    }

    /**
     * String constants equal to each mapped field name, such as customTableId = "customTableId",
     * so callers can name properties in queries or sorts without literals. Renaming a field means
     * changing its constant too, since nothing ties them together.
     */
    public static final class Fields {
        public static final String customTableId = "customTableId";
        public static final String propertyName = "propertyName";
        public static final String columnName = "columnName";
        public static final String dataType = "dataType";
        public static final String size = "size";
        public static final String description = "description";
        public static final String fkModel = "fkModel";
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        public static final String customTable = "customTable";

        /**
         * The private constructor stops instances of this holder, which only carries constants.
         */
        private Fields() {
        }
    }
}
