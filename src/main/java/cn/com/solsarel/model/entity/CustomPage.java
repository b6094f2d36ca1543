/*
 * JPA entity for a row of table bas_custom_page, holding a page's title, view codes, template and
 * application type. Single-table inheritance stores subclasses in the same table, told apart by
 * the integer column ext, which is 0 for this base type. Lombok generates chained setters and
 * getters, and equality that also covers the superclass fields. Child components, controls and
 * permissions point back through their customPage property and load lazily. The nested Fields
 * class supplies property-name strings for building queries.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.CustomPageTemplate;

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
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
 * The lazy collections are left out of toString, so that logging an entity does not initialize
 * them or issue extra queries.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString(exclude = {"customPageComponentEntities", "customPageControlEntities", "permissionEntities"})
@ApiModel("页面")
@Entity
@Table(name = "bas_custom_page")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
public class CustomPage extends EntityBase {

    @ApiModelProperty("标题")
    @Column(name = "title", nullable = false)
    protected String title;

    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    @ApiModelProperty("表格视图")
    @Column(name = "table_view_code")
    protected String tableViewCode;

    @ApiModelProperty("表单视图")
    @Column(name = "form_view_code")
    protected String formViewCode;

    @ApiModelProperty("查看表单视图")
    @Column(name = "show_view_code")
    protected String showViewCode;

    @ApiModelProperty("自定义页面模板 ViewPage.数据维护 ProcessPage.流程处理 ReportPage.报表 MatrixPage.矩阵表")
    @Column(name = "custom_page_template")
    @Enumerated(EnumType.STRING)
    protected CustomPageTemplate customPageTemplate;

    // This is the writable side of application_type_id; the applicationType relation maps the same
    // column read-only, so links change through this id.
    @JsonProperty("applicationTypeID")
    @ApiModelProperty("申请类别编号")
    @Column(name = "application_type_id")
    protected Long applicationTypeId;

    @JsonProperty("createUserID")
    @ApiModelProperty("创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;

    @ApiModelProperty("创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;

    @JsonProperty("updateUserID")
    @ApiModelProperty("修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;

    // The same timestamp is both the audit time and the optimistic-lock version, so an update
    // carrying a stale updateTime fails instead of overwriting newer data.
    @ApiModelProperty("修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;

    // Hidden from JSON and Swagger, so serializing a page does not walk into its components.
    @JsonIgnore
    @ApiModelProperty(value = "页面组件", hidden = true)
    @OneToMany(mappedBy = "customPage", fetch = FetchType.LAZY)
    protected List<CustomPageComponent> customPageComponentEntities;

    @JsonIgnore
    @ApiModelProperty(value = "页面控件", hidden = true)
    @OneToMany(mappedBy = "customPage", fetch = FetchType.LAZY)
    protected List<CustomPageControl> customPageControlEntities;

    // Loaded eagerly by a separate select; an application_type_id with no matching row yields null
    // instead of an exception.
    @ApiModelProperty("申请类别")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "application_type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected ApplicationType applicationType;


    // Like the other collections, it is owned by the child side through customPage and is not
    // serialized.
    @JsonIgnore
    @ApiModelProperty(value = "权限", hidden = true)
    @OneToMany(mappedBy = "customPage", fetch = FetchType.LAZY)
    protected List<Permission> permissionEntities;

    // Title starts as an empty string because its column is declared non-null.
    public CustomPage() {
        title = "";
    }

    /**
     * 构造不带默认值的实例（标题保持为空）
     */
    public CustomPage(boolean example) {
    }

    /**
     * 字段名常量
     */
    public static final class Fields {

        /**
         * These constants are Java property names, not column names; for example,
         * applicationTypeId maps to column application_type_id.
         */
        public static final String title = "title";

        public static final String description = "description";

        public static final String tableViewCode = "tableViewCode";

        public static final String formViewCode = "formViewCode";

        public static final String showViewCode = "showViewCode";

        public static final String customPageTemplate = "customPageTemplate";

        public static final String applicationTypeId = "applicationTypeId";

        public static final String createUserId = "createUserId";

        public static final String createTime = "createTime";

        public static final String updateUserId = "updateUserId";

        public static final String updateTime = "updateTime";

        public static final String customPageComponentEntities = "customPageComponentEntities";

        public static final String customPageControlEntities = "customPageControlEntities";

        public static final String applicationType = "applicationType";

        public static final String permissionEntities = "permissionEntities";

        /**
         * A private constructor, so the holder is only a namespace for constants.
         */
        private Fields() {
        }
    }
}
