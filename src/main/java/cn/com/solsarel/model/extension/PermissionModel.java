/*
 * A menu node: display name, subtitle, address, icon, new-window flag, sort order, permission
 * points, and child menus forming a tree.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.common.base.EntityBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @title: 菜单权限
 */
@ApiModel("菜单权限")
@Data
@EqualsAndHashCode(callSuper = true)
public class PermissionModel extends EntityBase {

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("副标题")
    private String subName;

    @ApiModelProperty("地址")
    private String url;

    @ApiModelProperty("图标")
    private String icon;

    /**
     * Boxed Boolean named isNewWindow, so Lombok generates getIsNewWindow and setIsNewWindow.
     */
    @ApiModelProperty("是否新窗口")
    private Boolean isNewWindow;

    @ApiModelProperty("排序")
    private Integer orderNo;

    @ApiModelProperty("权限点")
    private List<PermissionPoint> permissionPoints;

    /**
     * The self-typed list makes a tree; equals and hashCode compare children recursively.
     */
    @ApiModelProperty("子菜单")
    private List<PermissionModel> subPermissions;
}
