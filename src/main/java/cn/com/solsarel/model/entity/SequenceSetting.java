/*
 * Maps a row of bas_sequence_setting as a JPA entity holding a code, a name, optional prefix, date
 * format, infix and suffix strings, and a serial digit count. It has no @Where filter, so every
 * row is loaded. Spring Data audit annotations mark the creator and modifier fields, and
 * updateTime is also the @Version column, so saving a stale copy fails instead of overwriting a
 * newer one. The no-argument constructor fills the NOT NULL columns, while the boolean one leaves
 * all fields null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * <p>序列号设置</p>
 * */
@ApiModel("序列号设置")
@Entity
@Table(name = "bas_sequence_setting")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class SequenceSetting extends EntityBase {

    /**代码*/
    @ApiModelProperty("代码")
    @Column(name = "code", nullable = false)
    protected String code;

    /**名称*/
    @ApiModelProperty("名称")
    @Column(name = "name", nullable = false)
    protected String name;

    /**前缀*/
    @ApiModelProperty("前缀")
    @Column(name = "prefix")
    protected String prefix;

    /**日期格式*/
    @ApiModelProperty("日期格式")
    @Column(name = "date_format")
    protected String dateFormat;

    /**中缀*/
    @ApiModelProperty("中缀")
    @Column(name = "infix")
    protected String infix;

    /**流水号位数*/
    @ApiModelProperty("流水号位数")
    @Column(name = "serial_bit", nullable = false)
    protected Integer serialBit;

    /**后缀*/
    @ApiModelProperty("后缀")
    @Column(name = "suffix")
    protected String suffix;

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

    /**
     * 构造函数
     * */
    public SequenceSetting(){
        // code and name are NOT NULL columns, so they start as empty strings; a caller that never
        // sets them saves blank values rather than failing on insert.
        code = "";
        name = "";
        // serialBit is NOT NULL too; the default of 0 only keeps the insert valid.
        serialBit = 0;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public SequenceSetting(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Java property names for queries and sorts built from strings; each constant equals its
         * field name and must follow any rename.
         */
        public static final String code = "code";
        public static final String name = "name";
        public static final String prefix = "prefix";
        public static final String dateFormat = "dateFormat";
        public static final String infix = "infix";
        public static final String serialBit = "serialBit";
        public static final String suffix = "suffix";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";

        /**
         * Private so this constant holder cannot be instantiated.
         */
        private Fields() {
        }
    }
}
