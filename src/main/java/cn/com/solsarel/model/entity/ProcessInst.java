package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ProcessStatus;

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
import lombok.experimental.Accessors;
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
 * 流程实例
 */
@ApiModel("流程实例")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "wf_process_inst")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@FieldNameConstants
public class ProcessInst extends EntityBase {

	/**
	 * 流程定义编号
	 */
	@JsonProperty("processDefID")
	@ApiModelProperty("流程定义编号")
	@Column(name = "process_def_id", nullable = false)
	protected Long processDefId;

	/**
	 * 模型编号
	 */
	@JsonProperty("modelID")
	@ApiModelProperty("模型编号")
	@Column(name = "model_id")
	protected Long modelId;

	/**
	 * 申请编号
	 */
	@JsonProperty("applicationID")
	@ApiModelProperty("申请编号")
	@Column(name = "application_id")
	protected Long applicationId;

	/**
	 * 申请类型编号
	 */
	@JsonProperty("applicationTypeID")
	@ApiModelProperty("申请类型编号")
	@Column(name = "application_type_id")
	protected Long applicationTypeId;

	/**
	 * 流程编号
	 */
	@ApiModelProperty("流程编号")
	@Column(name = "no", nullable = false)
	protected String no;

	/**
	 * 标题
	 */
	@ApiModelProperty("标题")
	@Column(name = "title")
	protected String title;

	/**
	 * 流程状态
	 *     InProcess.进行中
	 *     Finished.已完成
	 *     Rejected.已拒回
	 *     PullBack.已撤回
	 *     Cancelled.已撤销
	 *     Closed.已关闭
	 */
	@ApiModelProperty("流程状态 InProcess.进行中 Finished.已完成 Rejected.已拒回 PullBack.已撤回 Cancelled.已撤销 Closed.已关闭 ")
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	protected ProcessStatus status;

	/**
	 * 启动时间
	 */
	@ApiModelProperty("启动时间")
	@Column(name = "start_time", nullable = false)
	protected Date startTime;

	/**
	 * 待处理节点
	 */
	@ApiModelProperty("待处理节点")
	@Column(name = "current_activity_name")
	protected String currentActivityName;

	/**
	 * 待处理人
	 */
	@ApiModelProperty("待处理人")
	@Column(name = "current_destination_name")
	protected String currentDestinationName;

	/**
	 * 是否可发表意见
	 */
	@ApiModelProperty("是否可发表意见")
	@Column(name = "is_message_enable")
	protected Boolean isMessageEnable;

	/**
	 * 完成时间
	 */
	@ApiModelProperty("完成时间")
	@Column(name = "finish_time")
	protected Date finishTime;

	/**
	 * 发起人编号
	 */
	@JsonProperty("originatorID")
	@ApiModelProperty("发起人编号")
	@Column(name = "originator_id")
	protected Long originatorId;

	/**
	 * 父流程活动实例编号
	 */
	@JsonProperty("parentActivityInstID")
	@ApiModelProperty("父流程活动实例编号")
	@Column(name = "parent_activity_inst_id")
	protected Long parentActivityInstId;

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
	 * 活动节点实例
	 */
	@JsonIgnore
	@ToString.Exclude
	@ApiModelProperty(value = "活动节点实例", hidden = true)
	@OneToMany(mappedBy = "processInst", fetch = FetchType.LAZY)
	protected List<ActivityInst> activityInstEntities;

	/**
	 * 流程数据
	 */
	@JsonIgnore
	@ToString.Exclude
	@ApiModelProperty(value = "流程数据", hidden = true)
	@OneToMany(mappedBy = "processInst", fetch = FetchType.LAZY)
	protected List<ProcessInstData> processInstDataEntities;

	/**
	 * 流程定义
	 */
	@ApiModelProperty("流程定义")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "process_def_id", referencedColumnName = "id", insertable = false, updatable = false)
	protected ProcessDef processDef;

	/**
	 * 任务
	 */
	@JsonIgnore
	@ToString.Exclude
	@ApiModelProperty(value = "任务", hidden = true)
	@OneToMany(mappedBy = "processInst", fetch = FetchType.LAZY)
	protected List<Task> taskEntities;

	/**
	 * 申请
	 */
	@JsonIgnore
	@ToString.Exclude
	@ApiModelProperty(value = "申请", hidden = true)
	@OneToMany(mappedBy = "processInst", fetch = FetchType.LAZY)
	protected List<Application> applicationEntities;

	/**
	 * 申请类型
	 */
	@ApiModelProperty("申请类型")
	@ManyToOne(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "application_type_id", referencedColumnName = "id", insertable = false, updatable = false)
	protected ApplicationType applicationType;

	/**
	 * 流程实例
	 */
	public ProcessInst() {
		// The no column is declared nullable = false, so a new instance gets a non-null empty
		// value here to meet that constraint until a real process number is assigned.
		this.no = "";
		// Every new instance starts in InProcess, which satisfies the not-null status column;
		// because of EnumType.STRING, the text InProcess is written to the database rather than an
		// ordinal.
		this.status = ProcessStatus.InProcess;
		// This fills the not-null start_time column with the moment the object is constructed,
		// which comes before it is saved; unlike createTime, it does not depend on auditing
		// running at persist time.
		this.startTime = new Date();
	}

	/**
	 * 不设置默认值的构造函数
	 */
	public ProcessInst(boolean example) {
	}
}
