/*
 * Maps one row of bas_custom_page_control to a control on a custom page. The control can also
 * belong to one of that page's components, and carries a name, icon, colour, target component
 * code, parameter string and sort number. Foreign keys are written only through the plain id
 * fields. The customPage and customPageComponent references are read-only views of the same
 * columns, each loaded by a separate select. Audit fields carry Spring Data auditing markers, and
 * updateTime also serves as the optimistic-lock version.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ColorType;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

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
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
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
 * 页面控件
 */
@ApiModel("页面控件")
@Entity
@Table(name = "bas_custom_page_control")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class CustomPageControl extends EntityBase {
  /**
   * This is the only field that writes custom_page_id, because customPage maps the same column
   * with insert and update turned off. To move a control to another page, change this id, not the
   * reference; JSON names it customPageID.
   */
  @JsonProperty("customPageID")
  @ApiModelProperty("页面编号")
  @Column(name = "custom_page_id", nullable = false)
  protected Long customPageId;

  /**
   * This can be null, so a control may belong to the page alone. As with customPageId, this id is
   * what gets written, and customPageComponent only reads it.
   */
  @JsonProperty("customPageComponentID")
  @ApiModelProperty("页面组件编号")
  @Column(name = "custom_page_component_id")
  protected Long customPageComponentId;

  @ApiModelProperty("名称")
  @Column(name = "name", nullable = false)
  protected String name;

  @ApiModelProperty("图标")
  @Column(name = "icon", nullable = false)
  protected String icon;

  /**
   * Stored as the enum constant's name, so renaming a ColorType constant leaves existing rows
   * unreadable.
   */
  @ApiModelProperty("颜色 Default.Default Primary.Primary Info.Info Success.Success Warning.Warning Error.Error")
  @Column(name = "color_type", nullable = false)
  @Enumerated(EnumType.STRING)
  protected ColorType colorType;

  @ApiModelProperty("目标组件代码")
  @Column(name = "target_code", nullable = false)
  protected String targetCode;

  @ApiModelProperty("参数")
  @Column(name = "param")
  protected String param;

  @ApiModelProperty("顺序号")
  @Column(name = "order_no")
  protected Integer orderNo;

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

  /**
   * Also the JPA version. An update checks it against the stored value and fails if another write
   * got there first. Setting it by hand can cause false conflicts.
   */
  @ApiModelProperty("修改时间")
  @LastModifiedDate
  @Version
  @Column(name = "update_time")
  protected Date updateTime;

  /**
   * Loaded eagerly by its own select. If custom_page_id points at no row, the reference becomes
   * null rather than raising an error, so callers must check for null.
   */
  @ApiModelProperty("页面")
  @ManyToOne(fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(name = "custom_page_id", referencedColumnName = "id", insertable = false, updatable = false)
  protected CustomPage customPage;

  /**
   * Null both when customPageComponentId is null and when it points at a missing row.
   */
  @ApiModelProperty("页面组件")
  @ManyToOne(fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(name = "custom_page_component_id", referencedColumnName = "id", insertable = false, updatable = false)
  protected CustomPageComponent customPageComponent;

  /**
   * Fills the non-null text and colour columns so a new control passes the not-null constraints.
   * customPageId is also not-null and is left for the caller to set before saving.
   */
  public CustomPageControl() {
    this.name = "";
    this.icon = "";
    this.colorType = ColorType.Default;
    this.targetCode = "";
  }

  // Leaves all fields unset, e.g. for use as a query example.
  public CustomPageControl(boolean example) {}

  /**
   * Holds property-name strings for criteria, sorting and example matchers, so one rename is found
   * by the compiler instead of failing at run time. The private constructor stops instances being
   * made.
   */
  public static final class Fields {
    public static final String customPageId = "customPageId";
    public static final String customPageComponentId = "customPageComponentId";
    public static final String name = "name";
    public static final String icon = "icon";
    public static final String colorType = "colorType";
    public static final String targetCode = "targetCode";
    public static final String param = "param";
    public static final String orderNo = "orderNo";
    public static final String createUserId = "createUserId";
    public static final String createTime = "createTime";
    public static final String updateUserId = "updateUserId";
    public static final String updateTime = "updateTime";
    public static final String customPage = "customPage";
    public static final String customPageComponent = "customPageComponent";

    private Fields() {}
  }
}
