/*
 * Describes an entity by code and name and flags which kinds of view it offers; equality covers
 * these flags and the inherited EntityBase fields.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.common.base.EntityBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @title: 实体视图
 */
@ApiModel("实体视图")
@Data
@EqualsAndHashCode(callSuper = true)
public class EntityView extends EntityBase {

    @ApiModelProperty("实体代码")
    private String entityCode;

    @ApiModelProperty("实体名称")
    private String entityName;

    /**
     * Primitive booleans default to false, and Lombok names their getters isEditView and so on
     * rather than getEditView.
     */
    @ApiModelProperty("编辑视图")
    private boolean editView;

    @ApiModelProperty("查看视图")
    private boolean showView;

    @ApiModelProperty("查询视图")
    private boolean queryView;

    @ApiModelProperty("弹出视图")
    private boolean modalView;

    @ApiModelProperty("内嵌视图")
    private boolean embeddedView;

    @ApiModelProperty("选择视图")
    private boolean selectView;

    @ApiModelProperty("源视图")
    private boolean sourceView;

    @ApiModelProperty("目标视图")
    private boolean targetView;
}
