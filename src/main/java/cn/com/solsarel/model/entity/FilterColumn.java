/*
 * Maps a bas_filter_column row, one filter field of a data view. The row holds its code, operator,
 * input control type, layout width, default value, and columns that describe its options and data
 * source. dataViewId writes the data_view_id column. The eager dataView association reads the same
 * column without inserting or updating it, and it loads as null if no matching row exists. The
 * no-arg constructor fills code and controlType, both NOT NULL, plus dataType, and the boolean
 * constructor sets nothing. Enums are stored by constant name.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ColumnWidth;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.Operator;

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
 * <p>筛选列</p>
 * */
@ApiModel("筛选列")
@Entity
@Table(name = "bas_filter_column")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class FilterColumn extends EntityBase {

    /**数据视图编号*/
    @JsonProperty("dataViewID")
    @ApiModelProperty("数据视图编号")
    @Column(name = "data_view_id", nullable = false)
    protected Long dataViewId;

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name")
    protected String name;

    /**数据类型*/
    @ApiModelProperty("数据类型")
    @Column(name = "data_type")
    protected String dataType;

    /**运算符*/
    @ApiModelProperty("运算符")
    @Column(name = "operator")
    @Enumerated(EnumType.STRING)
    protected Operator operator;

    /**控件类型*/
    @ApiModelProperty("控件类型 Label.只读文本 TextInput.单行文本框 NumberInput.数字输入框 Hyperlink.超链接 Check.勾选 Switch.开关 Slider.滑块 TextArea.多行文本框 Select.选择框 MultiSelect.多选选择框 ComboSelect.可筛选选择框 MultiComboSelect.多选可筛选选择框 DialogSelect.弹出选择框 MultiDialogSelect.多选弹出选择框 SelectWithOther.选择框（带其他） TreeSelect.树选择框 MultiTreeSelect.多选树选择框 Radio.单选框组 CheckGroup.多选框组 Date.日期输入框 Time.时间输入框 DateTime.日期时间输入框 Year.年输入框 Month.年月输入框 DateRange.日期范围输入框 Title.标题 Table.表格 List.列表 Attachment.附件 Image.图片 RichEditor.富文本框 Custom.自定义 Placeholder.占位符 ")
    @Column(name = "control_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ControlType controlType;

    /**栏位宽度*/
    @ApiModelProperty("栏位宽度 Column12.整行 Column6.二分之一 Column4.三分之一 Column8.三分之二 Column3.四分之一 Column9四分之三 Column2.六分之一")
    @Column(name = "column_width")
    @Enumerated(EnumType.STRING)
    protected ColumnWidth columnWidth;

    /**控件宽度*/
    @ApiModelProperty("控件宽度")
    @Column(name = "control_width")
    protected Integer controlWidth;

    /**默认值*/
    @ApiModelProperty("默认值")
    @Column(name = "default_value")
    protected String defaultValue;

    /**说明*/
    @ApiModelProperty("说明")
    @Column(name = "description")
    protected String description;

    /**是否显示*/
    @ApiModelProperty("是否显示")
    @Column(name = "is_show")
    protected Boolean isShow;

    /**固定选项*/
    @ApiModelProperty("固定选项")
    @Column(name = "is_static_item")
    protected Boolean isStaticItem;

    /**字典选项*/
    @ApiModelProperty("字典选项")
    @Column(name = "is_dict_item")
    protected Boolean isDictItem;

    /**选项内容*/
    @ApiModelProperty("选项内容")
    @Column(name = "item_data")
    protected String itemData;

    /**数据源*/
    @ApiModelProperty("数据源")
    @Column(name = "source")
    protected String source;

    /**数据源数据列名*/
    @ApiModelProperty("数据源数据列名")
    @Column(name = "source_data_code")
    protected String sourceDataCode;

    /**数据源显示列名*/
    @ApiModelProperty("数据源显示列名")
    @Column(name = "source_display_code")
    protected String sourceDisplayCode;

    /**数据源是否自定义模型*/
    @ApiModelProperty("数据源是否自定义模型")
    @Column(name = "is_source_custom")
    protected Boolean isSourceCustom;

    /**参数*/
    @ApiModelProperty("参数")
    @Column(name = "param")
    protected String param;

    /**顺序号*/
    @ApiModelProperty("顺序号")
    @Column(name = "order_no")
    protected Integer orderNo;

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

    /**数据视图*/
    @ApiModelProperty("数据视图")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "data_view_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected DataView dataView;

    /**
     * 构造函数
     * */
    public FilterColumn(){
        // dataViewId is declared NOT NULL but gets no default here. It must be set before saving,
        // or the insert fails the constraint.
        code = "";
        // dataType is nullable yet defaults to an empty string, so a new instance stores "" rather
        // than null unless the caller overwrites it.
        dataType = "";
        // controlType is NOT NULL and stored by name, so this default persists as the text Label.
        controlType = ControlType.Label;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public FilterColumn(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * These are property-name constants. The compiler does not tie them to the fields, so a
         * rename must be mirrored here. dataViewId is the writable side of the data-view link.
         */
        public static final String dataViewId = "dataViewId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String dataType = "dataType";
        /**
         * Names operator, an enum stored by constant name in a nullable column, so it may read as
         * null.
         */
        public static final String operator = "operator";
        /**
         * Names controlType. It is stored by constant name, so renaming a ControlType constant
         * leaves existing rows holding a name that no longer maps.
         */
        public static final String controlType = "controlType";
        /**
         * Names columnWidth, an optional ColumnWidth stored by constant name. It gets no default,
         * so it stays null unless set.
         */
        public static final String columnWidth = "columnWidth";
        public static final String controlWidth = "controlWidth";
        public static final String defaultValue = "defaultValue";
        public static final String description = "description";
        /**
         * isShow, isStaticItem, isDictItem and isSourceCustom are nullable Boolean columns without
         * defaults. Each can therefore read as null, not only true or false.
         */
        public static final String isShow = "isShow";
        public static final String isStaticItem = "isStaticItem";
        public static final String isDictItem = "isDictItem";
        public static final String itemData = "itemData";
        public static final String source = "source";
        /**
         * sourceDataCode and sourceDisplayCode are plain nullable strings. This class does not
         * check that they match anything in the source.
         */
        public static final String sourceDataCode = "sourceDataCode";
        public static final String sourceDisplayCode = "sourceDisplayCode";
        public static final String isSourceCustom = "isSourceCustom";
        public static final String param = "param";
        /**
         * orderNo is nullable here and gets no default, unlike in DictType and ExtendColumn, where
         * the no-arg constructor sets 0.
         */
        public static final String orderNo = "orderNo";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is the version attribute. Each update compares and advances it, so saving a
         * copy loaded before another update fails with an optimistic-lock error.
         */
        public static final String updateTime = "updateTime";
        /**
         * Names the dataView association. Assigning a different DataView here leaves data_view_id
         * unchanged on save, so move a filter column by setting dataViewId.
         */
        public static final String dataView = "dataView";

        /**
         * The private constructor keeps the constants class from being instantiated.
         */
        private Fields() {
        }
    }
}
