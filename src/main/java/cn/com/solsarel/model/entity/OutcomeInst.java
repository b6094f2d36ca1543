/*
 * A JPA entity for rows of wf_outcome_inst, each holding one outcome for one activity instance.
 * Single-table inheritance uses the integer column ext, and this base type is stored with
 * discriminator 0. The scalar ids activityInstId and outcomeId are what get written. The
 * activityInst and outcome associations map the same columns with insertable and updatable set to
 * false, so they are read-only views loaded eagerly by a separate SELECT, and they come back null
 * when the referenced row is missing. Setting the id changes the link; replacing the association
 * object is never persisted. When Spring Data auditing is active, the audit fields are filled on
 * save. updateTime is also the @Version field, so each update checks and advances that timestamp,
 * and a write from a stale copy fails optimistic locking. Lombok generates chained setters that
 * return this, and equals and hashCode that include EntityBase state. JSON renames the id
 * properties with an upper-case ID suffix, for example activityInstID.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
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
 * 结果实例
 */

@ApiModel(value = "结果实例")
@Entity
@Table(name = "wf_outcome_inst")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class OutcomeInst extends EntityBase {
    /**
     * 流程实例编号
     */
    @JsonProperty(value = "activityInstID")
    @ApiModelProperty(value = "流程实例编号")
    @Column(name = "activity_inst_id", nullable = false)
    protected Long activityInstId;

    /**
     * 结果编号
     */
    @JsonProperty(value = "outcomeID")
    @ApiModelProperty(value = "结果编号")
    @Column(name = "outcome_id", nullable = false)
    protected Long outcomeId;

    /**
     * 创建人
     */
    @JsonProperty(value = "createUserID")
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
    @JsonProperty(value = "updateUserID")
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
    @JoinColumn(name = "activity_inst_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ActivityInst activityInst;

    /**
     * 结果
     */
    @ApiModelProperty(value = "结果")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "outcome_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Outcome outcome;

    /**
     * 字段名常量
     */
    public static final class Fields {

        /**
         * 流程实例编号
         */
        public static final String activityInstId = "activityInstId";

        /**
         * 结果编号
         */
        public static final String outcomeId = "outcomeId";

        /**
         * 创建人
         */
        public static final String createUserId = "createUserId";

        /**
         * 创建时间
         */
        public static final String createTime = "createTime";

        /**
         * 修改人
         */
        public static final String updateUserId = "updateUserId";

        /**
         * 修改时间
         */
        public static final String updateTime = "updateTime";

        /**
         * 流程实例
         */
        public static final String activityInst = "activityInst";

        /**
         * 结果
         */
        public static final String outcome = "outcome";

        /**
         * The private constructor keeps this constant holder from being instantiated. Each
         * constant must equal the Java field name, not the column name or the JSON name, because
         * it is used as an entity property name. For example, outcomeId stays "outcomeId" even
         * though the column is outcome_id and the JSON key is outcomeID. Renaming a field
         * therefore means updating its constant here as well.
         */
        private Fields() {
        }
    }

    /**
     * Instantiates a new Outcome inst entity.
     */
    public OutcomeInst() {

    }

    /**
     *
     * @param example
     * 例子参数仅用于区分构造函数
     */
    public OutcomeInst(boolean example) {
    }

}
