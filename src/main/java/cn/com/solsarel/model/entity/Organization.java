/*
 * Maps bas_organization to a JPA entity for an organisational unit in a hierarchy linked upward by
 * parentId, with a required type id, code, name, head id, order number, a hasChildren flag, a
 * deleted flag and audit columns. The type is held twice: typeId is the writable foreign key,
 * while type is a read-only OrganizationType association over the same type_id column, loaded
 * eagerly by a separate select. Because that join column is neither insertable nor updatable,
 * changing the type means setting typeId; assigning type alone writes nothing. A type_id with no
 * matching row yields a null type instead of an exception.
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
 * <p>组织结构</p>
 * */
@ApiModel("组织结构")
@Entity
@Table(name = "bas_organization")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Organization extends EntityBase {

    /**上级编号*/
    @JsonProperty("parentID")
    @ApiModelProperty("上级编号")
    @Column(name = "parent_id")
    protected Long parentId;

    /**类别编号*/
    @JsonProperty("typeID")
    @ApiModelProperty("类别编号")
    @Column(name = "type_id", nullable = false)
    protected Long typeId;

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code")
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**负责人编号*/
    @JsonProperty("masterID")
    @ApiModelProperty("负责人编号")
    @Column(name = "master_id")
    protected Long masterId;

    /**排序号*/
    @ApiModelProperty("排序号")
    @Column(name = "order_no")
    protected Integer orderNo;

    /**是否有下级*/
    @ApiModelProperty("是否有下级")
    @Column(name = "has_children", nullable = false)
    protected Boolean hasChildren;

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

    /**组织结构类别*/
    @ApiModelProperty("组织结构类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected OrganizationType type;

    /**
     * 构造函数
     * */
    public Organization(){
        // name defaults to "" and both flags to FALSE; typeId, also not null, has no default and
        // must be set before saving.
        name = "";
        // hasChildren is a stored column, not computed from other rows' parentId, so code that
        // adds or removes child units must keep it in step.
        hasChildren = Boolean.FALSE;
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Organization(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        public static final String parentId = "parentId";
        /**
         * typeId and type share the type_id column; queries may filter on either, but only typeId
         * is written.
         */
        public static final String typeId = "typeId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String masterId = "masterId";
        public static final String orderNo = "orderNo";
        public static final String hasChildren = "hasChildren";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * Naming this association in a query joins to bas_organization_type through type_id.
         */
        public static final String type = "type";

        /**
         * Private constructor keeps this a pure constant holder.
         */
        private Fields() {
        }
    }
}
