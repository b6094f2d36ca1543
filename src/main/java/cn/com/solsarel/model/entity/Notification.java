/*
 * Maps bas_notification to a JPA entity for a message addressed to one recipient id, with a type
 * enum, title, large-object content, send time, read and removed flags, and audit columns. The
 * enum is persisted with EnumType.STRING, so renaming a NotificationType constant stops existing
 * rows holding the old name from loading, while reordering constants does no harm. The no-arg
 * constructor supplies every not-null value except destinationId, which stays null until the
 * caller sets it before the row is written. Discriminator 0 in ext, chained Lombok setters and
 * updateTime as optimistic-lock version follow the other entities.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.NotificationType;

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
 * <p>通知</p>
 * isRead and isRemoved start false: the unread count and the message list only match rows
 * whose flags are false.
 * */
@ApiModel("通知")
@Entity
@Table(name = "bas_notification")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class Notification extends EntityBase {

    /**通知类型*/
    @ApiModelProperty("通知类型")
    @Column(name = "notification_type", nullable = false)
    @Enumerated(EnumType.STRING)
    protected NotificationType notificationType;

    /**接收人编号*/
    @JsonProperty("destinationID")
    @ApiModelProperty("接收人编号")
    @Column(name = "destination_id", nullable = false)
    protected Long destinationId;

    /**标题*/
    @ApiModelProperty("标题")
    @Column(name = "title", nullable = false)
    protected String title;

    /**内容*/
    @ApiModelProperty("内容")
    @Lob
    @Column(name = "content")
    protected String content;

    /**发送时间*/
    @ApiModelProperty("发送时间")
    @Column(name = "send_time")
    protected Date sendTime;

    /**是否已读*/
    @ApiModelProperty("是否已读")
    @Column(name = "is_read", nullable = false)
    protected Boolean isRead;

    /**是否删除*/
    @ApiModelProperty("是否删除")
    @Column(name = "is_removed", nullable = false)
    protected Boolean isRemoved;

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
    public Notification(){
        // The default type is written to notification_type as the constant's name, not its
        // ordinal.
        notificationType = NotificationType.Notification;
        title = "";
        // Both flags start FALSE rather than null, matching their not-null columns.
        isRead = Boolean.FALSE;
        isRemoved = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public Notification(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * The property is typed as the enum, so a query on this name compares NotificationType
         * values, not raw strings.
         */
        public static final String notificationType = "notificationType";
        public static final String destinationId = "destinationId";
        public static final String title = "title";
        public static final String content = "content";
        public static final String sendTime = "sendTime";
        /**
         * Lombok generates getIsRead and setIsRead for this Boolean wrapper field, but the
         * property name used in queries is the field name isRead, as given here.
         */
        public static final String isRead = "isRead";
        public static final String isRemoved = "isRemoved";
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
