/*
 * Maps a workflow process row of wf_process, which belongs to a process type through the required
 * processTypeId. processType is a read-only, eager view of that same column, loaded by a separate
 * select and null when the type row is absent, so changing the type means setting processTypeId.
 * Audit columns are stamped by Spring Data auditing, and updateTime also serves as the
 * optimistic-lock version, so saving an instance with an outdated updateTime fails. Only rows
 * whose ext value is 0 load as this class, and Lombok supplies chained setters and equality that
 * includes EntityBase's state.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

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
 * <p>流程</p>
 * */
@ApiModel("流程")
@Entity
@Table(name = "wf_process")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Process extends EntityBase {

    /**流程类别编号*/
    @JsonProperty("processTypeID")
    @ApiModelProperty("流程类别编号")
    @Column(name = "process_type_id", nullable = false)
    protected Long processTypeId;

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code")
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**是否删除*/
    @ApiModelProperty("是否删除")
    @Column(name = "is_deleted")
    protected Boolean isDeleted;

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

    /**流程类别*/
    @ApiModelProperty("流程类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "process_type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ProcessType processType;

    /**
     * 构造函数
     * */
    public Process(){
        // Defaults name to an empty string because its column is non-null. code stays null since
        // its column allows it. processTypeId gets no default and must be set before saving,
        // because its column is declared non-null.
        name = "";
        // isDeleted starts as false rather than null, even though its column is not declared
        // nullable = false; the one-argument constructor leaves it null.
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Process(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Each string must match its field name exactly, because the compiler does not check it.
         */
        public static final String processTypeId = "processTypeId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * processType and processTypeId name the association and its raw column value as two
         * separate properties.
         */
        public static final String processType = "processType";

        /**
         * Private so these constants are never instantiated.
         */
        private Fields() {
        }
    }
}
