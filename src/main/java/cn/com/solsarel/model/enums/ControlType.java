/*
 * Control kinds for form fields, grouped as text and number inputs, toggles and sliders, selection
 * controls, date and time pickers, and layout or display items.
 */
package cn.com.solsarel.model.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @title: 控件类型
 */
@ApiModel("控件类型")
public enum ControlType {
    @ApiModelProperty("只读文本")
    Label,

    @ApiModelProperty("单行文本框")
    TextInput,

    @ApiModelProperty("数字输入框")
    NumberInput,

    @ApiModelProperty("超链接")
    Hyperlink,

    @ApiModelProperty("勾选")
    Check,

    @ApiModelProperty("开关")
    Switch,

    @ApiModelProperty("滑块")
    Slider,

    @ApiModelProperty("多行文本框")
    TextArea,

    /**
     * Select, ComboSelect, DialogSelect and TreeSelect each have a Multi variant for choosing
     * several values; ComboSelect adds filtering, and SelectWithOther has no Multi form.
     */
    @ApiModelProperty("选择框")
    Select,

    @ApiModelProperty("多选选择框")
    MultiSelect,

    @ApiModelProperty("可筛选选择框")
    ComboSelect,

    @ApiModelProperty("多选可筛选选择框")
    MultiComboSelect,

    @ApiModelProperty("弹出选择框")
    DialogSelect,

    @ApiModelProperty("多选弹出选择框")
    MultiDialogSelect,

    @ApiModelProperty("选择框（带其他）")
    SelectWithOther,

    @ApiModelProperty("树选择框")
    TreeSelect,

    @ApiModelProperty("多选树选择框")
    MultiTreeSelect,

    @ApiModelProperty("单选框组")
    Radio,

    @ApiModelProperty("多选框组")
    CheckGroup,

    /**
     * Date and time pickers: Month picks a year and month, Year a year alone, DateRange a pair of
     * dates.
     */
    @ApiModelProperty("日期输入框")
    Date,

    @ApiModelProperty("时间输入框")
    Time,

    @ApiModelProperty("日期时间输入框")
    DateTime,

    @ApiModelProperty("年输入框")
    Year,

    @ApiModelProperty("年月输入框")
    Month,

    @ApiModelProperty("日期范围输入框")
    DateRange,

    /**
     * Title, like Label and Placeholder, takes no input value.
     */
    @ApiModelProperty("标题")
    Title,

    @ApiModelProperty("表格")
    Table,

    @ApiModelProperty("列表")
    List,

    @ApiModelProperty("附件")
    Attachment,

    @ApiModelProperty("图片")
    Image,

    @ApiModelProperty("富文本框")
    RichEditor,

    @ApiModelProperty("自定义")
    Custom,

    @ApiModelProperty("占位符")
    Placeholder
}
