/*
 * Maps one row of bas_application_type to a JPA entity that configures a kind of application. It
 * holds a code, name and model, the linked process, a page mode with form, template, route and
 * init addresses, and Lob text for the process property mapping and the notification settings. The
 * process link is read-only and loaded eagerly. Applications, custom pages and process instances
 * point back at a type through lazy inverse lists, which are hidden from JSON and toString so that
 * serializing or logging neither loads them nor loops back through Application.applicationType.
 * updateTime also serves as the optimistic-lock version.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ProcessPageMode;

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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
 * <p>申请类别</p>
 * notificationSetting holds a JSON object (siteNotification, mailNotification and template ids) read by NotificationService.
 * */
@ApiModel("申请类别")
@Entity
@Table(name = "bas_application_type")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApplicationType extends EntityBase {

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**描述*/
    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    /**模型*/
    @ApiModelProperty("模型")
    @Column(name = "model", nullable = false)
    protected String model;

    /**是否自定义模型*/
    @ApiModelProperty("是否自定义模型")
    @Column(name = "is_custom", nullable = false)
    protected Boolean isCustom;

    /**流程编号*/
    @JsonProperty("processID")
    @ApiModelProperty("流程编号")
    @Column(name = "process_id")
    protected Long processId;

    /**标题字段*/
    @ApiModelProperty("标题字段")
    @Column(name = "title_column")
    protected String titleColumn;

    /**流程属性映射*/
    @ApiModelProperty("流程属性映射")
    @Lob
    @Column(name = "process_property")
    protected String processProperty;

    /**界面模式*/
    @ApiModelProperty("界面模式 Form.弹出自定义表单 Component.弹出自定义组件 Page.跳转自定义页面 ")
    @Column(name = "page_mode")
    @Enumerated(EnumType.STRING)
    protected ProcessPageMode pageMode;

    /**表单视图*/
    @ApiModelProperty("表单视图")
    @Column(name = "form_view_code")
    protected String formViewCode;

    /**模板路径*/
    @ApiModelProperty("模板路径")
    @Column(name = "template_url")
    protected String templateUrl;

    /**路由地址*/
    @ApiModelProperty("路由地址")
    @Column(name = "router_path")
    protected String routerPath;

    /**初始化地址*/
    @ApiModelProperty("初始化地址")
    @Column(name = "init_url")
    protected String initUrl;

    /**通知设置*/
    @ApiModelProperty("通知设置")
    @Lob
    @Column(name = "notification_setting")
    protected String notificationSetting;

    /**创建人*/
    @JsonProperty("createUserID")
    @ApiModelProperty("创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    /**创建时间*/
    @ApiModelProperty("创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    /**修改人*/
    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**修改时间*/
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**流程*/
    @ApiModelProperty("流程")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Process process;

    /**申请*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "申请", hidden = true)
    @OneToMany(mappedBy = "applicationType", fetch = FetchType.LAZY)
    protected List<Application> applicationEntities;

    /**页面*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "页面", hidden = true)
    @OneToMany(mappedBy = "applicationType", fetch = FetchType.LAZY)
    protected List<CustomPage> customPageEntities;

    /**流程实例*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "流程实例", hidden = true)
    @OneToMany(mappedBy = "applicationType", fetch = FetchType.LAZY)
    protected List<ProcessInst> processInstEntities;

    /**
     * 构造函数
     * */
    public ApplicationType(){
        // The no-arg constructor fills every column declared not null: code, name and model start
        // empty and isCustom starts false. The boolean constructor skips all of this and never
        // reads its flag.
        code = "";
        name = "";
        model = "";
        // isCustom is a Boolean object, so code reading an instance built by the boolean
        // constructor must allow for null before unboxing it.
        isCustom = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public ApplicationType(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Constants hold Java property names rather than column names: processId is column
         * process_id and JSON key processID, and criteria paths and sorts expect the property
         * form.
         */
        public static final String code = "code";
        public static final String name = "name";
        public static final String description = "description";
        public static final String model = "model";
        public static final String isCustom = "isCustom";
        /**
         * processId is the writable side of the process link. The process relation's join column
         * is neither insertable nor updatable, so setting process alone does not change the stored
         * id, and an id with no matching row loads process as null.
         */
        public static final String processId = "processId";
        public static final String titleColumn = "titleColumn";
        /**
         * processProperty and notificationSetting are Lob columns whose text this entity stores
         * without parsing or checking its format.
         */
        public static final String processProperty = "processProperty";
        /**
         * pageMode is stored as the enum constant's name, so renaming a constant breaks rows
         * already saved.
         */
        public static final String pageMode = "pageMode";
        public static final String formViewCode = "formViewCode";
        public static final String templateUrl = "templateUrl";
        public static final String routerPath = "routerPath";
        public static final String initUrl = "initUrl";
        public static final String notificationSetting = "notificationSetting";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is the JPA version, so an update carrying an older value than the stored row
         * fails with an optimistic-lock error rather than overwriting it.
         */
        public static final String updateTime = "updateTime";
        public static final String process = "process";
        /**
         * The three entity lists are inverse sides mapped by applicationType on the other
         * entities; adding to them here writes nothing, because each link is stored in the other
         * entity's own columns.
         */
        public static final String applicationEntities = "applicationEntities";
        public static final String customPageEntities = "customPageEntities";
        public static final String processInstEntities = "processInstEntities";

        /**
         * The private constructor keeps this holder from being instantiated.
         */
        private Fields() {
        }
    }
}
