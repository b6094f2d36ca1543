/*
 * Maps a role's custom property definition to bas_role_property, a table it shares with any
 * subclasses through the integer ext discriminator, where 0 marks this base type. Lombok generates
 * the accessors, setters that return the instance for chaining, and equality that includes
 * EntityBase state. The role_id column is written only through roleId. The role association reads
 * the same column without writing it, loads eagerly by a separate select, and is left null when no
 * role row matches. updateTime is also the optimistic-lock version, so an update made from a stale
 * copy is rejected.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.DataType;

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
 * <p>角色属性</p>
 * */
@ApiModel("角色属性")
@Entity
@Table(name = "bas_role_property")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class RoleProperty extends EntityBase {

    /**角色编号*/
    @JsonProperty("roleID")
    @ApiModelProperty("角色编号")
    @Column(name = "role_id", nullable = false)
    protected Long roleId;

    /**属性名称*/
    @ApiModelProperty("属性名称")
    @Column(name = "property_name", nullable = false)
    protected String propertyName;

    /**属性代码*/
    @ApiModelProperty("属性代码")
    @Column(name = "property_code", nullable = false)
    protected String propertyCode;

    /**数据类型*/
    @ApiModelProperty("数据类型 String.字符串 Integer.整数 Decimal.小数 DateTime.日期 Boolean.是/否 ID.唯一键 BigInteger.长整键")
    @Column(name = "data_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected DataType dataType;

    /**控件类型*/
    @ApiModelProperty("控件类型 Label.只读文本 TextInput.单行文本框 NumberInput.数字输入框 Hyperlink.超链接 Check.勾选 Switch.开关 Slider.滑块 TextArea.多行文本框 Select.选择框 MultiSelect.多选选择框 ComboSelect.可筛选选择框 MultiComboSelect.多选可筛选选择框 DialogSelect.弹出选择框 MultiDialogSelect.多选弹出选择框 SelectWithOther.选择框（带其他） TreeSelect.树选择框 MultiTreeSelect.多选树选择框 Radio.单选框组 CheckGroup.多选框组 Date.日期输入框 Time.时间输入框 DateTime.日期时间输入框 Year.年输入框 Month.年月输入框 DateRange.日期范围输入框 Title.标题 Table.表格 List.列表 Attachment.附件 Image.图片 RichEditor.富文本框 Custom.自定义 Placeholder.占位符 ")
    @Column(name = "control_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected ControlType controlType;

    /**是否必须*/
    @ApiModelProperty("是否必须")
    @Column(name = "is_required", nullable = false)
    protected Boolean isRequired;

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

    /**角色*/
    @ApiModelProperty("角色")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "role_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected Role role;

    /**
     * 构造函数
     * */
    public RoleProperty(){
        // Gives a value to every nullable = false column except role_id, so a new entity passes
        // the NOT NULL constraints once roleId is set.
        propertyName = "";
        propertyCode = "";
        // Both enums are stored by constant name because of EnumType.STRING, so renaming a
        // DataType or ControlType constant breaks rows already written under the old name.
        dataType = DataType.String;
        controlType = ControlType.Label;
        // The boolean constructor skips all of these defaults and never reads its argument,
        // leaving every field null, so its callers must fill the required columns themselves
        // before saving.
        isRequired = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public RoleProperty(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Each constant equals the Java field name, not the column or JSON name: roleId here,
         * while the column is role_id and JSON uses roleID, so renaming a field means renaming its
         * constant too.
         */
        public static final String roleId = "roleId";
        public static final String propertyName = "propertyName";
        public static final String propertyCode = "propertyCode";
        public static final String dataType = "dataType";
        public static final String controlType = "controlType";
        /**
         * Matches the field as declared; because the type is the wrapper Boolean, Lombok names the
         * accessors getIsRequired and setIsRequired.
         */
        public static final String isRequired = "isRequired";
        public static final String source = "source";
        public static final String sourceDataCode = "sourceDataCode";
        public static final String sourceDisplayCode = "sourceDisplayCode";
        public static final String isSourceCustom = "isSourceCustom";
        public static final String param = "param";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        /**
         * Names the version attribute, which the persistence provider advances on each update.
         */
        public static final String updateTime = "updateTime";
        /**
         * Names the read-only association rather than a column; a path through it reaches fields
         * of the joined Role.
         */
        public static final String role = "role";

        /**
         * Private and never called here, so the class only holds constants.
         */
        private Fields() {
        }
    }
}
