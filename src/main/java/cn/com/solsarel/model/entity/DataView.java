/*
 * Maps one row of bas_data_view to a JPA entity that configures how a model's data is shown. It
 * holds a view type, an optional data source or function, grouping, filtering and sorting text,
 * keyword search, filter layout, and many on/off switches for creating, editing, removing,
 * selecting, paging, exporting, printing and display. Several switches pair with a column holding
 * their detail, such as editEnable with editEnableJson or batchEditEnable with batchEditView. View
 * columns, filter columns and page components refer back to a view through lazy inverse lists
 * hidden from JSON and toString. The no-arg constructor builds a saveable table view, while the
 * boolean one leaves every field null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.Align;
import cn.com.solsarel.model.enums.ColumnWidth;
import cn.com.solsarel.model.enums.FunctionType;
import cn.com.solsarel.model.enums.ViewType;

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
import javax.persistence.Lob;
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
 * <p>数据视图</p>
 * The flags default to false, so a view built by the constructor shows only what the caller turns on.
 * */
@ApiModel("数据视图")
@Entity
@Table(name = "bas_data_view")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class DataView extends EntityBase {

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**描述*/
    @ApiModelProperty("描述")
    @Column(name = "description")
    protected String description;

    /**模型*/
    @ApiModelProperty("模型")
    @Column(name = "model", nullable = false)
    protected String model;

    /**视图类型*/
    @ApiModelProperty("视图类型")
    @Column(name = "view_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ViewType viewType;

    /**是否自定义模型*/
    @ApiModelProperty("是否自定义模型")
    @Column(name = "is_custom", nullable = false)
    protected Boolean isCustom;

    /**是否虚拟视图*/
    @ApiModelProperty("是否虚拟视图")
    @Column(name = "is_virtual", nullable = false)
    protected Boolean isVirtual;

    /**是否数据源*/
    @ApiModelProperty("是否数据源")
    @Column(name = "is_data_source", nullable = false)
    protected Boolean isDataSource;

    /**数据源*/
    @ApiModelProperty("数据源")
    @Lob
    @Column(name = "data_source")
    protected String dataSource;

    /**是否动态列*/
    @ApiModelProperty("是否动态列")
    @Column(name = "is_dynamic_column", nullable = false)
    protected Boolean isDynamicColumn;

    /**是否分组*/
    @ApiModelProperty("是否分组")
    @Column(name = "is_group_by", nullable = false)
    protected Boolean isGroupBy;

    /**分组列*/
    @ApiModelProperty("分组列")
    @Lob
    @Column(name = "group_column")
    protected String groupColumn;

    /**聚合方式*/
    @ApiModelProperty("聚合方式")
    @Lob
    @Column(name = "group_method")
    protected String groupMethod;

    /**函数类型*/
    @ApiModelProperty("函数类型")
    @Column(name = "function_type")
    @Enumerated(EnumType.STRING)
    protected FunctionType functionType;

    /**函数名称*/
    @ApiModelProperty("函数名称")
    @Column(name = "function_name")
    protected String functionName;

    /**筛选条件*/
    @ApiModelProperty("筛选条件")
    @Lob
    @Column(name = "filtering")
    protected String filtering;

    /**排序*/
    @ApiModelProperty("排序")
    @Column(name = "sorting")
    protected String sorting;

    /**允许关键字搜索*/
    @ApiModelProperty("允许关键字搜索")
    @Column(name = "keyword_enable", nullable = false)
    protected Boolean keywordEnable;

    /**关键字列*/
    @ApiModelProperty("关键字列")
    @Column(name = "keyword_column")
    protected String keywordColumn;

    /**显示筛选*/
    @ApiModelProperty("显示筛选")
    @Column(name = "filter_enable", nullable = false)
    protected Boolean filterEnable;

    /**筛选对齐方式*/
    @ApiModelProperty("筛选对齐方式 Left.左对齐 Center.居中 Right.右对齐")
    @Column(name = "filter_align")
    @Enumerated(EnumType.STRING)
    protected Align filterAlign;

    /**筛选栏位宽度*/
    @ApiModelProperty("筛选栏位宽度 Column12.整行 Column6.二分之一 Column4.三分之一 Column8.三分之二 Column3.四分之一 Column9四分之三 Column2.六分之一")
    @Column(name = "filter_width")
    @Enumerated(EnumType.STRING)
    protected ColumnWidth filterWidth;

    /**筛选标题宽度*/
    @ApiModelProperty("筛选标题宽度")
    @Column(name = "filter_title_width")
    protected Integer filterTitleWidth;

    /**允许新增*/
    @ApiModelProperty("允许新增")
    @Column(name = "create_enable", nullable = false)
    protected Boolean createEnable;

    /**允许编辑*/
    @ApiModelProperty("允许编辑")
    @Column(name = "edit_enable", nullable = false)
    protected Boolean editEnable;

    /**编辑条件*/
    @ApiModelProperty("编辑条件")
    @Lob
    @Column(name = "edit_enable_json")
    protected String editEnableJson;

    /**允许删除*/
    @ApiModelProperty("允许删除")
    @Column(name = "remove_enable", nullable = false)
    protected Boolean removeEnable;

    /**删除条件*/
    @ApiModelProperty("删除条件")
    @Lob
    @Column(name = "remove_enable_json")
    protected String removeEnableJson;

    /**显示操作列*/
    @ApiModelProperty("显示操作列")
    @Column(name = "command_enable", nullable = false)
    protected Boolean commandEnable;

    /**操作列宽度*/
    @ApiModelProperty("操作列宽度")
    @Column(name = "command_width")
    protected Integer commandWidth;

    /**操作按钮*/
    @ApiModelProperty("操作按钮")
    @Lob
    @Column(name = "command_button")
    protected String commandButton;

    /**显示序号*/
    @ApiModelProperty("显示序号")
    @Column(name = "sn_enable", nullable = false)
    protected Boolean snEnable;

    /**允许勾选*/
    @ApiModelProperty("允许勾选")
    @Column(name = "check_enable", nullable = false)
    protected Boolean checkEnable;

    /**跨页勾选*/
    @ApiModelProperty("跨页勾选")
    @Column(name = "check_cross_page", nullable = false)
    protected Boolean checkCrossPage;

    /**允许分页*/
    @ApiModelProperty("允许分页")
    @Column(name = "page_enable", nullable = false)
    protected Boolean pageEnable;

    /**每页条数*/
    @ApiModelProperty("每页条数")
    @Column(name = "size")
    protected Integer size;

    /**允许导出*/
    @ApiModelProperty("允许导出")
    @Column(name = "export_enable", nullable = false)
    protected Boolean exportEnable;

    /**允许导出PDF*/
    @ApiModelProperty("允许导出PDF")
    @Column(name = "export_pdf_enable", nullable = false)
    protected Boolean exportPdfEnable;

    /**允许打印*/
    @ApiModelProperty("允许打印")
    @Column(name = "print_enable", nullable = false)
    protected Boolean printEnable;

    /**允许全屏*/
    @ApiModelProperty("允许全屏")
    @Column(name = "full_enable", nullable = false)
    protected Boolean fullEnable;

    /**允许调整列*/
    @ApiModelProperty("允许调整列")
    @Column(name = "adjust_enable", nullable = false)
    protected Boolean adjustEnable;

    /**显示边框*/
    @ApiModelProperty("显示边框")
    @Column(name = "border_enable", nullable = false)
    protected Boolean borderEnable;

    /**禁用排序*/
    @ApiModelProperty("禁用排序")
    @Column(name = "sort_disable", nullable = false)
    protected Boolean sortDisable;

    /**显示合计*/
    @ApiModelProperty("显示合计")
    @Column(name = "show_summary", nullable = false)
    protected Boolean showSummary;

    /**允许批量编辑*/
    @ApiModelProperty("允许批量编辑")
    @Column(name = "batch_edit_enable", nullable = false)
    protected Boolean batchEditEnable;

    /**批量编辑视图*/
    @ApiModelProperty("批量编辑视图")
    @Column(name = "batch_edit_view")
    protected String batchEditView;

    /**允许批量选择*/
    @ApiModelProperty("允许批量选择")
    @Column(name = "batch_select_enable", nullable = false)
    protected Boolean batchSelectEnable;

    /**批量选择数据模型*/
    @ApiModelProperty("批量选择数据模型")
    @Column(name = "batch_select_data_model")
    protected String batchSelectDataModel;

    /**批量选择数据列*/
    @ApiModelProperty("批量选择数据列")
    @Column(name = "batch_select_data_code")
    protected String batchSelectDataCode;

    /**宽度*/
    @ApiModelProperty("宽度")
    @Column(name = "width")
    protected Integer width;

    /**选项卡*/
    @ApiModelProperty("选项卡")
    @Lob
    @Column(name = "tab")
    protected String tab;

    /**图表设置*/
    @ApiModelProperty("图表设置")
    @Lob
    @Column(name = "chart_setting")
    protected String chartSetting;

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

    /**视图列*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "视图列", hidden = true)
    @OneToMany(mappedBy = "dataView", fetch = FetchType.LAZY)
    protected List<ViewColumn> viewColumnEntities;

    /**筛选列*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "筛选列", hidden = true)
    @OneToMany(mappedBy = "dataView", fetch = FetchType.LAZY)
    protected List<FilterColumn> filterColumnEntities;

    /**页面组件*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "页面组件", hidden = true)
    @OneToMany(mappedBy = "dataView", fetch = FetchType.LAZY)
    protected List<CustomPageComponent> customPageComponentEntities;

    /**
     * 构造函数
     * */
    public DataView(){
        // Every column declared not null gets a value here, 29 fields in all; nullable settings
        // such as size, width and the Lob texts stay null.
        code = "";
        name = "";
        model = "";
        // TableView is the only default that is neither empty nor false, so a view of any other
        // type must set viewType explicitly.
        viewType = ViewType.TableView;
        // The flags are Boolean objects, and only this constructor makes them non-null; after the
        // boolean constructor each one is null, so code that unboxes them must handle that case.
        isCustom = Boolean.FALSE;
        isVirtual = Boolean.FALSE;
        // isVirtual and isDataSource are flags separate from the dataSource text, which stays null
        // here.
        isDataSource = Boolean.FALSE;
        isDynamicColumn = Boolean.FALSE;
        // isGroupBy starts false, and groupColumn and groupMethod stay null; nothing in this
        // entity ties the flag to those columns.
        isGroupBy = Boolean.FALSE;
        keywordEnable = Boolean.FALSE;
        // keywordEnable and filterEnable start off while keywordColumn, filterAlign, filterWidth
        // and filterTitleWidth stay null, so a caller that turns either switch on must fill in
        // those values.
        filterEnable = Boolean.FALSE;
        createEnable = Boolean.FALSE;
        // editEnable and removeEnable are stored apart from their condition texts editEnableJson
        // and removeEnableJson, so a condition can stay saved while its switch is off.
        editEnable = Boolean.FALSE;
        removeEnable = Boolean.FALSE;
        commandEnable = Boolean.FALSE;
        // snEnable, checkEnable and checkCrossPage are independent columns; nothing here stops
        // checkCrossPage being true while checkEnable is false.
        snEnable = Boolean.FALSE;
        checkEnable = Boolean.FALSE;
        checkCrossPage = Boolean.FALSE;
        // pageEnable starts false while size, the number of rows per page, stays null; nothing
        // here supplies a count, so a caller that turns paging on must set size too.
        pageEnable = Boolean.FALSE;
        exportEnable = Boolean.FALSE;
        // exportEnable and exportPdfEnable are separate switches, so a view can allow one kind of
        // export without the other.
        exportPdfEnable = Boolean.FALSE;
        printEnable = Boolean.FALSE;
        fullEnable = Boolean.FALSE;
        adjustEnable = Boolean.FALSE;
        borderEnable = Boolean.FALSE;
        // sortDisable is worded in the negative: its false default leaves sorting on, unlike the
        // other switches, where false turns a feature off.
        sortDisable = Boolean.FALSE;
        showSummary = Boolean.FALSE;
        // batchEditEnable and batchSelectEnable start off, and batchEditView, batchSelectDataModel
        // and batchSelectDataCode stay null until set.
        batchEditEnable = Boolean.FALSE;
        batchSelectEnable = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public DataView(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Each constant equals its Java property name, which is the form JPA criteria paths and
         * Spring Data sorts take; column names differ, as with keywordEnable mapped to
         * keyword_enable.
         */
        public static final String code = "code";
        public static final String name = "name";
        public static final String description = "description";
        public static final String model = "model";
        /**
         * viewType, functionType, filterAlign and filterWidth are stored as enum constant names,
         * so renaming a constant strands saved rows, while reordering does no harm.
         */
        public static final String viewType = "viewType";
        public static final String isCustom = "isCustom";
        public static final String isVirtual = "isVirtual";
        public static final String isDataSource = "isDataSource";
        public static final String dataSource = "dataSource";
        public static final String isDynamicColumn = "isDynamicColumn";
        public static final String isGroupBy = "isGroupBy";
        public static final String groupColumn = "groupColumn";
        public static final String groupMethod = "groupMethod";
        /**
         * functionType and functionName both start null, and nothing here requires them to be set
         * together.
         */
        public static final String functionType = "functionType";
        public static final String functionName = "functionName";
        /**
         * filtering is a Lob, while sorting is an ordinary column that JPA sizes at its default
         * length of 255 unless the schema says otherwise, so long sort text may not fit.
         */
        public static final String filtering = "filtering";
        public static final String sorting = "sorting";
        public static final String keywordEnable = "keywordEnable";
        public static final String keywordColumn = "keywordColumn";
        public static final String filterEnable = "filterEnable";
        public static final String filterAlign = "filterAlign";
        /**
         * Each ColumnN value takes N twelfths of a row, so Column8 is two thirds and Column3 one
         * quarter.
         */
        public static final String filterWidth = "filterWidth";
        /**
         * filterTitleWidth, commandWidth, width and size are Integer objects with no default, so
         * each may be null on a saved view.
         */
        public static final String filterTitleWidth = "filterTitleWidth";
        public static final String createEnable = "createEnable";
        public static final String editEnable = "editEnable";
        public static final String editEnableJson = "editEnableJson";
        public static final String removeEnable = "removeEnable";
        public static final String removeEnableJson = "removeEnableJson";
        public static final String commandEnable = "commandEnable";
        public static final String commandWidth = "commandWidth";
        public static final String commandButton = "commandButton";
        public static final String snEnable = "snEnable";
        public static final String checkEnable = "checkEnable";
        public static final String checkCrossPage = "checkCrossPage";
        public static final String pageEnable = "pageEnable";
        public static final String size = "size";
        public static final String exportEnable = "exportEnable";
        public static final String exportPdfEnable = "exportPdfEnable";
        public static final String printEnable = "printEnable";
        public static final String fullEnable = "fullEnable";
        public static final String adjustEnable = "adjustEnable";
        public static final String borderEnable = "borderEnable";
        public static final String sortDisable = "sortDisable";
        public static final String showSummary = "showSummary";
        public static final String batchEditEnable = "batchEditEnable";
        public static final String batchEditView = "batchEditView";
        public static final String batchSelectEnable = "batchSelectEnable";
        public static final String batchSelectDataModel = "batchSelectDataModel";
        public static final String batchSelectDataCode = "batchSelectDataCode";
        public static final String width = "width";
        public static final String tab = "tab";
        /**
         * dataSource, filtering, tab, chartSetting and commandButton are text settings that this
         * entity stores as given, without parsing them.
         */
        public static final String chartSetting = "chartSetting";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * updateTime is also the Version field, so an update made from a stale copy of the view
         * fails with an optimistic-lock error instead of overwriting a newer change.
         */
        public static final String updateTime = "updateTime";
        /**
         * viewColumnEntities, filterColumnEntities and customPageComponentEntities are inverse
         * sides mapped by dataView. Adding to them stores nothing, and because they load lazily,
         * reading them after the Hibernate session has closed fails.
         */
        public static final String viewColumnEntities = "viewColumnEntities";
        public static final String filterColumnEntities = "filterColumnEntities";
        public static final String customPageComponentEntities = "customPageComponentEntities";

        /**
         * The private constructor keeps this holder from being instantiated.
         */
        private Fields() {
        }
    }
}
