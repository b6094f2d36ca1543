/*
 * Maps one row of the bas_view_column table to a JPA entity that describes one column of a data
 * view. The fields cover its code and control type, value limits, conditional required, show and
 * readonly settings, layout, option source, table display flags and audit data. Single-table
 * inheritance stores subclasses in the same table, told apart by the integer column ext, with this
 * base type written as 0. The plain ids dataViewId and userId are the writable keys, while
 * dataView and user read the same columns as eager, read-only associations. The nested Fields
 * class holds the property names as string constants.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.Align;
import cn.com.solsarel.model.enums.ColumnWidth;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.TableStoreType;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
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
 * Lombok generates getters, setters, equals, hashCode and toString, and chained accessors make
 * each setter return this, so a column can be built as new
 * ViewColumn().setCode(c).setControlType(t). Equality includes the EntityBase fields through
 * callSuper. The ext column defaults to 0 in its column definition, so a row inserted without ext
 * loads back as this base class rather than as a subclass.
 */
@ApiModel("视图列")
@Entity
@Table(name = "bas_view_column")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ViewColumn extends EntityBase {

  /**
   * This is the only writable mapping of data_view_id, because the dataView association on the
   * same column is insertable=false and updatable=false. To move a column to another view, change
   * this id, not the association. JSON uses the name dataViewID.
   */
  @ApiModelProperty("数据视图编号")
  @Column(name = "data_view_id", nullable = false)
  @JsonProperty(value = "dataViewID")
  protected Long dataViewId;

  /**
   * This is the writable side of user_id, paired with the read-only user association below. Unlike
   * dataViewId it is nullable, so a column may exist with no user at all. JSON uses the name
   * userID.
   */
  @ApiModelProperty("用户编号")
  @Column(name = "user_id")
  @JsonProperty(value = "userID")
  protected Long userId;

  /*************** 基本信息 ***************/
  /**
   * 代码
   */
  @ApiModelProperty("代码")
  @Column(name = "code", nullable = false)
  protected String code;

  /**
   * 名称
   */
  @ApiModelProperty("名称")
  @Column(name = "name")
  protected String name;

  /**
   * 数据类型
   */
  @ApiModelProperty("数据类型")
  @Column(name = "data_type")
  protected String dataType;

  /**
   * 是否虚拟字段
   */
  @ApiModelProperty("是否虚拟字段")
  @Column(name = "is_virtual")
  protected Boolean isVirtual;

  /**
   * 对齐方式 Left.左对齐 Center.居中 Right.右对齐
   */
  @ApiModelProperty("对齐方式 Left.左对齐 Center.居中 Right.右对齐")
  @Column(name = "align")
  @Enumerated(EnumType.STRING)
  protected Align align;

  /**
   * 显示格式
   */
  @ApiModelProperty("显示格式")
  @Column(name = "display_format")
  protected String displayFormat;

  /**
   * 控件类型 Label.只读文本 TextInput.单行文本框 NumberInput.数字输入框 Hyperlink.超链接 Check.勾选 Switch.开关 Slider.滑块 TextArea.多行文本框
   * Select.选择框 MultiSelect.多选选择框 ComboSelect.可筛选选择框 MultiComboSelect.多选可筛选选择框 DialogSelect.弹出选择框 MultiDialogSelect.多选弹出选择框
   * SelectWithOther.选择框（带其他） TreeSelect.树选择框 MultiTreeSelect.多选树选择框 Radio.单选框组 CheckGroup.多选框组 Date.日期输入框 Time.时间输入框
   * DateTime.日期时间输入框 Year.年输入框 Month.年月输入框 DateRange.日期范围输入框 Title.标题 Table.表格 List.列表 Attachment.附件 Image.图片 RichEditor.富文本框 Custom.自定义 Placeholder.占位符
   */
  @ApiModelProperty("控件类型 Label.只读文本 TextInput.单行文本框 NumberInput.数字输入框 Hyperlink.超链接 Check.勾选 Switch.开关 Slider.滑块 TextArea.多行文本框 Select.选择框 MultiSelect.多选选择框 ComboSelect.可筛选选择框 MultiComboSelect.多选可筛选选择框 DialogSelect.弹出选择框 MultiDialogSelect.多选弹出选择框 SelectWithOther.选择框（带其他） TreeSelect.树选择框 MultiTreeSelect.多选树选择框 Radio.单选框组 CheckGroup.多选框组 Date.日期输入框 Time.时间输入框 DateTime.日期时间输入框 Year.年输入框 Month.年月输入框 DateRange.日期范围输入框 Title.标题 Table.表格 List.列表 Attachment.附件 Image.图片 RichEditor.富文本框 Custom.自定义 Placeholder.占位符 ")
  @Column(name = "control_type", nullable = false)
  @Enumerated(EnumType.STRING)
  protected ControlType controlType;

  /**
   * 表数据存储方式 Outer.外部关联表 Inner.表内存储
   */
  @ApiModelProperty("表数据存储方式 Outer.外部关联表 Inner.表内存储")
  @Column(name = "table_store_type")
  @Enumerated(EnumType.STRING)
  protected TableStoreType tableStoreType;

  /**
   * 超链接
   */
  @ApiModelProperty("超链接")
  @Column(name = "hyperlink")
  protected String hyperlink;

  /**
   * 是否打开新窗口
   */
  @ApiModelProperty("是否打开新窗口")
  @Column(name = "is_new_window")
  protected Boolean isNewWindow;

  /**
   * 最大值
   */
  @ApiModelProperty("最大值")
  @Column(name = "max_value")
  protected BigDecimal maxValue;

  /**
   * 最小值
   */
  @ApiModelProperty("最小值")
  @Column(name = "min_value")
  protected BigDecimal minValue;

  /**
   * 最大长度
   */
  @ApiModelProperty("最大长度")
  @Column(name = "max_length")
  protected Integer maxLength;

  /**
   * 正则表达式
   */
  @ApiModelProperty("正则表达式")
  @Column(name = "pattern")
  protected String pattern;
  /*************** 基本信息 ***************/


  /*************** 必须 只读 ***************/
  /**
   * 是否必须
   */
  @ApiModelProperty("是否必须")
  @Column(name = "is_required")
  protected Boolean isRequired;

  /**
   * 必须条件
   */
  @ApiModelProperty("必须条件")
  @Column(name = "required_json")
  protected String requiredJson;

  /**
   * 是否显示
   */
  @ApiModelProperty("是否显示")
  @Column(name = "is_show")
  protected Boolean isShow;

  /**
   * 显示条件
   */
  @ApiModelProperty("显示条件")
  @Column(name = "show_json")
  protected String showJson;

  /**
   * 是否只读
   */
  @ApiModelProperty("是否只读")
  @Column(name = "is_readonly")
  protected Boolean isReadonly;

  /**
   * 只读条件
   */
  @ApiModelProperty("只读条件")
  @Column(name = "readonly_json")
  protected String readonlyJson;
  /*************** 必须 只读 ***************/


  /*************** 界面 ***************/
  /**
   * 栏位宽度 Column12.整行 Column6.二分之一 Column4.三分之一 Column8.三分之二 Column3.四分之一 Column9四分之三 Column2.六分之一
   */
  @ApiModelProperty("栏位宽度 Column12.整行 Column6.二分之一 Column4.三分之一 Column8.三分之二 Column3.四分之一 Column9四分之三 Column2.六分之一")
  @Column(name = "column_width")
  @Enumerated(EnumType.STRING)
  protected ColumnWidth columnWidth;

  /**
   * 控件宽度
   */
  @ApiModelProperty("控件宽度")
  @Column(name = "control_width")
  protected Integer controlWidth;

  /**
   * 控件高度
   */
  @ApiModelProperty("控件高度")
  @Column(name = "control_height")
  protected Integer controlHeight;

  /**
   * 默认值
   */
  @ApiModelProperty("默认值")
  @Column(name = "default_value")
  protected String defaultValue;

  /**
   * 说明
   */
  @ApiModelProperty("说明")
  @Column(name = "description")
  protected String description;
  /*************** 界面 ***************/


  /*************** 数据源 ***************/
  /**
   * 固定选项
   */
  @ApiModelProperty("固定选项")
  @Column(name = "is_static_item")
  protected Boolean isStaticItem;

  /**
   * 字典选项
   */
  @ApiModelProperty("字典选项")
  @Column(name = "is_dict_item")
  protected Boolean isDictItem;

  /**
   * 选项内容
   */
  @ApiModelProperty("选项内容")
  @Column(name = "item_data")
  protected String itemData;

  /**
   * 数据源
   */
  @ApiModelProperty("数据源")
  @Column(name = "source")
  protected String source;

  /**
   * 数据源数据列名
   */
  @ApiModelProperty("数据源数据列名")
  @Column(name = "source_data_code")
  protected String sourceDataCode;

  /**
   * 数据源显示列名
   */
  @ApiModelProperty("数据源显示列名")
  @Column(name = "source_display_code")
  protected String sourceDisplayCode;

  /**
   * 数据源模型
   */
  @ApiModelProperty("数据源模型")
  @Column(name = "source_model")
  protected String sourceModel;

  /**
   * 数据源是否自定义模型
   */
  @ApiModelProperty("数据源是否自定义模型")
  @Column(name = "is_source_custom")
  protected Boolean isSourceCustom;

  /**
   * 参数
   */
  @ApiModelProperty("参数")
  @Column(name = "param")
  protected String param;

  /**
   * 计算公式
   */
  @ApiModelProperty("计算公式")
  @Column(name = "calculate")
  protected String calculate;

  /**
   * 保留小数位数
   */
  @ApiModelProperty("保留小数位数")
  @Column(name = "digit")
  protected Integer digit;

  /**
   * 固定小数位
   */
  @ApiModelProperty("固定小数位")
  @Column(name = "fixed_digit")
  protected Boolean fixedDigit;

  /**
   * 是否默认第一项
   */
  @ApiModelProperty("是否默认第一项")
  @Column(name = "is_default_first")
  protected Boolean isDefaultFirst;
  /*************** 数据源 ***************/


  /*************** 表格 ***************/
  /**
   * 选项卡序号
   */
  @ApiModelProperty("选项卡序号")
  @Column(name = "tab_index")
  protected Integer tabIndex;

  /**
   * 父列代码
   */
  @ApiModelProperty("父列代码")
  @Column(name = "parent_code")
  protected String parentCode;

  /**
   * 合并单元格
   */
  @ApiModelProperty("合并单元格")
  @Column(name = "merge_same")
  protected Boolean mergeSame;

  /**
   * 强制换行
   */
  @ApiModelProperty("强制换行")
  @Column(name = "new_line")
  protected Boolean newLine;

  /**
   * 禁用排序
   */
  @ApiModelProperty("禁用排序")
  @Column(name = "sort_disable")
  protected Boolean sortDisable;
  /*************** 表格 ***************/


  /*************** 其他 ***************/
  /**
   * 文字提示
   */
  @ApiModelProperty("文字提示")
  @Column(name = "tooltip")
  protected String tooltip;

  /**
   * 顺序号
   */
  @ApiModelProperty("顺序号")
  @Column(name = "order_no")
  protected Integer orderNo;

  /**
   * 固定在最前
   */
  @ApiModelProperty("固定在最前")
  @Column(name = "is_fixed")
  protected Boolean isFixed;

  /**
   * 强制单行
   */
  @ApiModelProperty("强制单行")
  @Column(name = "is_single_line")
  protected Boolean isSingleLine;

  /**
   * 创建人
   */
  @ApiModelProperty("创建人")
  @CreatedBy
  @Column(name = "create_user_id")
  @JsonProperty(value = "createUserID")
  protected Long createUserId;

  /**
   * 创建时间
   */
  @ApiModelProperty("创建时间")
  @CreatedDate
  @Column(name = "create_time")
  protected Date createTime;

  /**
   * 修改人
   */
  @ApiModelProperty("修改人")
  @LastModifiedBy
  @Column(name = "update_user_id")
  @JsonProperty(value = "updateUserID")
  protected Long updateUserId;

  /**
   * 修改时间
   */
  @ApiModelProperty("修改时间")
  @LastModifiedDate
  @Version
  @Column(name = "update_time")
  protected Date updateTime;
  /*************** 其他 ***************/


  /*************** 引用 ***************/
  @ApiModelProperty("数据视图")
  @ManyToOne(fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(name = "data_view_id", referencedColumnName = "id", insertable = false, updatable = false)
  protected DataView dataView;

  /**
   * Like dataView above, this association reads a column owned by the plain id field, and it is
   * loaded eagerly with its own select instead of a join. NotFoundAction.IGNORE means that a
   * userId with no matching row gives a null user instead of an exception when the entity loads.
   * As a result, a null user does not prove that userId is null.
   */
  @ApiModelProperty("用户")
  @ManyToOne(fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(name = "user_id", referencedColumnName = "id", insertable = false, updatable = false)
  protected User user;
  /*************** 引用 ***************/


  /**
   * Creates a new {@code ViewColumn} instance.
   */
  public ViewColumn() {
    // Set default
    this.code = "";
    // Both code and controlType map to nullable=false columns, so these defaults let a new column
    // be persisted without setting either field. The ViewColumn(boolean) constructor skips these
    // defaults, leaving every field null until it is set, so a caller that needs an all-empty
    // instance must use that constructor.
    this.controlType = ControlType.Label;
  }

  /**
   * Creates an instance without any default values.
   */
  public ViewColumn(boolean example) {}

  /**
   * These are string constants equal to the Java property names, not the database column names or
   * the JSON names, for use where a property must be named as text. There is one constant per
   * field declared here, including the two associations, and none for fields inherited from
   * EntityBase. The compiler does not tie these strings to the fields, so renaming a field needs a
   * matching change here.
   */
  public static final class Fields {

    /**
     * This holds the property name dataViewId, which differs from the column data_view_id and from
     * the JSON key dataViewID, so it only matches where Java property names are resolved.
     */
    public static final String dataViewId = "dataViewId";
    public static final String userId = "userId";
    /**
     * This names code, a property whose column is nullable=false and which the default constructor
     * sets before any caller does.
     */
    public static final String code = "code";
    public static final String name = "name";
    public static final String dataType = "dataType";
    public static final String isVirtual = "isVirtual";
    public static final String align = "align";
    public static final String displayFormat = "displayFormat";
    /**
     * This names controlType, which is stored as the enum constant's name because of
     * EnumType.STRING, so a stored value only matches if it spells a ControlType constant exactly.
     */
    public static final String controlType = "controlType";
    public static final String tableStoreType = "tableStoreType";
    public static final String hyperlink = "hyperlink";
    public static final String isNewWindow = "isNewWindow";
    public static final String maxValue = "maxValue";
    public static final String minValue = "minValue";
    public static final String maxLength = "maxLength";
    public static final String pattern = "pattern";
    /**
     * This names isRequired, the plain flag, while requiredJson below names its separate condition
     * text, and the two properties are stored independently.
     */
    public static final String isRequired = "isRequired";
    public static final String requiredJson = "requiredJson";
    public static final String isShow = "isShow";
    public static final String showJson = "showJson";
    public static final String isReadonly = "isReadonly";
    public static final String readonlyJson = "readonlyJson";
    public static final String columnWidth = "columnWidth";
    public static final String controlWidth = "controlWidth";
    public static final String controlHeight = "controlHeight";
    public static final String defaultValue = "defaultValue";
    public static final String description = "description";
    /**
     * This names isStaticItem, one of two separate Boolean flags with isDictItem next to it, and
     * nothing in the entity stops both from being set at once.
     */
    public static final String isStaticItem = "isStaticItem";
    public static final String isDictItem = "isDictItem";
    public static final String itemData = "itemData";
    public static final String source = "source";
    public static final String sourceDataCode = "sourceDataCode";
    public static final String sourceDisplayCode = "sourceDisplayCode";
    public static final String sourceModel = "sourceModel";
    public static final String isSourceCustom = "isSourceCustom";
    public static final String param = "param";
    public static final String calculate = "calculate";
    public static final String digit = "digit";
    public static final String fixedDigit = "fixedDigit";
    public static final String isDefaultFirst = "isDefaultFirst";
    /**
     * This names tabIndex, which opens the table group of properties running through sortDisable.
     */
    public static final String tabIndex = "tabIndex";
    public static final String parentCode = "parentCode";
    public static final String mergeSame = "mergeSame";
    public static final String newLine = "newLine";
    public static final String sortDisable = "sortDisable";
    public static final String tooltip = "tooltip";
    public static final String orderNo = "orderNo";
    public static final String isFixed = "isFixed";
    public static final String isSingleLine = "isSingleLine";
    /**
     * This names createUserId, which Spring Data's CreatedBy annotation marks, so it is filled
     * from the current auditor when auditing is active for this entity.
     */
    public static final String createUserId = "createUserId";
    public static final String createTime = "createTime";
    public static final String updateUserId = "updateUserId";
    /**
     * This names updateTime, which is both the last-modified stamp and the JPA version attribute.
     * On each update the provider sets a new timestamp and checks the old one in the WHERE clause.
     * If another transaction changed the row first, the update fails with an optimistic lock error
     * instead of overwriting it.
     */
    public static final String updateTime = "updateTime";
    /**
     * This names the dataView association, so a property path through it reaches fields of the
     * joined DataView, while dataViewId only compares the raw key.
     */
    public static final String dataView = "dataView";
    /**
     * This names the user association, which may hold null even when userId is set, because
     * missing rows are ignored on load.
     */
    public static final String user = "user";

    /**
     * The private constructor stops Fields from being created, so it serves only as a holder of
     * constants.
     */
    private Fields() {}
  }
}
