/*
 * Maps bas_notice to a JPA entity with a required title, large-object content and audit user and
 * time columns, using single-table inheritance with discriminator 0 in ext and Lombok chained
 * setters. The audit user ids serialise under the JSON keys createUserID and updateUserID, while
 * the Fields constants keep the Java names createUserId and updateUserId. updateTime is also the
 * optimistic-lock version, so concurrent saves of the same notice cannot both succeed.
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
import javax.persistence.Lob;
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
 * <p>通知公告</p>
 * */
@ApiModel("通知公告")
@Entity
@Table(name = "bas_notice")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Notice extends EntityBase {

    /**标题*/
    @ApiModelProperty("标题")
    @Column(name = "title", nullable = false)
    protected String title;

    /**内容*/
    @ApiModelProperty("内容")
    @Lob
    @Column(name = "content")
    protected String content;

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
    public Notice(){
        // title is the one not-null column, so the default "" lets a new notice be saved before a
        // title is set; the boolean constructor leaves it null.
        title = "";
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Notice(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        public static final String title = "title";
        /**
         * Each constant's value matches its field name exactly; nothing ties them together, so a
         * renamed field needs its constant changed by hand.
         */
        public static final String content = "content";
        public static final String createUserId = "createUserId";
        public static final String createTime = "createTime";
        public static final String updateUserId = "updateUserId";
        public static final String updateTime = "updateTime";

        /**
         * Private constructor keeps this a pure constant holder.
         */
        private Fields() {
        }
    }
}
