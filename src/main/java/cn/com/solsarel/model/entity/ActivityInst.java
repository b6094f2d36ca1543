/*
 * JPA entity for rows of wf_activity_inst, one per activity instance of a process instance, using
 * single-table inheritance where the integer column ext tells the types apart (0 for this base
 * type, default 0 in the schema). The plain id fields processInstId and activityId are the
 * writable foreign-key columns, while the processInst and activity associations map the same
 * columns read-only and are loaded eagerly by separate selects. Setters are written out by hand
 * and return this, so calls can be chained; Lombok's @Data then adds only equals, hashCode and the
 * like. The no-arg constructor fills the required start time and status, while the boolean
 * constructor leaves every field null for use as a query example.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ActivityStatus;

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
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * 活动实例
 */
@ApiModel("活动节点实例")
@Entity
@Table(name = "wf_activity_inst")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@FieldNameConstants
@EqualsAndHashCode(callSuper = true)
@ToString
public class ActivityInst extends EntityBase {
    /**
     * Writable side of process_inst_id, which is required; JSON names it processInstID, and the
     * processInst association below reads the same column.
     */
    @JsonProperty("processInstID")
    @ApiModelProperty("流程实例编号")
    @Column(name = "process_inst_id", nullable = false)
    protected Long processInstId;

    /**
     * Writable side of activity_id, which is required; the activity association below is read-only
     * over this column, so the link is changed only through this id.
     */
    @JsonProperty("activityID")
    @ApiModelProperty("活动节点编号")
    @Column(name = "activity_id", nullable = false)
    protected Long activityId;

    /**
     * Nullable column, so instances stored without it keep null here.
     */
    @JsonProperty("parallelActivityInstID")
    @ApiModelProperty("并行开始活动实例编号")
    @Column(name = "parallel_activity_inst_id")
    protected Long parallelActivityInstId;

    /**
     * Required column; the no-arg constructor sets it to the moment of construction, while the
     * example constructor leaves it null so it does not narrow a query.
     */
    @ApiModelProperty("启动时间")
    @Column(name = "start_time", nullable = false)
    protected Date startTime;

    @ApiModelProperty("完成时间")
    @Column(name = "finish_time")
    protected Date finishTime;

    /**
     * Boxed Boolean in a nullable column, so null (never set) stays distinct from false.
     */
    @ApiModelProperty("是否退回")
    @Column(name = "is_back")
    protected Boolean isBack;

    /**
     * Several instance ids joined by commas into one string; callers split and join it themselves,
     * and null means the column is empty.
     */
    @ApiModelProperty("前置活动实例编号（逗号分隔）")
    @Column(name = "pre_activity_inst_ids")
    protected String preActivityInstIds;

    /**
     * Comma-separated ids in the same format as preActivityInstIds.
     */
    @ApiModelProperty("并行等待中的实例编号（逗号分隔）")
    @Column(name = "waiting_activity_inst_ids")
    protected String waitingActivityInstIds;

    /**
     * Stored as the enum constant's name, so renaming a constant breaks reading existing rows
     * while reordering constants does not.
     */
    @ApiModelProperty("活动节点状态 Pending.待处理 Finished.已完成 Closed.已关闭 Pass.已跳过 ")
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ActivityStatus status;

    @JsonProperty("createUserID")
    @CreatedBy
    @ApiModelProperty("创建人")
    @Column(name = "create_user_id")
    protected Long createUserId;

    @CreatedDate
    @ApiModelProperty("创建时间")
    @Column(name = "create_time")
    protected Date createTime;

    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * Serves as both the last-modified time and the JPA optimistic-lock version: an update is
     * checked against the previously read value, and a row changed in between makes the update
     * fail instead of silently overwriting.
     */
    @LastModifiedDate
    @Version
    @ApiModelProperty("修改时间")
    @Column(name = "update_time")
    protected Date updateTime;

    /**
     * Loaded eagerly by its own select; with NotFound IGNORE a process_inst_id that matches no row
     * yields null here instead of an error.
     */
    @ApiModelProperty("流程实例")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_inst_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessInst processInst;

    /**
     * Inverse side of OutcomeInst.activityInst, loaded lazily; kept out of JSON and toString so
     * serializing or printing does not trigger loading or loop back through the child's link to
     * this instance.
     */
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "结果实例", hidden = true)
    @OneToMany(mappedBy = "activityInst", fetch = FetchType.LAZY)
    protected List<OutcomeInst> outcomeInstEntities;

    /**
     * Read-only view of activity_id; a missing Activity row gives null rather than an exception.
     */
    @ApiModelProperty("活动节点")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "activity_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Activity activity;

    /**
     * Inverse side of Task.activityInst, lazy and excluded from JSON and toString for the same
     * reasons as outcomeInstEntities.
     */
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "任务", hidden = true)
    @OneToMany(mappedBy = "activityInst", fetch = FetchType.LAZY)
    protected List<Task> taskEntities;

    /**
     * @return 流程实例编号
     */
    public Long getProcessInstId() {
        return processInstId;
    }

    /**
     * @return 活动节点编号
     */
    public Long getActivityId() {
        return activityId;
    }

    /**
     * @return 并行开始活动实例编号
     */
    public Long getParallelActivityInstId() {
        return parallelActivityInstId;
    }

    /**
     * @return 启动时间
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @return 完成时间
     */
    public Date getFinishTime() {
        return finishTime;
    }

    /**
     * @return 是否退回
     */
    public Boolean getIsBack() {
        return isBack;
    }

    /**
     * @return 前置活动实例编号（逗号分隔）
     */
    public String getPreActivityInstIds() {
        return preActivityInstIds;
    }

    /**
     * @return 并行等待中的实例编号（逗号分隔）
     */
    public String getWaitingActivityInstIds() {
        return waitingActivityInstIds;
    }

    /**
     * @return 活动节点状态 Pending.待处理 Finished.已完成 Closed.已关闭 Pass.已跳过
     */
    public ActivityStatus getStatus() {
        return status;
    }

    /**
     * @return 创建人
     */
    public Long getCreateUserId() {
        return createUserId;
    }

    /**
     * @return 创建时间
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * @return 修改人
     */
    public Long getUpdateUserId() {
        return updateUserId;
    }

    /**
     * @return 修改时间
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * @return 流程实例
     */
    public ProcessInst getProcessInst() {
        return processInst;
    }

    /**
     * @return 结果实例
     */
    public List<OutcomeInst> getOutcomeInstEntities() {
        // Reading this list triggers the lazy load, which needs an open persistence session;
        // outside one Hibernate throws instead of returning the list.
        return outcomeInstEntities;
    }

    /**
     * @return 活动节点
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * @return 任务
     */
    public List<Task> getTaskEntities() {
        return taskEntities;
    }

    /**
     * 流程实例编号
     */
    @JsonProperty("processInstID")
    public ActivityInst setProcessInstId(Long processInstId) {
        // Changes only the stored id; an already loaded processInst object is not updated until
        // the entity is read again.
        this.processInstId = processInstId;
        return this;
    }

    /**
     * 活动节点编号
     */
    @JsonProperty("activityID")
    public ActivityInst setActivityId(Long activityId) {
        // Changes only the stored id; the activity association keeps its old object until
        // reloaded.
        this.activityId = activityId;
        return this;
    }

    /**
     * 并行开始活动实例编号
     */
    @JsonProperty("parallelActivityInstID")
    public ActivityInst setParallelActivityInstId(Long parallelActivityInstId) {
        this.parallelActivityInstId = parallelActivityInstId;
        return this;
    }

    /**
     * 启动时间
     */
    public ActivityInst setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * 完成时间
     */
    public ActivityInst setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    /**
     * 是否退回
     */
    public ActivityInst setIsBack(Boolean isBack) {
        this.isBack = isBack;
        return this;
    }

    /**
     * 前置活动实例编号（逗号分隔）
     */
    public ActivityInst setPreActivityInstIds(String preActivityInstIds) {
        this.preActivityInstIds = preActivityInstIds;
        return this;
    }

    /**
     * 并行等待中的实例编号（逗号分隔）
     */
    public ActivityInst setWaitingActivityInstIds(String waitingActivityInstIds) {
        this.waitingActivityInstIds = waitingActivityInstIds;
        return this;
    }

    /**
     * 活动节点状态 Pending.待处理 Finished.已完成 Closed.已关闭 Pass.已跳过
     */
    public ActivityInst setStatus(ActivityStatus status) {
        // Accepts null, but the status column is NOT NULL, so saving with a null status fails at
        // the database.
        this.status = status;
        return this;
    }

    /**
     * 创建人
     */
    @JsonProperty("createUserID")
    public ActivityInst setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
        return this;
    }

    /**
     * 创建时间
     */
    public ActivityInst setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * 修改人
     */
    @JsonProperty("updateUserID")
    public ActivityInst setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
        return this;
    }

    /**
     * 修改时间
     */
    public ActivityInst setUpdateTime(Date updateTime) {
        // Normally maintained by the persistence layer as the version; setting it by hand changes
        // the value the next optimistic-lock check compares against.
        this.updateTime = updateTime;
        return this;
    }

    /**
     * 流程实例
     */
    public ActivityInst setProcessInst(ProcessInst processInst) {
        // The join column is neither insertable nor updatable, so assigning another ProcessInst
        // here does not change process_inst_id; setProcessInstId must be called for that.
        this.processInst = processInst;
        return this;
    }

    /**
     * 结果实例
     */
    @JsonIgnore
    public ActivityInst setOutcomeInstEntities(List<OutcomeInst> outcomeInstEntities) {
        // JsonIgnore on the setter keeps incoming JSON from filling this list.
        this.outcomeInstEntities = outcomeInstEntities;
        return this;
    }

    /**
     * 活动节点
     */
    public ActivityInst setActivity(Activity activity) {
        // Like setProcessInst, this does not write activity_id; only setActivityId changes the
        // stored link.
        this.activity = activity;
        return this;
    }

    /**
     * 任务
     */
    @JsonIgnore
    public ActivityInst setTaskEntities(List<Task> taskEntities) {
        // JsonIgnore keeps incoming JSON from filling the task list.
        this.taskEntities = taskEntities;
        return this;
    }

    public ActivityInst() {
        // Gives a new instance the required start time, for example the moment the engine creates
        // it, so a plain new ActivityInst() can be saved without setting it.
        this.startTime = new Date();
        // New instances start Pending; other states are reached only by calling setStatus.
        this.status = ActivityStatus.Pending;
    }

    /**
     * Creates an instance without default values, e.g. for use as a query example.
     */
    public ActivityInst(boolean example) {
    }
}
