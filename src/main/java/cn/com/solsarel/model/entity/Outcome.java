/*
 * JPA entity for rows of the wf_outcome table, each linking a source activity to a target activity
 * within a process definition and process, with a code, name, rule text, back-routing flags and an
 * order number. The table uses single-table inheritance keyed by the integer column ext (database
 * default 0); plain Outcome rows carry 0, and subclasses would need their own discriminator
 * values. Raw id columns are the writable mapping, while the ProcessDef and Activity objects are
 * read-only views of the same columns, loaded eagerly by separate selects. Setters return this so
 * calls can be chained. equals and hashCode cover every field, including the lazy collections,
 * after the superclass state.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * 流程结果定义实体
 */
@ApiModel(value = "结果")
@Entity
@Table(name = "wf_outcome")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
public class Outcome extends EntityBase {

    /**
     * Declared nullable = false, so a generated schema makes the column NOT NULL; nothing in this
     * class checks for null before a save.
     */
    @ApiModelProperty(value = "序号")
    @Column(name = "pid", nullable = false)
    protected Integer pid;

    /**
     * The JSON name processID is also declared on the setter, so reading and writing JSON use the
     * same key.
     */
    @JsonProperty("processID")
    @ApiModelProperty(value = "流程编号")
    @Column(name = "process_id", nullable = false)
    protected Long processId;

    /**
     * This field and processDef map the same process_def_id column. Only this field is insertable
     * and updatable, so the stored link changes through this id and not through the association
     * object.
     */
    @JsonProperty("processDefID")
    @ApiModelProperty(value = "流程定义编号")
    @Column(name = "process_def_id" , nullable = false)
    protected Long processDefId;

    /**
     * Writable side of the activity_from_id column, which activityFrom also reads. To move an
     * outcome to another source activity, set this id.
     */
    @JsonProperty("activityFromID")
    @ApiModelProperty(value = "来源活动编号")
    @Column(name = "activity_from_id" , nullable = false)
    protected Long activityFromId;

    /**
     * Kept separately from activityFromId; nothing in this class keeps the two consistent with
     * each other or with activityFrom.
     */
    @ApiModelProperty(value = "来源活动序号")
    @Column(name = "activity_from_pid" , nullable = false)
    protected Integer activityFromPid;

    /**
     * Writable side of the activity_to_id column shared with activityTo, mirroring activityFromId.
     */
    @JsonProperty("activityToID")
    @ApiModelProperty(value = "目标活动编号")
    @Column(name = "activity_to_id" , nullable = false)
    protected Long activityToId;

    /**
     * Stored on its own, like activityFromPid; not derived from activityToId or activityTo.
     */
    @ApiModelProperty(value = "目标活动序号")
    @Column(name = "activity_to_pid" , nullable = false)
    protected Integer activityToPid;

    @ApiModelProperty(value = "代码")
    @Column(name = "code")
    protected String code;

    @ApiModelProperty(value = "名称")
    @Column(name = "name")
    protected String name;

    /**
     * Stored as free text; nothing in this class parses or validates it.
     */
    @ApiModelProperty(value = "判断规则")
    @Column(name = "judgement_rule")
    protected String judgementRule;

    /**
     * A Boolean wrapper, so null (no value stored) is distinct from false and callers reading it
     * must handle null.
     */
    @ApiModelProperty(value = "允许拒回到发起人")
    @Column(name = "enable_back_original")
    protected Boolean enableBackOriginal;

    /**
     * Also a nullable Boolean; null and false are different values both here and in equals.
     */
    @ApiModelProperty(value = "允许拒回到上一人")
    @Column(name = "enable_backward")
    protected Boolean enableBackward;

    /**
     * Nullable; nothing in this class enforces uniqueness or a range.
     */
    @ApiModelProperty(value = "顺序号")
    @Column(name = "order_no")
    protected Integer orderNo;

    /**
     * Marked for Spring Data auditing, which fills it on first save only when an auditing entity
     * listener applies to this entity; otherwise it keeps whatever was set.
     */
    @JsonProperty("createUserID")
    @ApiModelProperty(value = "创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**
     * Auditing sets this once on creation, under the same listener condition as createUserId.
     */
    @ApiModelProperty(value = "创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    /**
     * Auditing overwrites this on each save when an auditing listener applies.
     */
    @JsonProperty("updateUserID")
    @ApiModelProperty(value = "修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * Serves as both audit time and optimistic-locking version. Hibernate puts the held value in
     * the WHERE clause of each update and writes a new timestamp, so an update from an instance
     * holding an older value fails with an optimistic-locking exception. Calling setUpdateTime by
     * hand changes which row version the next update expects.
     */
    @ApiModelProperty(value = "修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**
     * Inverse side of a relation owned by the outcome field of OutcomeInst; editing this list
     * writes no foreign keys. It is lazy, so reading it after the persistence session closes can
     * throw a lazy-initialization error, and it is hidden from JSON output.
     */
    @JsonIgnore
    @ApiModelProperty(value = "结果实例", hidden = true)
    @OneToMany(mappedBy = "outcome", fetch = FetchType.LAZY)
    protected List<OutcomeInst> outcomeInstEntities;

    /**
     * Read-only association on process_def_id, loaded eagerly with its own SELECT rather than a
     * join. NotFound IGNORE makes it null when the id points to no row, instead of failing the
     * load.
     */
    @ApiModelProperty(value = "流程定义")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_def_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessDef processDef;
    
    /**
     * Same loading rules as processDef, read from activity_from_id; null when that id matches no
     * Activity row.
     */
    @ApiModelProperty(value = "来源活动")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "activity_from_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Activity activityFrom;

    /**
     * Same loading rules, read from activity_to_id; null when that id matches no Activity row.
     */
    @ApiModelProperty(value = "目标活动")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "activity_to_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Activity activityTo;

    /**
     * Inverse, lazy list owned by the outcome field of Task; hidden from JSON and never written
     * through this side.
     */
    @JsonIgnore
    @ApiModelProperty(value = "任务", hidden = true)
    @OneToMany(mappedBy = "outcome", fetch = FetchType.LAZY)
    protected List<Task> taskEntities;

    /**
     * No-argument constructor, which JPA and Jackson use to create instances.
     */
    public Outcome() {

    }

    /**
     * The boolean argument is ignored; the result is the same as the no-argument constructor, with
     * every field null.
     */
    public Outcome(boolean example) {

    }

    public Integer getPid() {
        return pid;
    }

    public Long getProcessId() {
        return processId;
    }

    public Long getProcessDefId() {
        return processDefId;
    }

    public Long getActivityFromId() {
        return activityFromId;
    }

    public Integer getActivityFromPid() {
        return activityFromPid;
    }

    public Long getActivityToId() {
        return activityToId;
    }

    public Integer getActivityToPid() {
        return activityToPid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getJudgementRule() {
        return judgementRule;
    }

    public Boolean getEnableBackOriginal() {
        return enableBackOriginal;
    }

    public Boolean getEnableBackward() {
        return enableBackward;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the held collection itself, which for a loaded entity is the lazy persistence
     * collection, so iterating it may run a query.
     */
    public List<OutcomeInst> getOutcomeInstEntities() {
        return outcomeInstEntities;
    }

    public ProcessDef getProcessDef() {
        return processDef;
    }

    public Activity getActivityFrom() {
        return activityFrom;
    }

    public Activity getActivityTo() {
        return activityTo;
    }

    public List<Task> getTaskEntities() {
        return taskEntities;
    }

    /**
     * Each setter assigns and returns this, e.g. new Outcome().setPid(1).setCode("a") yields one
     * instance holding both values.
     */
    public Outcome setPid(final Integer pid) {
        this.pid = pid;
        return this;
    }

    @JsonProperty("processID")
    public Outcome setProcessId(final Long processId) {
        this.processId = processId;
        return this;
    }

    /**
     * Changes the stored process_def_id; an already loaded processDef object is not updated and
     * stays stale until the entity is reloaded.
     */
    @JsonProperty("processDefID")
    public Outcome setProcessDefId(final Long processDefId) {
        this.processDefId = processDefId;
        return this;
    }

    /**
     * Moves the source link on the next flush; activityFrom keeps its old object until reload.
     */
    @JsonProperty("activityFromID")
    public Outcome setActivityFromId(final Long activityFromId) {
        this.activityFromId = activityFromId;
        return this;
    }

    public Outcome setActivityFromPid(final Integer activityFromPid) {
        this.activityFromPid = activityFromPid;
        return this;
    }

    /**
     * Moves the target link on the next flush; activityTo keeps its old object until reload.
     */
    @JsonProperty("activityToID")
    public Outcome setActivityToId(final Long activityToId) {
        this.activityToId = activityToId;
        return this;
    }

    public Outcome setActivityToPid(final Integer activityToPid) {
        this.activityToPid = activityToPid;
        return this;
    }

    public Outcome setCode(final String code) {
        this.code = code;
        return this;
    }

    public Outcome setName(final String name) {
        this.name = name;
        return this;
    }

    public Outcome setJudgementRule(final String judgementRule) {
        this.judgementRule = judgementRule;
        return this;
    }

    public Outcome setEnableBackOriginal(final Boolean enableBackOriginal) {
        this.enableBackOriginal = enableBackOriginal;
        return this;
    }

    public Outcome setEnableBackward(final Boolean enableBackward) {
        this.enableBackward = enableBackward;
        return this;
    }

    public Outcome setOrderNo(final Integer orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @JsonProperty("createUserID")
    public Outcome setCreateUserId(final Long createUserId) {
        this.createUserId = createUserId;
        return this;
    }

    public Outcome setCreateTime(final Date createTime) {
        this.createTime = createTime;
        return this;
    }

    @JsonProperty("updateUserID")
    public Outcome setUpdateUserId(final Long updateUserId) {
        this.updateUserId = updateUserId;
        return this;
    }

    public Outcome setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /**
     * JsonIgnore here keeps the collection out of JSON input as well as output.
     */
    @JsonIgnore
    public Outcome setOutcomeInstEntities(final List<OutcomeInst> outcomeInstEntities) {
        this.outcomeInstEntities = outcomeInstEntities;
        return this;
    }

    /**
     * Sets only the in-memory object; the join column is not insertable or updatable, so a save
     * ignores it and keeps processDefId.
     */
    public Outcome setProcessDef(final ProcessDef processDef) {
        this.processDef = processDef;
        return this;
    }

    /**
     * In-memory only, like setProcessDef; use setActivityFromId to change the stored link.
     */
    public Outcome setActivityFrom(final Activity activityFrom) {
        this.activityFrom = activityFrom;
        return this;
    }

    /**
     * In-memory only; setActivityToId is the setter that changes the stored link.
     */
    public Outcome setActivityTo(final Activity activityTo) {
        this.activityTo = activityTo;
        return this;
    }

    /**
     * Ignored for JSON input; the list is not written to the database from this side.
     */
    @JsonIgnore
    public Outcome setTaskEntities(final List<Task> taskEntities) {
        this.taskEntities = taskEntities;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out both lazy collections, so printing never loads them, but it prints
        // processDef, activityFrom and activityTo through their own toString. Superclass state is
        // not included.
        return "Outcome(pid=" + this.getPid() + ", processId=" + this.getProcessId() + ", processDefId=" + this.getProcessDefId() + ", activityFromId=" + this.getActivityFromId() + ", activityFromPid=" + this.getActivityFromPid() + ", activityToId=" + this.getActivityToId() + ", activityToPid=" + this.getActivityToPid() + ", code=" + this.getCode() + ", name=" + this.getName() + ", judgementRule=" + this.getJudgementRule() + ", enableBackOriginal=" + this.getEnableBackOriginal() + ", enableBackward=" + this.getEnableBackward() + ", orderNo=" + this.getOrderNo() + ", createUserId=" + this.getCreateUserId() + ", createTime=" + this.getCreateTime() + ", updateUserId=" + this.getUpdateUserId() + ", updateTime=" + this.getUpdateTime() + ", processDef=" + this.getProcessDef() + ", activityFrom=" + this.getActivityFrom() + ", activityTo=" + this.getActivityTo() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        // Order of checks: same reference, Outcome type, the other side's canEqual, superclass
        // equality, then each field in turn, stopping at the first difference.
        if (o == this) return true;
        if (!(o instanceof Outcome)) return false;
        final Outcome other = (Outcome) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to require its own type makes a plain Outcome and that subclass instance
        // unequal from both sides.
        if (!other.canEqual(this)) return false;
        // Equality also depends on EntityBase's equals, so two outcomes with identical fields here
        // can still differ on the superclass state.
        if (!super.equals(o)) return false;
        final Object this$pid = this.getPid();
        final Object other$pid = other.getPid();
        // Each field check treats two nulls as equal and a null against a non-null as unequal.
        if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) return false;
        final Object this$processId = this.getProcessId();
        final Object other$processId = other.getProcessId();
        if (this$processId == null ? other$processId != null : !this$processId.equals(other$processId)) return false;
        final Object this$processDefId = this.getProcessDefId();
        final Object other$processDefId = other.getProcessDefId();
        if (this$processDefId == null ? other$processDefId != null : !this$processDefId.equals(other$processDefId))
            return false;
        final Object this$activityFromId = this.getActivityFromId();
        final Object other$activityFromId = other.getActivityFromId();
        if (this$activityFromId == null ? other$activityFromId != null : !this$activityFromId.equals(other$activityFromId))
            return false;
        final Object this$activityFromPid = this.getActivityFromPid();
        final Object other$activityFromPid = other.getActivityFromPid();
        if (this$activityFromPid == null ? other$activityFromPid != null : !this$activityFromPid.equals(other$activityFromPid))
            return false;
        final Object this$activityToId = this.getActivityToId();
        final Object other$activityToId = other.getActivityToId();
        if (this$activityToId == null ? other$activityToId != null : !this$activityToId.equals(other$activityToId))
            return false;
        final Object this$activityToPid = this.getActivityToPid();
        final Object other$activityToPid = other.getActivityToPid();
        if (this$activityToPid == null ? other$activityToPid != null : !this$activityToPid.equals(other$activityToPid))
            return false;
        final Object this$enableBackOriginal = this.getEnableBackOriginal();
        final Object other$enableBackOriginal = other.getEnableBackOriginal();
        if (this$enableBackOriginal == null ? other$enableBackOriginal != null : !this$enableBackOriginal.equals(other$enableBackOriginal))
            return false;
        final Object this$enableBackward = this.getEnableBackward();
        final Object other$enableBackward = other.getEnableBackward();
        if (this$enableBackward == null ? other$enableBackward != null : !this$enableBackward.equals(other$enableBackward))
            return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$createUserId = this.getCreateUserId();
        final Object other$createUserId = other.getCreateUserId();
        if (this$createUserId == null ? other$createUserId != null : !this$createUserId.equals(other$createUserId))
            return false;
        final Object this$updateUserId = this.getUpdateUserId();
        final Object other$updateUserId = other.getUpdateUserId();
        if (this$updateUserId == null ? other$updateUserId != null : !this$updateUserId.equals(other$updateUserId))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$judgementRule = this.getJudgementRule();
        final Object other$judgementRule = other.getJudgementRule();
        if (this$judgementRule == null ? other$judgementRule != null : !this$judgementRule.equals(other$judgementRule))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        // Comparing the lazy collections calls their equals, which can load them and so needs an
        // open session for managed instances.
        final Object this$outcomeInstEntities = this.getOutcomeInstEntities();
        final Object other$outcomeInstEntities = other.getOutcomeInstEntities();
        if (this$outcomeInstEntities == null ? other$outcomeInstEntities != null : !this$outcomeInstEntities.equals(other$outcomeInstEntities))
            return false;
        // Associated objects are compared with their own equals, so this comparison reaches into
        // ProcessDef and Activity state.
        final Object this$processDef = this.getProcessDef();
        final Object other$processDef = other.getProcessDef();
        if (this$processDef == null ? other$processDef != null : !this$processDef.equals(other$processDef))
            return false;
        final Object this$activityFrom = this.getActivityFrom();
        final Object other$activityFrom = other.getActivityFrom();
        if (this$activityFrom == null ? other$activityFrom != null : !this$activityFrom.equals(other$activityFrom))
            return false;
        final Object this$activityTo = this.getActivityTo();
        final Object other$activityTo = other.getActivityTo();
        if (this$activityTo == null ? other$activityTo != null : !this$activityTo.equals(other$activityTo))
            return false;
        final Object this$taskEntities = this.getTaskEntities();
        final Object other$taskEntities = other.getTaskEntities();
        if (this$taskEntities == null ? other$taskEntities != null : !this$taskEntities.equals(other$taskEntities))
            return false;
        // Reached only when the superclass and all twenty-two fields match.
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        // Subclasses that add state should override this so they are not equal to a plain Outcome.
        return other instanceof Outcome;
    }

    @Override
    public int hashCode() {
        // Lombok-style hash: start from the superclass hash, then for each field multiply by 59
        // and add the field's hash, or 43 when it is null.
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $pid = this.getPid();
        // Worked example: if the superclass hash is 1 and pid is null, the result becomes 1 * 59 +
        // 43 = 102; with pid 7 it becomes 66. Integer arithmetic wraps on overflow without error.
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final Object $processId = this.getProcessId();
        result = result * PRIME + ($processId == null ? 43 : $processId.hashCode());
        final Object $processDefId = this.getProcessDefId();
        result = result * PRIME + ($processDefId == null ? 43 : $processDefId.hashCode());
        final Object $activityFromId = this.getActivityFromId();
        result = result * PRIME + ($activityFromId == null ? 43 : $activityFromId.hashCode());
        final Object $activityFromPid = this.getActivityFromPid();
        result = result * PRIME + ($activityFromPid == null ? 43 : $activityFromPid.hashCode());
        final Object $activityToId = this.getActivityToId();
        result = result * PRIME + ($activityToId == null ? 43 : $activityToId.hashCode());
        final Object $activityToPid = this.getActivityToPid();
        result = result * PRIME + ($activityToPid == null ? 43 : $activityToPid.hashCode());
        final Object $enableBackOriginal = this.getEnableBackOriginal();
        result = result * PRIME + ($enableBackOriginal == null ? 43 : $enableBackOriginal.hashCode());
        final Object $enableBackward = this.getEnableBackward();
        result = result * PRIME + ($enableBackward == null ? 43 : $enableBackward.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $updateUserId = this.getUpdateUserId();
        result = result * PRIME + ($updateUserId == null ? 43 : $updateUserId.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $judgementRule = this.getJudgementRule();
        result = result * PRIME + ($judgementRule == null ? 43 : $judgementRule.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        // updateTime feeds the hash and changes on each versioned save, so the hash changes too;
        // an instance kept in a hash-based set or map across a save may no longer be found there.
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        // Hashing a collection hashes every element, which can load a lazy list.
        final Object $outcomeInstEntities = this.getOutcomeInstEntities();
        result = result * PRIME + ($outcomeInstEntities == null ? 43 : $outcomeInstEntities.hashCode());
        final Object $processDef = this.getProcessDef();
        result = result * PRIME + ($processDef == null ? 43 : $processDef.hashCode());
        final Object $activityFrom = this.getActivityFrom();
        result = result * PRIME + ($activityFrom == null ? 43 : $activityFrom.hashCode());
        final Object $activityTo = this.getActivityTo();
        result = result * PRIME + ($activityTo == null ? 43 : $activityTo.hashCode());
        final Object $taskEntities = this.getTaskEntities();
        result = result * PRIME + ($taskEntities == null ? 43 : $taskEntities.hashCode());
        // Fields used here match those in equals, so equal objects give equal hashes.
        return result;
    }

    /**
     * String constants for property names, usable in criteria or sort expressions instead of
     * string literals. Each holds the Java property name, not the column: processDefId is
     * "processDefId" while the column is process_def_id. A renamed field needs its constant
     * changed to match.
     */
    public static final class Fields {
        public static final String pid = "pid";
        public static final String processId = "processId";
        public static final String processDefId = "processDefId";
        public static final String activityFromId = "activityFromId";
        public static final String activityFromPid = "activityFromPid";
        public static final String activityToId = "activityToId";
        public static final String activityToPid = "activityToPid";
        public static final String code = "code";
        public static final String name = "name";
        public static final String judgementRule = "judgementRule";
        public static final String enableBackOriginal = "enableBackOriginal";
        public static final String enableBackward = "enableBackward";
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * Refers to the inverse lazy list, so a query that uses it joins to OutcomeInst rows.
         */
        public static final String outcomeInstEntities = "outcomeInstEntities";
        public static final String processDef = "processDef";
        public static final String activityFrom = "activityFrom";
        public static final String activityTo = "activityTo";
        public static final String taskEntities = "taskEntities";

        /**
         * Private so the holder class cannot be instantiated.
         */
        private Fields() {
        }
    }
}
