/*
 * JPA entity for a role in table bas_role under single-table inheritance. The integer column ext,
 * defaulting to 0, tells subclasses apart, and rows with ext 0 map to plain Role. Lombok supplies
 * accessors, setters that return this for chaining, and equals and hashCode that also cover
 * EntityBase fields. updateTime is both the audit time and the @Version field, so an update
 * carrying an older updateTime than the stored row fails optimistic locking. The six one-to-many
 * lists are inverse sides named by mappedBy; they load lazily and are kept out of JSON and
 * toString, so printing or serializing a role does not load them.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>角色</p>
 * */
@ApiModel("角色")
@Entity
@Table(name = "bas_role")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Role extends EntityBase {

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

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

    /**活动节点*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "活动节点", hidden = true)
    @OneToMany(mappedBy = "destinationRole", fetch = FetchType.LAZY)
    protected List<Activity> activityEntitiesOfDestinationRole;

    /**角色权限*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "角色权限", hidden = true)
    @OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
    protected List<RolePermission> rolePermissionEntities;

    /**角色属性*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "角色属性", hidden = true)
    @OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
    protected List<RoleProperty> rolePropertyEntities;

    /**任务*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "任务", hidden = true)
    @OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
    protected List<Task> taskEntities;

    /**用户角色属性*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "用户角色属性", hidden = true)
    @OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
    protected List<UserRoleData> userRoleDataEntities;

    /**用户角色*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "用户角色", hidden = true)
    @OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
    protected List<UserRole> userRoleEntities;

    /**
     * 构造函数
     * */
    public Role(){
        // The four columns set here are declared nullable = false, so these defaults let a new
        // Role be inserted without setting them first. Audit fields and collections stay null.
        // Role(boolean) skips these defaults and leaves every field null.
        code = "";
        name = "";
        isDisabled = Boolean.FALSE;
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Role(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Constants equal to Java property names, not column names: isDisabled rather than
         * is_disabled. They suit APIs that take a property name as a string. Renaming a field
         * without its constant breaks such lookups only at run time.
         */
        public static final String code = "code";
        public static final String name = "name";
        public static final String isDisabled = "isDisabled";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * Collection properties are listed too, so their names can be passed wherever a relation
         * is named by string.
         */
        public static final String activityEntitiesOfDestinationRole = "activityEntitiesOfDestinationRole";
        public static final String rolePermissionEntities = "rolePermissionEntities";
        public static final String rolePropertyEntities = "rolePropertyEntities";
        public static final String taskEntities = "taskEntities";
        public static final String userRoleDataEntities = "userRoleDataEntities";
        public static final String userRoleEntities = "userRoleEntities";

        /**
         * Private, so Fields is never instantiated and only serves as a holder for constants.
         */
        private Fields() {
        }
    }
}
