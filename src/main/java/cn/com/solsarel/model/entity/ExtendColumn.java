/*
 * Maps a bas_extend_column row that describes one added property of a named model. The row holds
 * the property and column names, a DataType stored by enum name, an optional length, an optional
 * foreign-key model and a sort position. The no-arg constructor fills every NOT NULL column, and a
 * column left unspecified gets the String type and position 0. The boolean constructor leaves all
 * fields null. updateTime doubles as the optimistic-lock version, and the integer ext
 * discriminator with value 0, which is also the column default, maps rows to this class.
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
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>扩展字段</p>
 * JpaConfig and CustomModelMemoryClassLoader read bas_extend_column and its model_name column by plain SQL.
 * */
@ApiModel("扩展字段")
@Entity
@Table(name = "bas_extend_column")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ExtendColumn extends EntityBase {

    /**模型名称*/
    @ApiModelProperty("模型名称")
    @Column(name = "model_name", nullable = false)
    protected String modelName;

    /**属性名称*/
    @ApiModelProperty("属性名称")
    @Column(name = "property_name", nullable = false)
    protected String propertyName;

    /**列名*/
    @ApiModelProperty("列名")
    @Column(name = "column_name", nullable = false)
    protected String columnName;

    /**描述*/
    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    /**数据类型*/
    @ApiModelProperty("数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键")
    @Column(name = "data_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected DataType dataType;

    /**长度*/
    @ApiModelProperty("长度")
    @Column(name = "size")
    protected Integer size;

    /**外键模型*/
    @ApiModelProperty("外键模型")
    @Column(name = "fk_model")
    protected String fkModel;

    /**顺序号*/
    @ApiModelProperty("顺序号")
    @Column(name = "order_no", nullable = false)
    protected Integer orderNo;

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

    /**
     * 构造函数
     * */
    public ExtendColumn(){
        // These defaults cover exactly the columns declared nullable = false. description, size
        // and fkModel stay null because their columns allow it.
        modelName = "";
        propertyName = "";
        columnName = "";
        // dataType is stored with EnumType.STRING, so this default is written as the constant's
        // name. Renaming an enum constant would therefore stop existing rows that hold the old
        // name from mapping.
        dataType = DataType.String;
        // orderNo starts at 0 until the caller assigns a position.
        orderNo = 0;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public ExtendColumn(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * These property-name strings must track the field names by hand. modelName names the
         * model that the extension row belongs to.
         */
        public static final String modelName = "modelName";
        public static final String propertyName = "propertyName";
        public static final String columnName = "columnName";
        public static final String description = "description";
        /**
         * Names dataType. Values stored under it are enum constant names, such as String for the
         * default.
         */
        public static final String dataType = "dataType";
        public static final String size = "size";
        /**
         * Names fkModel, a nullable text column that stays null unless the caller sets it.
         */
        public static final String fkModel = "fkModel";
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * Names updateTime, the version attribute. An update made with a stale value fails instead
         * of overwriting the newer row.
         */
        public static final String updateTime = "updateTime";

        /**
         * The private constructor keeps the constants class from being instantiated.
         */
        private Fields() {
        }
    }
}
