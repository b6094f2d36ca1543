/*
 * JPA entity for rows of bas_custom_page_component, a component on a custom page that is bound to
 * a data view. It uses single-table inheritance keyed by the integer column ext, and this base
 * type is discriminator 0, so subclasses share the table and are told apart only by that column.
 * The foreign keys are written through the scalar id fields. The eagerly loaded page and data view
 * associations are read-only views of the same columns. Fields holds the property names as
 * constants for building queries or sorts.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ComponentType;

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
 * equals, hashCode and toString include the EntityBase fields but skip the lazy control list, so
 * comparing or printing an entity does not load that collection.
 */
@ApiModel("页面组件")
@Entity
@Table(name = "bas_custom_page_component")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true, exclude = "customPageControlEntities")
@ToString(exclude = "customPageControlEntities")
public class CustomPageComponent extends EntityBase {
    /**
     * JSON uses the name customPageID. This id is the only writable source of custom_page_id,
     * because the customPage join is marked insertable=false, updatable=false. To move a component
     * to another page, set this id.
     */
    @JsonProperty("customPageID")
    @ApiModelProperty(value = "页面编号")
    @Column(name = "custom_page_id", nullable = false)
    protected Long customPageId;
    @ApiModelProperty(value = "代码")
    @Column(name = "code", nullable = false)
    protected String code;
    /**
     * Stored as the enum constant's name, so renaming a ComponentType constant breaks existing
     * rows.
     */
    @ApiModelProperty(value = "组件 Table.弹出表格 Form.弹出表单")
    @Column(name = "component_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ComponentType componentType;
    @JsonProperty("dataViewID")
    @ApiModelProperty(value = "数据视图编号")
    @Column(name = "data_view_id", nullable = false)
    protected Long dataViewId;
    @ApiModelProperty(value = "目标组件代码")
    @Column(name = "target_code")
    protected String targetCode;
    @ApiModelProperty(value = "参数")
    @Column(name = "param")
    protected String param;
    @ApiModelProperty(value = "顺序号")
    @Column(name = "order_no")
    protected Integer orderNo;
    /**
     * Spring Data auditing fills the creator and creation time when auditing is active for this
     * entity.
     */
    @JsonProperty("createUserID")
    @ApiModelProperty(value = "创建人")
    @CreatedBy
    @Column(name = "create_user_id")
    protected Long createUserId;
    @ApiModelProperty(value = "创建时间")
    @CreatedDate
    @Column(name = "create_time")
    protected Date createTime;
    @JsonProperty("updateUserID")
    @ApiModelProperty(value = "修改人")
    @LastModifiedBy
    @Column(name = "update_user_id")
    protected Long updateUserId;
    /**
     * Doubles as the optimistic-lock version. An update made from a copy whose timestamp no longer
     * matches the row fails instead of overwriting newer changes.
     */
    @ApiModelProperty(value = "修改时间")
    @LastModifiedDate
    @Version
    @Column(name = "update_time")
    protected Date updateTime;
    /**
     * Loaded by a separate select. If custom_page_id matches no page, NotFound IGNORE leaves this
     * null instead of raising an error.
     */
    @ApiModelProperty(value = "页面")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "custom_page_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected CustomPage customPage;
    /**
     * Inverse side, owned by CustomPageControl.customPageComponent. It is lazy and left out of
     * JSON, so it only loads on access inside an open session.
     */
    @JsonIgnore
    @ApiModelProperty(value = "页面控件", hidden = true)
    @OneToMany(mappedBy = "customPageComponent", fetch = FetchType.LAZY)
    protected List<CustomPageControl> customPageControlEntities;
    /**
     * Same read-only pattern as customPage, keyed by data_view_id.
     */
    @ApiModelProperty(value = "数据视图")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "data_view_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected DataView dataView;

    /**
     * Defaults fill the non-null code and component_type columns, so a new component saves as a
     * Table with an empty code unless these are set.
     */
    public CustomPageComponent() {
        code = "";
        componentType = ComponentType.Table;
    }

    // Leaves every field unset, so no defaults end up in an example query
    public CustomPageComponent(boolean example) {
    }

    /**
     * The strings must match the property names exactly. Renaming a field without updating its
     * constant breaks every query built from it.
     */
    public static final class Fields {
        public static final String customPageId = "customPageId";
        public static final String code = "code";
        public static final String componentType = "componentType";
        public static final String dataViewId = "dataViewId";
        public static final String targetCode = "targetCode";
        public static final String param = "param";
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        public static final String customPage = "customPage";
        public static final String customPageControlEntities = "customPageControlEntities";
        public static final String dataView = "dataView";

        private Fields() {

        }
    }
}
