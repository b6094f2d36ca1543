/*
 * Maps a row of bas_user_role as a JPA entity assigning a role id to a user id, with Spring Data
 * audit fields and updateTime as the @Version value. The @Where clause makes Hibernate load only
 * rows whose is_deleted is 0, so an assignment is withdrawn by setting isDeleted and saving. user
 * and role are read-only views of user_id and role_id; each is fetched eagerly in its own select
 * and is null when the id matches nothing. user is also the owning side that User.userRoleEntities
 * maps to. Assignments change only through userId and roleId.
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
import org.hibernate.annotations.Where;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>用户角色</p>
 * */
@ApiModel("用户角色")
@Entity
@Table(name = "bas_user_role")
@Where(clause = "is_deleted = 0")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class UserRole extends EntityBase {

    /**用户编号*/
    @JsonProperty("userID")
    @ApiModelProperty("用户编号")
    @Column(name = "user_id", nullable = false)
    protected Long userId;

    /**角色编号*/
    @JsonProperty("roleID")
    @ApiModelProperty("角色编号")
    @Column(name = "role_id", nullable = false)
    protected Long roleId;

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

    /**用户*/
    @ApiModelProperty("用户")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "user_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected User user;

    /**角色*/
    @ApiModelProperty("角色")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "role_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Role role;

    /**
     * 构造函数
     * */
    public UserRole(){
        // is_deleted is NOT NULL and the filter matches only 0, so a new assignment must start as
        // false to be stored and then seen by later loads; the boolean constructor leaves it null.
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public UserRole(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Java property names used when queries or sorts are built from strings; each equals its
         * field name and must follow any rename.
         */
        public static final String userId = "userId";
        public static final String roleId = "roleId";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * user and role name the read-only associations, usable as join paths such as role.id.
         */
        public static final String user = "user";
        public static final String role = "role";

        /**
         * Private so the constants holder is never created.
         */
        private Fields() {
        }
    }
}
