/*
 * Maps a row of bas_user as a JPA entity holding login data, contact details, an organization id
 * and an agent id, a LOB of data permissions, lock-out state, and disable and delete flags. Unlike
 * UserRole it has no @Where filter, so rows with isDeleted set still load and callers must filter
 * on that flag themselves. organization is a read-only, eagerly selected view of organization_id
 * that is null when no organization matches. userRoleEntities is the lazy inverse side of
 * UserRole.user and is kept out of JSON, toString and equals/hashCode, so none of these trigger a
 * load or loop back through UserRole. updateTime is the @Version value.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import com.alibaba.fastjson.annotation.JSONField;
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
 * <p>用户</p>
 * */
@ApiModel("用户")
@Entity
@Table(name = "bas_user")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class User extends EntityBase {

    /**账号*/
    @ApiModelProperty("账号")
    @Column(name = "account", nullable = false)
    protected String account;

    /**密码 MD5，只接收不输出（UserWsService 用 fastjson 序列化，故另加 JSONField）*/
    @JSONField(serialize = false)
    @JsonProperty(value = "password", access = JsonProperty.Access.WRITE_ONLY)
    @ApiModelProperty("密码")
    @Column(name = "password", nullable = false)
    protected String password;

    /**姓名*/
    @ApiModelProperty("姓名")
    @Column(name = "name", nullable = false)
    protected String name;

    /**邮箱*/
    @ApiModelProperty("邮箱")
    @Column(name = "email")
    protected String email;

    /**手机*/
    @ApiModelProperty("手机")
    @Column(name = "mobile")
    protected String mobile;

    /**组织结构编号*/
    @JsonProperty("organizationID")
    @ApiModelProperty("组织结构编号")
    @Column(name = "organization_id")
    protected Long organizationId;

    /**代理人编号*/
    @JsonProperty("agentID")
    @ApiModelProperty("代理人编号")
    @Column(name = "agent_id")
    protected Long agentId;

    /**数据权限*/
    @ApiModelProperty("数据权限")
    @Lob
    @Column(name = "data_permission")
    protected String dataPermission;

    /**登录失败次数*/
    @ApiModelProperty("登录失败次数")
    @Column(name = "login_failure_count", nullable = false)
    protected Integer loginFailureCount;

    /**锁定到期时间*/
    @ApiModelProperty("锁定到期时间")
    @Column(name = "lock_expire_time")
    protected Date lockExpireTime;

    /**是否停用*/
    @ApiModelProperty("是否停用")
    @Column(name = "is_disabled", nullable = false)
    protected Boolean isDisabled;

    /**是否删除*/
    @ApiModelProperty("是否删除")
    @Column(name = "is_deleted", nullable = false)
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

    /**组织结构*/
    @ApiModelProperty("组织结构")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "organization_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Organization organization;

    /**用户角色*/
    @JSONField(serialize = false)
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ApiModelProperty(value = "用户角色", hidden = true)
    @OneToMany(mappedBy = "user", fetch = FetchType.LAZY)
    protected List<UserRole> userRoleEntities;

    /**
     * 构造函数
     * */
    public User(){
        // account, password and name are NOT NULL columns, so they start as empty strings; an
        // insert then succeeds even if the caller sets none of them.
        account = "";
        password = "";
        name = "";
        // The failure counter must not be null in the table, so a new user starts from 0 failures.
        loginFailureCount = 0;
        // New users start enabled; the flag is NOT NULL, so leaving it null would fail the insert.
        isDisabled = Boolean.FALSE;
        // New users also start as not deleted; the boolean constructor skips all of these defaults
        // and leaves every field null.
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public User(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Java property names for queries and sorts built from strings; each must equal its field
         * name, e.g. organizationId rather than organization_id.
         */
        public static final String account = "account";
        public static final String password = "password";
        public static final String name = "name";
        public static final String email = "email";
        public static final String mobile = "mobile";
        public static final String organizationId = "organizationId";
        public static final String agentId = "agentId";
        public static final String dataPermission = "dataPermission";
        public static final String loginFailureCount = "loginFailureCount";
        public static final String lockExpireTime = "lockExpireTime";
        public static final String isDisabled = "isDisabled";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * organization and userRoleEntities name associations, so they act as join paths; joining
         * userRoleEntities reaches UserRole rows through their user field.
         */
        public static final String organization = "organization";
        public static final String userRoleEntities = "userRoleEntities";

        /**
         * Private so the constants class is never instantiated.
         */
        private Fields() {
        }
    }
}
