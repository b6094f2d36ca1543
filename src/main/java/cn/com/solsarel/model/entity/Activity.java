/*
 * JPA entity for rows of the wf_activity table, mapped with single-table inheritance: subclasses
 * share the table and are told apart by the integer column ext, and rows whose ext is 0 load as
 * this class. Each link to another table is held twice: as a plain id column that is written, and
 * as a read-only association loaded from that same column. Lombok generates chained setters that
 * return this, field-name constants, and equals/hashCode that also include the EntityBase fields.
 * Spring Data auditing annotations mark the creator and modifier fields, and the update time also
 * serves as the optimistic-lock version.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ActionMode;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.DestinationMode;
import cn.com.solsarel.model.enums.ProcessPageMode;
import cn.com.solsarel.model.enums.ServiceType;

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

@ApiModel(value = "活动节点")
@Entity
@Table(name = "wf_activity")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@Accessors(chain = true)
@FieldNameConstants
@EqualsAndHashCode(callSuper = true)
@ToString
public class Activity extends EntityBase {
    @ApiModelProperty(value = "序号")
    @Column(name = "pid", nullable = false)
    protected Integer pid;

    @JsonProperty("processID")
    @ApiModelProperty(value = "流程编号")
    @Column(name = "process_id", nullable = false)
    protected Long processId;

    /**
     * This is the field that writes process_def_id, because processDef maps the same column with
     * insertable and updatable false. Setting only processDef leaves the stored id unchanged.
     */
    @JsonProperty("processDefID")
    @ApiModelProperty(value = "流程定义编号")
    @Column(name = "process_def_id", nullable = false)
    protected Long processDefId;

    /**
     * EnumType.STRING stores the constant's name, so renaming an ActivityType constant leaves
     * existing rows with values that can no longer be mapped.
     */
    @ApiModelProperty(value = "节点类型 Begin.开始 End.结束 Interactive.交互 Judgement.判断 Service.服务 ParallelStart.并行开始 ParallelEnd.并行结束 ")
    @Column(name = "activity_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ActivityType activityType;
    
    @ApiModelProperty(value = "代码")
    @Column(name = "code")
    protected String code;  

    @ApiModelProperty(value = "名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**
     * x and y are non-null columns; the no-argument constructor sets both to 0 so a new instance
     * can be saved without a position.
     */
    @ApiModelProperty(value = "x坐标")
    @Column(name = "x", nullable = false)
    protected Integer x;

    @ApiModelProperty(value = "y坐标")
    @Column(name = "y", nullable = false)
    protected Integer y;    

    @ApiModelProperty(value = "处理人指定方式 Role.角色 Organization.组织结构 Form.流程属性 Originator.发起人 ")
    @Column(name = "destination_mode")
    @Enumerated(EnumType.STRING)
    protected DestinationMode destinationMode;

    @ApiModelProperty(value = "任务处理方式 Single.任务只发一人 AllForOne.任务发给所有人，只需一人处理 AllForAll.任务发给所有人，需要所有人处理 ")
    @Column(name = "action_mode")
    @Enumerated(EnumType.STRING)
    protected ActionMode actionMode;

    /**
     * Writes destination_role_id; destinationRole below reads the same column but never writes it.
     */
    @JsonProperty("destinationRoleID")
    @ApiModelProperty(value = "处理人角色编号")
    @Column(name = "destination_role_id")
    protected Long destinationRoleId;

    @ApiModelProperty(value = "处理人角色参数")
    @Column(name = "destination_role_param")
    protected String destinationRoleParam;

    @ApiModelProperty(value = "处理人字段")
    @Column(name = "destination_column")
    protected String destinationColumn;

    @JsonProperty("destinationOrganizationTypeID")
    @ApiModelProperty(value = "组织结构类别编号")
    @Column(name = "destination_organization_type_id")
    protected Long destinationOrganizationTypeId;

    /**
     * Boolean wrappers may be null when the column is empty, and unboxing a null into a boolean
     * throws NullPointerException.
     */
    @ApiModelProperty(value = "多结果分支")
    @Column(name = "is_multi_action")
    protected Boolean isMultiAction;

    @ApiModelProperty(value = "无审批人则跳过")
    @Column(name = "no_destination_pass")
    protected Boolean noDestinationPass;

    @ApiModelProperty(value = "界面模式 Form.弹出自定义表单 Component.弹出自定义组件 Page.跳转自定义页面 ")
    @Column(name = "page_mode")
    @Enumerated(EnumType.STRING)
    protected ProcessPageMode pageMode;

    @ApiModelProperty(value = "表单视图")
    @Column(name = "form_view_code")
    protected String formViewCode;

    @ApiModelProperty(value = "模板路径")
    @Column(name = "template_url")
    protected String templateUrl;

    @ApiModelProperty(value = "路由地址")
    @Column(name = "router_path")
    protected String routerPath;

    @ApiModelProperty(value = "是否可编辑")
    @Column(name = "is_editable")
    protected Boolean isEditable;   

    @ApiModelProperty(value = "是否可拒回")
    @Column(name = "is_rejectable")
    protected Boolean isRejectable;

    /**
     * Stored as an Integer, the same type as pid.
     */
    @ApiModelProperty(value = "退回到指定节点")
    @Column(name = "reject_activity_pid")
    protected Integer rejectActivityPid;
    
    @ApiModelProperty(value = "是否可退回上一步")
    @Column(name = "is_backable")
    protected Boolean isBackable;

    @ApiModelProperty(value = "是否可转移")
    @Column(name = "is_redirectable")
    protected Boolean isRedirectable;

    @ApiModelProperty(value = "是否可发表意见")
    @Column(name = "is_message_enable")
    protected Boolean isMessageEnable;

    @ApiModelProperty(value = "是否可撤回")
    @Column(name = "is_recallable")
    protected Boolean isRecallable;

    @ApiModelProperty(value = "服务类型 Method.内部方法 InnerAPI.内部服务 OuterAPI.外部服务")
    @Column(name = "service_type")
    @Enumerated(EnumType.STRING)
    protected ServiceType serviceType;

    @ApiModelProperty(value = "方法名")
    @Column(name = "method_name")
    protected String methodName;

    @ApiModelProperty(value = "API地址")
    @Column(name = "api_path")
    protected String apiPath;

    @ApiModelProperty(value = "API POST数据")
    @Column(name = "api_post_data")
    protected String apiPostData;
    
    /**
     * Filled by Spring Data auditing only when an auditing listener is active for this entity;
     * otherwise it stays as set by the caller.
     */
    @JsonProperty("createUserID")
    @CreatedBy
    @ApiModelProperty(value = "创建人")
    @Column(name = "create_user_id")
    protected Long createUserId;    

    @CreatedDate
    @ApiModelProperty(value = "创建时间")
    @Column(name = "create_time")
    protected Date createTime;
    
    @JsonProperty("updateUserID")
    @LastModifiedBy
    @ApiModelProperty(value = "修改人")
    @Column(name = "update_user_id")
    protected Long updateUserId;    

    @LastModifiedDate
    @Version
    @ApiModelProperty(value = "修改时间")
    @Column(name = "update_time")
    protected Date updateTime;

    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "活动节点实例", hidden = true)
    @OneToMany(mappedBy = "activity", fetch = FetchType.LAZY)
    protected List<ActivityInst> activityInstEntities; 

    /**
     * EAGER with FetchMode.SELECT loads the process definition in a separate query, not a join.
     * With NotFound IGNORE, a process_def_id that matches no row gives null instead of an
     * exception.
     */
    @ApiModelProperty(value = "流程定义")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_def_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessDef processDef;

    /**
     * Inverse side of Outcome.activityFrom; it holds outcomes that start at this activity and is
     * never written from here.
     */
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "结果", hidden = true)
    @OneToMany(mappedBy = "activityFrom", fetch = FetchType.LAZY)
    protected List<Outcome> outcomeEntitiesOfActivityFrom;

    /**
     * Inverse side of Outcome.activityTo; it holds outcomes that end at this activity.
     */
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "结果", hidden = true)
    @OneToMany(mappedBy = "activityTo", fetch = FetchType.LAZY)
    protected List<Outcome> outcomeEntitiesOfActivityTo;    

    /**
     * Read-only view of destination_role_id, loaded by its own SELECT; it is null when the id is
     * null or matches no role.
     */
    @ApiModelProperty(value = "处理人角色")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "destination_role_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Role destinationRole;    

    /**
     * Read-only view of destination_organization_type_id, loaded by its own SELECT, with the same
     * null behaviour as destinationRole.
     */
    @ApiModelProperty(value = "组织结构类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "destination_organization_type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected OrganizationType destinationOrganizationType;

    /**
     * Fills the non-null columns activity_type, name, x and y, using Begin, an empty string and 0.
     * pid, processId and processDefId stay null and must be set before saving, or the NOT NULL
     * constraints reject the insert.
     */
    public Activity() {
        activityType = ActivityType.Begin;
        name = "";
        x = 0;
        y = 0;
    }

    /**
     * Creates an instance without default values, for use as a query example.
     */
    public Activity(boolean example) {}
}
