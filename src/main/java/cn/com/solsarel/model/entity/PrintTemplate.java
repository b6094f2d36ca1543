/*
 * Maps a print template row of bas_print_template: a code and a name, the template body stored as
 * a large object, a deletion flag, audit columns and an optional category. categoryId is the
 * writable foreign key. category is a read-only, eagerly loaded Dict association over the same
 * column, fetched by a separate select and null, not an error, when the category row is missing.
 * updateTime carries both @LastModifiedDate and @Version, so auditing stamps it and it is also
 * checked for optimistic locking, and an update carrying an outdated updateTime fails. Creator and
 * modifier fields are filled by Spring Data auditing when an auditing listener is active, and only
 * rows with ext 0 load as this class.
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
import javax.persistence.Lob;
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
 * <p>打印模板</p>
 * */
@ApiModel("打印模板")
@Entity
@Table(name = "bas_print_template")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class PrintTemplate extends EntityBase {

    /**类别编号*/
    @JsonProperty("categoryID")
    @ApiModelProperty("类别编号")
    @Column(name = "category_id")
    protected Long categoryId;

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**模板内容*/
    @ApiModelProperty("模板内容")
    @Lob
    @Column(name = "content")
    protected String content;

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

    /**类别*/
    @ApiModelProperty("类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "category_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Dict category;

    /**
     * 构造函数
     * */
    public PrintTemplate(){
        // Defaults for the three columns declared nullable = false. code and name start as empty
        // strings and isDeleted as false, so a new template holds non-null values for them even
        // before the caller sets anything.
        code = "";
        name = "";
        // The one-argument constructor skips all three defaults and leaves these fields null.
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public PrintTemplate(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Each constant must match its field name exactly, because nothing ties the string to the
         * field at compile time.
         */
        public static final String categoryId = "categoryId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String content = "content";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * category names the association while categoryId names its key value; they are distinct
         * properties over one column.
         */
        public static final String category = "category";

        /**
         * Private so the class only serves as a holder of constants.
         */
        private Fields() {
        }
    }
}
