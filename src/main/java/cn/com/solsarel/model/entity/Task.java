/*
 * Maps one workflow task row in the wf_task table, holding the process instance, activity
 * instance, role, assignee, handler and outcome it belongs to, plus status, times, result text and
 * audit data. Each of those links is stored twice: a writable Long id column and a read-only
 * association that Hibernate loads from that same column. Rows share one table with any subclasses
 * through the integer ext discriminator, where 0 marks a plain task. Lombok generates chained
 * setters, getters, equals/hashCode including the base class, and toString.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.model.enums.TaskType;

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
 * 任务
 *
 */
@ApiModel("任务")
@Entity
@Table(name = "wf_task")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@Accessors(chain = true)
public class Task extends EntityBase {

	/**
	 * Required column; JSON exposes it as processInstID, and the processInst association is read
	 * from the same column.
	 */
	@JsonProperty("processInstID")
	@ApiModelProperty("流程实例编号")
	@Column(name = "process_inst_id", nullable = false)
	protected Long processInstId;

	@JsonProperty("activityInstID")
	@ApiModelProperty("活动节点实例编号")
	@Column(name = "activity_inst_id")
	protected Long activityInstId;
	
	/**
	 * Stored as the enum constant name, so renaming a TaskType constant breaks matching for
	 * existing rows.
	 */
	@ApiModelProperty("任务类型 Start.启动 Outcome.处理 Message.意见 ")
	@Column(name = "task_type")
	@Enumerated(EnumType.STRING)
	protected TaskType taskType;

	@JsonProperty("roleID")
	@ApiModelProperty("角色编号")
	@Column(name = "role_id")
	protected Long roleId;
	
	/**
	 * Required column for the assigned user; the JSON name is destinationID, and handlerId below
	 * holds whoever actually handled the task.
	 */
	@JsonProperty("destinationID")
	@ApiModelProperty("任务分配人编号")
	@Column(name = "destination_id", nullable = false)
	protected Long destinationId;
	
	@JsonProperty(value = "handlerID")
	@ApiModelProperty(value="实际处理人编号")
	@Column(name = "handler_id")
	protected Long handlerId;

	/**
	 * Stored by enum name and never null in the schema; the no-argument constructor starts it at
	 * Pending.
	 */
	@ApiModelProperty("任务状态 Pending.待处理 Finished.已完成 Closed.已关闭 Message.意见 ")
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	protected TaskStatus status;

	@ApiModelProperty("激活时间")
	@Column(name = "active_time")
	protected Date activeTime;
	
	@ApiModelProperty("完成时间")
	@Column(name = "finish_time")
	protected Date finishTime;
	
	@JsonProperty("outcomeID")
	@ApiModelProperty("执行结果编号")
	@Column(name = "outcome_id")
	protected Long outcomeId;

	@ApiModelProperty("处理结果")
	@Column(name = "action_result")
	protected String actionResult;

	/**
	 * The Java name is comment, but it is persisted in the remark column.
	 */
	@ApiModelProperty("备注")
	@Column(name = "remark")
	protected String comment;
	
	@ApiModelProperty("附件")
	@Column(name = "attachment")
	protected String attachment;
	
	@ApiModelProperty("已撤回")
	@Column(name = "is_callbacked")
	protected Boolean isCallbacked;
	
	@ApiModelProperty("顺序号")
	@Column(name = "order_no")
	protected Integer orderNo;
	
	/**
	 * Spring Data auditing annotations mark this and the next three fields for the creating and
	 * modifying user and time, so callers normally leave them unset.
	 */
	@JsonProperty(value = "createUserID")
	@ApiModelProperty(value="创建人")
	@CreatedBy
	@Column(name = "create_user_id")
	protected Long createUserId;
	
	@ApiModelProperty(value="创建时间")
	@CreatedDate
	@Column(name = "create_time")
	protected Date createTime;
	
	@JsonProperty(value = "updateUserID")
	@ApiModelProperty(value="修改人")
	@LastModifiedBy
	@Column(name = "update_user_id")
	protected Long updateUserId;
	
	/**
	 * Also the optimistic-lock version, so an update made from a copy whose updateTime is stale
	 * fails instead of overwriting a newer row.
	 */
	@LastModifiedDate
	@Version
	@Column(name = "update_time")
	@ApiModelProperty(value="修改时间")
	protected Date updateTime;

	/**
	 * Read-only view of process_inst_id: setting this object never changes the stored key, so set
	 * processInstId instead. It is loaded eagerly by a separate select, and a missing referenced
	 * row yields null rather than an error.
	 */
	@ApiModelProperty(value="流程实例")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="process_inst_id", referencedColumnName="id", insertable = false, updatable = false)
	protected ProcessInst processInst; 

	/**
	 * Same pattern as processInst. Because activityInstId may be null, this is null when no
	 * activity instance is set.
	 */
	@ApiModelProperty(value="活动节点实例")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="activity_inst_id", referencedColumnName="id", insertable = false, updatable = false)
	protected ActivityInst activityInst; 

	@ApiModelProperty(value="角色")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="role_id", referencedColumnName="id", insertable = false, updatable = false)
	protected Role role; 
	
	/**
	 * Both destination and handler point to User, each through its own id column, so they can name
	 * different users.
	 */
	@ApiModelProperty(value="任务分配人")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="destination_id", referencedColumnName="id", insertable = false, updatable = false)
	protected User destination; 

	@ApiModelProperty(value="实际处理人")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="handler_id", referencedColumnName="id", insertable = false, updatable = false)
	protected User handler; 
	
	/**
	 * Resolves outcomeId and stays null until an outcome id is set.
	 */
	@ApiModelProperty(value="执行结果")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SELECT)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumn(name="outcome_id", referencedColumnName="id", insertable = false, updatable = false)
	protected Outcome outcome;  
	
	/**
	 * Entities built this way start as Pending, which satisfies the non-null status column.
	 */
	public Task() {
		this.status = TaskStatus.Pending; 
	}

	// Leaves all fields unset, without the default status
	public Task(boolean example) {
	}
	
    /**
     * Property names as constants so queries and sorts can refer to fields without string
     * literals; each value must match its field name, including comment rather than remark.
     */
    public static final class Fields {
        public static final String processInstId = "processInstId";
        public static final String activityInstId = "activityInstId";
        public static final String taskType = "taskType";
        public static final String roleId = "roleId";
        public static final String destinationId = "destinationId";
        public static final String handlerId = "handlerId";
        public static final String status = "status";
        public static final String activeTime = "activeTime";
        public static final String finishTime = "finishTime";
        public static final String outcomeId = "outcomeId";
        public static final String actionResult = "actionResult";
        public static final String comment = "comment";
        public static final String attachment = "attachment";
        public static final String isCallbacked = "isCallbacked";
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        public static final String processInst = "processInst";
        public static final String activityInst = "activityInst";
        public static final String role = "role";
        public static final String destination = "destination";
        public static final String handler = "handler";
        public static final String outcome = "outcome";

        /**
         * Private so the holder class cannot be instantiated.
         */
        private Fields() {
        }
    }
}
