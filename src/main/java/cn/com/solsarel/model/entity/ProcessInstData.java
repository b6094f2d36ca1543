/*
 * Persists one named value of a running process instance in wf_process_inst_data, stored as text
 * with a DataType tag that tells readers how to interpret it. The class uses single-table
 * inheritance keyed by the integer column ext, and rows written through this class get 0, so any
 * subclass shares the same table with its own value. process_inst_id is mapped twice:
 * processInstId is the writable column, while processInst is a read-only eager association over
 * the same column, loaded by a separate select and left null when no matching row exists.
 * updateTime doubles as the audit timestamp and the optimistic-lock version.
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
 * 流程数据
 */
@ApiModel(value = "流程数据")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@Entity
@Table(name = "wf_process_inst_data")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
public class ProcessInstData extends EntityBase {
    /**
     * 流程实例编号
     */
    @JsonProperty("processInstID")
    @ApiModelProperty(value = "流程实例编号")
    @Column(name = "process_inst_id", nullable = false)
    protected Long processInstId;

    /**
     * 数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键
     */
    @ApiModelProperty(value = "数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键")
    @Column(name = "data_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected DataType dataType;

    /**
     * 属性代码
     */
    @ApiModelProperty(value = "属性代码")
    @Column(name = "property_code", nullable = false)
    protected String propertyCode;

    /**
     * 属性值
     */
    @ApiModelProperty(value = "属性值")
    @Column(name = "property_value")
    protected String propertyValue;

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
     * 流程实例
     */
    @ApiModelProperty(value = "流程实例")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_inst_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessInst processInst;

    /**
     * Defaults keep the non-null columns data_type and property_code filled, so processInstId is
     * the only non-null column a caller must still set before insert; propertyValue stays null,
     * which its nullable column allows.
     */
    public ProcessInstData() {
        this.dataType = DataType.String;
        this.propertyCode = "";
    }

    /**
     * Leaves every field null and skips the defaults above; as a Spring Data query-by-example
     * probe with the default matcher, which ignores null properties, only fields set afterwards
     * take part in the match.
     */
    public ProcessInstData(boolean example) {
    }

    /**
     * 用于字段名称反射
     */
    public static final class Fields {
        /**
         * Each constant equals the Java property name it mirrors, so code can name fields in
         * queries or reflection without string literals; renaming a field without updating its
         * constant breaks those lookups only at run time.
         */
        public static final String processInstId = "processInstId";
        public static final String dataType = "dataType";
        public static final String propertyCode = "propertyCode";
        public static final String propertyValue = "propertyValue";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * Because updateTime is the version property, a save from a copy whose updateTime no
         * longer matches the stored row is rejected as stale.
         */
        public static final String updateTime = "updateTime";
        /**
         * Names the read-only association; setting processInst alone never writes process_inst_id,
         * since the join column is neither insertable nor updatable through it.
         */
        public static final String processInst = "processInst";
        
        /**
         * A private constructor keeps this holder of constants from being instantiated.
         */
        private Fields() {
        }
    }
}
