/*
 * Declares one property that a process definition expects, with a display name, a code, a DataType
 * and whether a value is mandatory, stored in wf_process_property. It uses the same single-table
 * scheme on the integer column ext, and rows of this class carry 0. process_id is written through
 * processId and read through the eager, read-only process association, which stays null instead of
 * raising an error when the referenced row is missing. updateTime serves as both the last-modified
 * audit value and the optimistic-lock version, so saving a stale copy fails.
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
 * 流程属性
 */
@ApiModel(value = "流程属性")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@Entity
@Table(name = "wf_process_property")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
public class ProcessProperty extends EntityBase {
    /**
     * 流程编号
     */
    @JsonProperty("processID")
    @ApiModelProperty(value = "流程编号")
    @Column(name = "process_id", nullable = false)
    protected Long processId;

    /**
     * 属性名称
     */
    @ApiModelProperty(value = "属性名称")
    @Column(name = "property_name", nullable = false)
    protected String propertyName;

    /**
     * 属性代码
     */
    @ApiModelProperty(value = "属性代码")
    @Column(name = "property_code", nullable = false)
    protected String propertyCode;

    /**
     * 数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键
     */
    @ApiModelProperty(value = "数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键")
    @Column(name = "data_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected DataType dataType;

    /**
     * 是否必须
     */
    @ApiModelProperty(value = "是否必须")
    @Column(name = "is_required", nullable = false)
    protected Boolean isRequired;

    /**
     * 创建人
     */
    @JsonProperty("createUserID")
    @ApiModelProperty(value = "创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    /**
     * 修改人
     */
    @JsonProperty("updateUserID")
    @ApiModelProperty(value = "修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * 修改时间
     */
    @ApiModelProperty(value = "修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**
     * 流程
     */
    @ApiModelProperty(value = "流程")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Process process;

    /**
     * Fills every non-null column except process_id with a neutral value (empty name and code,
     * String type, not required), so processId must still be set before the row can be inserted.
     */
    public ProcessProperty() {
        this.propertyName = "";
        this.propertyCode = "";
        this.dataType = DataType.String;
        // isRequired is a Boolean wrapper, so this default matters: without it the non-null
        // is_required column would receive null on insert.
        this.isRequired = false;
    }

    /**
     * Skips all defaults, so every field starts null; this suits a query-by-example probe, where
     * the default matcher ignores null properties and only fields set afterwards filter results.
     */
    public ProcessProperty(boolean example) {
    }

    /**
     * 用于字段名称反射
     */
    public static final class Fields {
        /**
         * Each constant holds the exact Java property name, letting queries and reflection refer
         * to fields without literals; a field rename must be mirrored here or those lookups fail
         * at run time.
         */
        public static final String processId = "processId";
        public static final String propertyName = "propertyName";
        public static final String propertyCode = "propertyCode";
        public static final String dataType = "dataType";
        /**
         * The value keeps the is prefix because Lombok generates getIsRequired and setIsRequired
         * for a Boolean wrapper field, so the property name stays isRequired.
         */
        public static final String isRequired = "isRequired";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * Refers to the association, not the column; writing process_id still goes through
         * processId, because the join column is read-only here.
         */
        public static final String process = "process";
        
        /**
         * A private constructor stops this constants holder from being instantiated.
         */
        private Fields() {
        }
    }
}
