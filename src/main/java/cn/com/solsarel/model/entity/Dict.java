/*
 * Maps one dictionary entry row of bas_dict to a JPA entity that is tied to its dictionary type
 * through the type_id column. That column is written only through typeId. The eager type
 * association reads the same column but is marked non-insertable and non-updatable, so it is
 * loaded and never saved. Two lazy inverse lists, hidden from JSON and toString, reach the
 * Permission rows whose clientType and the PrintTemplate rows whose category point at this entry.
 * All rows share one table under the integer ext discriminator, where 0, which is also the column
 * default, selects this class. typeId and name are non-null columns, so the caller must set both
 * before saving.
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
 * <p>枚举字典</p>
 * The no-argument constructor sets no default: DictService builds query examples with it, and
 * every default would become a condition of those examples.
 * */
@ApiModel("枚举字典")
@Entity
@Table(name = "bas_dict")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Dict extends EntityBase {

    /**字典类型编号*/
    @JsonProperty("typeID")
    @ApiModelProperty("字典类型编号")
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

    /**描述*/
    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    /**顺序号*/
    @ApiModelProperty("顺序号")
    @Column(name = "order_no")
    protected Integer orderNo;

    /**是否停用*/
    @ApiModelProperty("是否停用")
    @Column(name = "is_disabled")
    protected Boolean isDisabled;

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

    /**字典类型*/
    @ApiModelProperty("字典类型")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected DictType type;

    /**权限*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "权限", hidden = true)
    @OneToMany(mappedBy = "clientType", fetch = FetchType.LAZY)
    protected List<Permission> permissionEntitiesOfClientType;

    /**打印模板*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "打印模板", hidden = true)
    @OneToMany(mappedBy = "category", fetch = FetchType.LAZY)
    protected List<PrintTemplate> printTemplateEntitiesOfCategory;

    /**
     * 构造函数
     * */
    public Dict(){
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Dict(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * These constant strings repeat the Java property names for code that refers to properties
         * by name. The compiler does not tie them to the fields, so renaming a field means
         * renaming its constant to match. This one names typeId, the only property that persists
         * type_id.
         */
        public static final String typeId = "typeId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String description = "description";
        public static final String orderNo = "orderNo";
        public static final String isDisabled = "isDisabled";
        /**
         * isDisabled and isDeleted are nullable Boolean columns here and get no default, so a row
         * can hold null as well as true or false.
         */
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * Names updateTime, which is also the optimistic-lock version. JPA compares and advances
         * it on every update, so a save that carries a stale value fails instead of overwriting.
         */
        public static final String updateTime = "updateTime";
        /**
         * Names the type association. To change an entry's type, set typeId: assigning a different
         * DictType object here is ignored on save. A type_id with no matching row loads as null
         * rather than throwing.
         */
        public static final String type = "type";
        /**
         * Names the inverse list that Permission.clientType owns. It is loaded lazily on first
         * access, which needs an open persistence session, and adding to it persists nothing.
         */
        public static final String permissionEntitiesOfClientType = "permissionEntitiesOfClientType";
        public static final String printTemplateEntitiesOfCategory = "printTemplateEntitiesOfCategory";

        /**
         * The private constructor keeps the constants class from being instantiated.
         */
        private Fields() {
        }
    }
}
