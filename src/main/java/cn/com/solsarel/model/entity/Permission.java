/*
 * Maps bas_permission to a JPA entity for one node of a per-client permission hierarchy, linked
 * upward by parentId: a menu or route entry with name, subtitle, URL, icon, order, display flags,
 * an optional custom page or template, permission points and the interfaces it uses. Unlike
 * Organization or OpenApi, it carries a Hibernate @Where clause, so Hibernate appends is_deleted =
 * 0 to SQL that loads Permission rows, and a soft-deleted permission is absent from entity queries
 * rather than returned with isDeleted true. The client type and custom page are read-only Dict and
 * CustomPage associations over the clientTypeId and customPageId columns; role permissions and
 * shortcuts are lazy inverse lists hidden from JSON and toString.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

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
import org.hibernate.annotations.Where;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>权限</p>
 * */
@ApiModel("权限")
@Entity
@Table(name = "bas_permission")
@Where(clause = "is_deleted = 0")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Permission extends EntityBase {

    /**客户端类型编号*/
    @JsonProperty("clientTypeID")
    @ApiModelProperty("客户端类型编号")
    @Column(name = "client_type_id", nullable = false)
    protected Long clientTypeId;

    /**上级编号*/
    @JsonProperty("parentID")
    @ApiModelProperty("上级编号")
    @Column(name = "parent_id")
    protected Long parentId;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**副标题*/
    @ApiModelProperty("副标题")
    @Column(name = "sub_name")
    protected String subName;

    /**地址*/
    @ApiModelProperty("地址")
    @Column(name = "url")
    protected String url;

    /**图标*/
    @ApiModelProperty("图标")
    @Column(name = "icon")
    protected String icon;

    /**排序号*/
    @ApiModelProperty("排序号")
    @Column(name = "order_no", nullable = false)
    protected Integer orderNo;

    /**是否菜单*/
    @ApiModelProperty("是否菜单")
    @Column(name = "is_menu", nullable = false)
    protected Boolean isMenu;

    /**是否路由*/
    @ApiModelProperty("是否路由")
    @Column(name = "is_router", nullable = false)
    protected Boolean isRouter;

    /**是否新窗口打开*/
    @ApiModelProperty("是否新窗口打开")
    @Column(name = "is_new_window", nullable = false)
    protected Boolean isNewWindow;

    /**是否自定义页面*/
    @ApiModelProperty("是否自定义页面")
    @Column(name = "is_custom_page", nullable = false)
    protected Boolean isCustomPage;

    /**自定义页面编号*/
    @JsonProperty("customPageID")
    @ApiModelProperty("自定义页面编号")
    @Column(name = "custom_page_id")
    protected Long customPageId;

    /**模板路径*/
    @ApiModelProperty("模板路径")
    @Column(name = "template_url")
    protected String templateUrl;

    /**是否有下级*/
    @ApiModelProperty("是否有下级")
    @Column(name = "has_children", nullable = false)
    protected Boolean hasChildren;

    /**是否有权限点*/
    @ApiModelProperty("是否有权限点")
    @Column(name = "has_permission_point", nullable = false)
    protected Boolean hasPermissionPoint;

    /**权限点*/
    @ApiModelProperty("权限点")
    @Column(name = "permission_point")
    protected String permissionPoint;

    /**使用接口*/
    @ApiModelProperty("使用接口")
    @Column(name = "use_api")
    protected String useApi;

    /**是否停用*/
    @ApiModelProperty("是否停用")
    @Column(name = "is_disabled", nullable = false)
    protected Boolean isDisabled;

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

    /**客户端类型*/
    @ApiModelProperty("客户端类型")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "client_type_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Dict clientType;

    /**自定义页面*/
    @ApiModelProperty("自定义页面")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "custom_page_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected CustomPage customPage;

    /**角色权限*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "角色权限", hidden = true)
    @OneToMany(mappedBy = "permission", fetch = FetchType.LAZY)
    protected List<RolePermission> rolePermissionEntities;

    /**快捷工具*/
    @JsonIgnore
    @ToString.Exclude
    @ApiModelProperty(value = "快捷工具", hidden = true)
    @OneToMany(mappedBy = "permission", fetch = FetchType.LAZY)
    protected List<Shortcut> shortcutEntities;

    /**
     * 构造函数
     * */
    public Permission(){
        // Every not-null column except clientTypeId gets a default here: name "", orderNo 0 and
        // all eight flags FALSE; clientTypeId has none and must be set before saving.
        name = "";
        orderNo = 0;
        isMenu = Boolean.FALSE;
        isRouter = Boolean.FALSE;
        isNewWindow = Boolean.FALSE;
        // customPageId stays null, and with it the read-only customPage association, until a
        // caller sets the id.
        isCustomPage = Boolean.FALSE;
        hasChildren = Boolean.FALSE;
        hasPermissionPoint = Boolean.FALSE;
        isDisabled = Boolean.FALSE;
        // isDeleted must start FALSE: a row saved with is_deleted other than 0 is filtered out by
        // the @Where clause, so it could not be read back through this entity.
        isDeleted = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Permission(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * clientTypeId and clientType share client_type_id; write through clientTypeId, since the
         * join column of clientType is neither insertable nor updatable.
         */
        public static final String clientTypeId = "clientTypeId";
        public static final String parentId = "parentId";
        public static final String name = "name";
        public static final String subName = "subName";
        public static final String url = "url";
        public static final String icon = "icon";
        public static final String orderNo = "orderNo";
        public static final String isMenu = "isMenu";
        public static final String isRouter = "isRouter";
        public static final String isNewWindow = "isNewWindow";
        public static final String isCustomPage = "isCustomPage";
        /**
         * customPageId is likewise the writable side of custom_page_id; an id with no CustomPage
         * row leaves customPage null instead of failing, because of NotFoundAction.IGNORE.
         */
        public static final String customPageId = "customPageId";
        public static final String templateUrl = "templateUrl";
        /**
         * hasChildren and hasPermissionPoint are stored flags, not derived from other rows or from
         * permissionPoint, so code that changes children or points must update them too.
         */
        public static final String hasChildren = "hasChildren";
        public static final String hasPermissionPoint = "hasPermissionPoint";
        public static final String permissionPoint = "permissionPoint";
        public static final String useApi = "useApi";
        public static final String isDisabled = "isDisabled";
        public static final String isDeleted = "isDeleted";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";
        /**
         * Naming clientType in a query joins to the Dict row given by client_type_id; an eagerly
         * loaded association, it is fetched by a separate select whenever a Permission loads.
         */
        public static final String clientType = "clientType";
        public static final String customPage = "customPage";
        /**
         * rolePermissionEntities and shortcutEntities name lazy inverse lists owned by the
         * permission field of RolePermission and of Shortcut; changing these lists alone persists
         * nothing.
         */
        public static final String rolePermissionEntities = "rolePermissionEntities";
        public static final String shortcutEntities = "shortcutEntities";

        /**
         * Private constructor keeps this a pure constant holder.
         */
        private Fields() {
        }
    }
}
