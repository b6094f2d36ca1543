/*
 * Maps one row of bas_data_permission to a JPA entity that holds, for one user and one model, a
 * permission rule as free Lob text, together with an isDeleted flag and audit columns. isDeleted
 * is an ordinary column with no filter on this mapping, so queries see rows flagged as deleted
 * unless they test the flag themselves. updateTime doubles as the optimistic-lock version.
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
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>数据权限</p>
 * */
@ApiModel("数据权限")
@Entity
@Table(name = "bas_data_permission")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class DataPermission extends EntityBase {

    /**用户编号*/
    @JsonProperty("userID")
    @ApiModelProperty("用户编号")
    @Column(name = "user_id", nullable = false)
    protected Long userId;

    /**模型*/
    @ApiModelProperty("模型")
    @Column(name = "model", nullable = false)
    protected String model;

    /**权限规则*/
    @ApiModelProperty("权限规则")
    @Lob
    @Column(name = "permission_rule")
    protected String permissionRule;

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

    /**
     * 构造函数
     * */
    public DataPermission(){
        // model and isDeleted get defaults because their columns are not null, and a new
        // permission starts as not deleted; userId is also not null but gets no default, so it
        // must be set before saving.
        model = "";
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public DataPermission(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * userId is the property name, user_id the column and userID the JSON key; the constant is
         * the property form used in JPA criteria paths and Spring Data sorts.
         */
        public static final String userId = "userId";
        public static final String model = "model";
        public static final String permissionRule = "permissionRule";
        /**
         * isDeleted is a Boolean object; on an instance from the boolean constructor it is null,
         * and unboxing it into a boolean would throw.
         */
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is the optimistic-lock version, so an update whose value no longer matches
         * the stored row fails.
         */
        public static final String updateTime = "updateTime";

        private Fields() {
        }
    }
}
