/*
 * JPA entity for a row of wf_process_def, which holds one versioned definition of a process.
 * Single-table inheritance puts subclasses in the same table, told apart by the integer column
 * ext, where this class is 0. The process_id column is mapped twice: the scalar processId writes
 * it, and the read-only process association reads it. Spring Data auditing fills the creator and
 * modifier fields when an auditing listener is registered. The Fields constants name the
 * properties for use in queries.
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
 * 流程定义
 */
@ApiModel(value = "流程定义")
@Data
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "wf_process_def")
//默认的SINGLE_TABLE，并不需要写出来
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
//@DiscriminatorColumn列描述列的名字和类型
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
//@DiscriminatorValue字段需要继承类使用，用来识别哪个是哪个
@DiscriminatorValue("0")
@Accessors(chain = true)
public class ProcessDef extends EntityBase {

    /**
     * Each constant equals the Java field name, not the column name, so renaming a field means
     * changing its constant too.
     */
    public static final class Fields {

        /**
         * 流程编号
         */
        public static final String processId = "processId";

        /**
         * 版本
         */
        public static final String version = "version";

        /**
         * 发布时间
         */
        public static final String publishTime = "publishTime";

        /**
         * 是否激活
         */
        public static final String isActive = "isActive";

        /**
         * 创建者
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
         * 更新时间
         */
        public static final String updateTime = "updateTime";

        /**
         * 流程
         */
        public static final String process = "process";

        /**
         * 流程实例
         */
        public static final String processInstEntities = "processInstEntities";

        /**
         * 活动节点
         */
        public static final String activityEntities = "activityEntities";

        /**
         * 结果
         */
        public static final String outcomeEntities = "outcomeEntities";

        /**
         * Private so the holder is never instantiated.
         */
        private Fields() {
        }
    }


    /**
     * 流程编号
     */
    @JsonProperty("processID")
    @ApiModelProperty(value = "流程编号")
    @Column(name = "process_id", nullable = false)
    protected Long processId;

    /**
     * 版本号
     */
    @ApiModelProperty(value = "版本号")
    @Column(name = "version", nullable = false)
    protected Integer version;

    /**
     * 发布时间
     */
    @ApiModelProperty(value = "发布时间")
    @Column(name = "publish_time")
    protected Date publishTime;

    /**
     * The column is non-null; the no-arg constructor supplies false.
     */
    @ApiModelProperty(value = "是否激活")
    @Column(name = "is_active", nullable = false)
    protected Boolean isActive;

    /**
     * 创建者用户ID
     */
    @JsonProperty("createUserID")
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
     * Serialized as "updateUserID", matching the "ID" spelling of the other id properties.
     */
    @JsonProperty("updateUserID")
    @ApiModelProperty(value = "修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    /**
     * Serves both as last-modified stamp and as the JPA optimistic-lock version: each update sets
     * a new time and checks the loaded value in its WHERE clause, so saving a stale copy fails
     * instead of overwriting.
     */
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    /**
     * Loaded eagerly with a separate select; with NotFound IGNORE a process_id that matches no
     * Process row yields null rather than an error. Because it is neither insertable nor
     * updatable, assigning process alone never changes process_id; set processId for that.
     */
    @ApiModelProperty(value = "流程")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Process process;



    /**
     * Owned by the processDef field on ProcessInst; JsonIgnore and ToString.Exclude keep
     * serialization and toString from loading this lazy list or looping back through that
     * reference.
     */
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "流程实例", hidden = true)
    @OneToMany(mappedBy = "processDef", fetch = FetchType.LAZY)
    protected List<ProcessInst> processInstEntities;

    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "活动节点", hidden = true)
    @OneToMany(mappedBy = "processDef", fetch = FetchType.LAZY)
    protected List<Activity> activityEntities;

    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "结果", hidden = true)
    @OneToMany(mappedBy = "processDef", fetch = FetchType.LAZY)
    protected List<Outcome> outcomeEntities;

    /**
     * Leaves every field null, including version and isActive; the argument's value changes
     * nothing.
     */
    public ProcessDef(boolean example) {
    }

    /**
     * Gives new definitions values for both non-null columns.
     */
    public ProcessDef() {
        // Starts the version number at 0.
        this.version = 0;
        // A new definition stays inactive until isActive is set.
        this.isActive = false;
    }
}
