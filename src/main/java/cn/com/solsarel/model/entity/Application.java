/*
 * Maps one row of bas_application to a JPA entity. The type and process instance links are written
 * only through their id columns and are read back as eagerly loaded, read-only relations. Creator
 * and modifier columns are filled by Spring Data auditing when it is enabled, and updateTime
 * doubles as the optimistic-lock version. The no-arg constructor supplies defaults for saving,
 * while the boolean constructor never reads its flag and leaves every field null. Fields holds the
 * property names for building queries.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ApplicationStatus;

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
 * <p>申请</p>
 * The status is left unset by the constructor; the application service gives it on save or submit.
 * */
@ApiModel("申请")
@Entity
@Table(name = "bas_application")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Application extends EntityBase {

    /**申请类别编号*/
    @JsonProperty("applicationTypeID")
    @ApiModelProperty("申请类别编号")
    @Column(name = "application_type_id", nullable = false)
    protected Long applicationTypeId;

    /**申请编号*/
    @ApiModelProperty("申请编号")
    @Column(name = "no", nullable = false)
    protected String no;

    /**标题*/
    @ApiModelProperty("标题")
    @Column(name = "title")
    protected String title;

    /**数据编号*/
    @JsonProperty("modelID")
    @ApiModelProperty("数据编号")
    @Column(name = "model_id")
    protected Long modelId;

    /**流程实例编号*/
    @JsonProperty("processInstID")
    @ApiModelProperty("流程实例编号")
    @Column(name = "process_inst_id")
    protected Long processInstId;

    /**申请状态*/
    @ApiModelProperty("申请状态")
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    protected ApplicationStatus status;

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

    /**申请类别*/
    @ApiModelProperty("申请类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "application_type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ApplicationType applicationType;

    /**流程实例*/
    @ApiModelProperty("流程实例")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_inst_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessInst processInst;

    /**
     * 构造函数
     * */
    public Application(){
        // Only no gets a default, although applicationTypeId is the other column declared not
        // null; applicationTypeId stays null and must be set before saving, and status also starts
        // null.
        no = "";
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Application(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Each constant equals the Java property name, not the column or JSON name:
         * applicationTypeId is column application_type_id and JSON key applicationTypeID, and JPA
         * criteria paths and Spring Data sorts take the property form.
         */
        public static final String applicationTypeId = "applicationTypeId";
        public static final String no = "no";
        public static final String title = "title";
        public static final String modelId = "modelId";
        public static final String processInstId = "processInstId";
        /**
         * status is stored as the enum constant's name, so renaming a constant strands rows
         * already saved, while reordering the constants does no harm.
         */
        public static final String status = "status";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is both the last-modified stamp and the JPA version, so a save whose
         * updateTime no longer matches the stored row fails with an optimistic-lock error; an
         * update must carry the value that was loaded.
         */
        public static final String updateTime = "updateTime";
        /**
         * applicationType and processInst are read-only relations: their join columns are neither
         * insertable nor updatable, so a link changes only by setting applicationTypeId or
         * processInstId. Because of NotFound IGNORE, an id that matches no row loads as null
         * instead of raising an error.
         */
        public static final String applicationType = "applicationType";
        public static final String processInst = "processInst";

        /**
         * The private constructor keeps this constant holder from being instantiated.
         */
        private Fields() {
        }
    }
}
