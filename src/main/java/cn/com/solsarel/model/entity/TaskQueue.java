/*
 * Persists a queued task as a JPA entity in the bas_task_queue table, using single-table
 * inheritance: the integer discriminator column ext defaults to 0, and this base type is stored
 * with value 0, so subclasses with other values share the same table. Each row names a method to
 * run, carries up to five large-text parameters, and tracks its status, next and last run times,
 * retry count and last result message, along with audit users and times. Lombok generates getters
 * and chainable setters, equals and hashCode that include the superclass, and a Fields class of
 * name constants for the explicitly included fields. updateTime is both the last-modified date and
 * the JPA version, so it also acts as the optimistic-lock value checked on each update. Logs for
 * the task are mapped by the log side's taskQueue field and loaded lazily; they are kept out of
 * JSON and toString, so neither forces that load.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.TaskQueueStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Lob;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
import lombok.experimental.FieldNameConstants;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * 任务队列实体
 */
@ApiModel("任务队列")
@Entity
@Table(name = "bas_task_queue")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext"/*扩展字段(默认为0)*/, discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@FieldNameConstants(asEnum = false, innerTypeName = "Fields", onlyExplicitlyIncluded = true)
public class TaskQueue extends EntityBase {

    /**
     * Used when building a new task to insert, and by JPA when it loads rows. It fills the two
     * non-null columns that have no other default. TaskQueue(boolean) leaves every field null
     * instead, so a probe built from it carries only the values the caller sets.
     */
    public TaskQueue() {
        // method is mapped with nullable = false, so an empty string lets a task saved before its
        // method name is set pass the not-null constraint instead of failing on insert.
        method = "";
        // New tasks start as Pending. status is also not-null and is stored as the enum constant's
        // name (EnumType.STRING), so renaming a TaskQueueStatus constant would leave existing rows
        // with values that no longer map to a constant.
        status = TaskQueueStatus.Pending;
    }

    /**
     * 不设置默认值的构造（用于查询示例）
     */
    public TaskQueue(boolean example) {
    }

    /**
     * 方法名
     */
    @FieldNameConstants.Include
    @ApiModelProperty("方法名")
    @Column(name = "method", nullable = false)
    protected String method;

    /**
     * 方法描述
     */
    @FieldNameConstants.Include
    @ApiModelProperty("方法描述")
    @Column(name = "description")
    protected String description;

    /**
     * 参数1
     */
    @FieldNameConstants.Include
    @ApiModelProperty("参数1")
    @Lob
    @Column(name = "param1")
    protected String param1;

    /**
     * 参数2
     */
    @FieldNameConstants.Include
    @ApiModelProperty("参数2")
    @Lob
    @Column(name = "param2")
    protected String param2;

    /**
     * 参数3
     */
    @FieldNameConstants.Include
    @ApiModelProperty("参数3")
    @Lob
    @Column(name = "param3")
    protected String param3;

    /**
     * 参数4
     */
    @FieldNameConstants.Include
    @ApiModelProperty("参数4")
    @Lob
    @Column(name = "param4")
    protected String param4;

    /**
     * 参数5
     */
    @FieldNameConstants.Include
    @ApiModelProperty("参数5")
    @Lob
    @Column(name = "param5")
    protected String param5;

    /**
     * 状态
     * Pending.未处理
     * Retry.失败待重试
     * Finish.已完成
     * Failed.已失败
     * Cancel.已取消
     */
    @FieldNameConstants.Include
    @ApiModelProperty("状态 Pending.未处理 Retry.失败待重试 Finish.已完成 Failed.已失败 Cancel.已取消 ")
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    protected TaskQueueStatus status;

    /**
     * 下次执行时间
     */
    @FieldNameConstants.Include
    @ApiModelProperty("下次执行时间")
    @Column(name = "next_time")
    protected java.util.Date nextTime;

    /**
     * 重试次数
     */
    @FieldNameConstants.Include
    @ApiModelProperty("重试次数")
    @Column(name = "retry_count")
    protected Integer retryCount;

    /**
     * 上次执行时间
     */
    @FieldNameConstants.Include
    @ApiModelProperty("上次执行时间")
    @Column(name = "last_time")
    protected java.util.Date lastTime;

    /**
     * 上次结果消息
     */
    @FieldNameConstants.Include
    @ApiModelProperty("上次结果消息")
    @Lob
    @Column(name = "last_message")
    protected String lastMessage;

    /**
     * 创建人
     */
    @FieldNameConstants.Include
    @JsonProperty("createUserID")
    @ApiModelProperty("创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**
     * 创建时间
     */
    @FieldNameConstants.Include
    @ApiModelProperty("创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected java.util.Date createTime;

    /**
     * 修改人
     */
    @FieldNameConstants.Include
    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * 修改时间
     */
    @FieldNameConstants.Include
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected java.util.Date updateTime;

    /**
     * 任务日志
     */
    @FieldNameConstants.Include
    @ToString.Exclude
    @JsonIgnore
    @ApiModelProperty(value = "任务队列日志", hidden = true)
    @OneToMany(mappedBy = "taskQueue", fetch = FetchType.LAZY)
    protected List<TaskQueueLog> taskQueueLogEntities;
}
