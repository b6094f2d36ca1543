/*
 * A JPA entity for bas_plan_job, storing one scheduled job. It holds the job code, a display name,
 * a schedule string and the disabled flag. It also holds the outcome of the latest run: start and
 * finish times, a success flag and a running flag. Mapping follows the same single-table pattern
 * as the other entities, with ext defaulting to 0, and the same auditing fields. updateTime
 * doubles as the optimistic-lock version, so concurrent updates to the same job row conflict
 * instead of silently overwriting each other. The log list is the inverse side of a relation owned
 * by PlanJobLog through its planJob property. That list is loaded lazily, hidden from JSON and
 * left out of toString, so serializing or printing a job never pulls in its logs. Any change to
 * the link must be made on the PlanJobLog side to be stored.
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
 * 计划任务
 */
@ApiModel(value = "计划任务")
@Entity
@Table(name = "bas_plan_job")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class PlanJob extends EntityBase {
    /**
     * 代码
     */
    @ApiModelProperty(value = "代码")
    @Column(name = "job", nullable = false)
    protected String job;

    /**
     * 名称
     */
    @ApiModelProperty(value = "名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**
     * 计划
     */
    @ApiModelProperty(value = "计划")
    @Column(name = "schedule")
    protected String schedule;

    /**
     * 最后开始时间
     */
    @ApiModelProperty(value = "最后开始时间")
    @Column(name = "last_start_time")
    protected Date lastStartTime;

    /**
     * 最后完成时间
     */
    @ApiModelProperty(value = "最后完成时间")
    @Column(name = "last_finish_time")
    protected Date lastFinishTime;

    /**
     * 是否成功
     */
    @ApiModelProperty(value = "是否成功")
    @Column(name = "last_is_success")
    protected Boolean lastIsSuccess;

    /**
     * 正在执行
     */
    @ApiModelProperty(value = "正在执行")
    @Column(name = "is_running")
    protected Boolean isRunning;

    /**
     * 是否禁用
     */
    @ApiModelProperty(value = "是否禁用")
    @Column(name = "is_disabled", nullable = false)
    protected Boolean isDisabled;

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
     * 计划任务日志
     */
    @JsonIgnore
    @ApiModelProperty(value = "计划任务日志", hidden = true)
    @OneToMany(mappedBy = "planJob", fetch = FetchType.LAZY)
    @ToString.Exclude
    protected List<PlanJobLog> planJobLogEntities;


    /**
     * 字段名常量
     */
    public static final class Fields {

        /**
         * 代码
         */
        public static final String job = "job";

        /**
         * 名称
         */
        public static final String name = "name";

        /**
         * 计划
         */
        public static final String schedule = "schedule";

        /**
         * 最后开始时间
         */
        public static final String lastStartTime = "lastStartTime";

        /**
         * 最后完成时间
         */
        public static final String lastFinishTime = "lastFinishTime";

        /**
         * 是否成功
         */
        public static final String lastIsSuccess = "lastIsSuccess";

        /**
         * 正在执行
         */
        public static final String isRunning = "isRunning";

        /**
         * 是否禁用
         */
        public static final String isDisabled = "isDisabled";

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
         * 计划任务日志
         */
        public static final String planJobLogEntities = "planJobLogEntities";

        /**
         * A private constructor makes this a holder of property-name strings only. Each value must
         * match its Java field exactly, including planJobLogEntities for the log collection. A
         * mismatch would only surface at run time, when a query or sort refers to a property that
         * does not exist.
         */
        private Fields() {
        }
    }

    /**
     * Instantiates a new Plan job entity.
     */
    public PlanJob() {
        // job and name are mapped with nullable set to false. Starting them as empty strings lets
        // a new instance be saved without violating those constraints when the caller never sets
        // them.
        this.job = "";
        // An empty name passes the not-null column rule, but nothing here checks that it is
        // non-blank.
        this.name = "";
        // A new job starts enabled, which also satisfies the not-null is_disabled column.
        // schedule, the last-run fields and isRunning stay null until set. PlanJob(boolean), by
        // contrast, leaves every field null, including job, name and isDisabled.
        this.isDisabled = false;
    }

    /**
     *
     * @param example
     * 例子参数仅用于区分构造函数
     */
    public PlanJob(boolean example) {
    }

}
