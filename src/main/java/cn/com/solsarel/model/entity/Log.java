/*
 * Maps one row of the bas_log table as a JPA entity holding a log entry's type, level, user, IP,
 * time, description and stack trace. Lombok generates getters, chained setters, and equals and
 * hashCode that also cover the fields of EntityBase. The table uses single-table inheritance, and
 * this class owns discriminator value 0 in the integer ext column.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.LogLevel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Lob;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

/**
 * 日志
 */
@ToString
@FieldNameConstants
@EqualsAndHashCode(callSuper = true)
@Data
@Entity
@Table(name = "bas_log")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Accessors(chain = true)
@ApiModel("日志")
public class Log extends EntityBase {
    @ApiModelProperty(value = "日志类别")
    @Column(name = "log_type")
    protected String logType;

    /**
     * Stored as the enum constant's name, so renaming a LogLevel constant leaves existing rows
     * unreadable. The column is not nullable, which is why the no-arg constructor sets a default.
     */
    @ApiModelProperty(value = "日志级别 Business.业务 System.系统 Exception.异常 Trace.跟踪 ")
    @Column(name = "log_level", nullable = false)
    @Enumerated(value = EnumType.STRING)
    protected LogLevel logLevel;

    /**
     * Serialized to JSON under the key userID rather than userId.
     */
    @ApiModelProperty(value = "用户编号")
    @Column(name = "user_id")
    @JsonProperty(value = "userID")
    protected Long userId;

    @ApiModelProperty(value = "终端IP")
    @Column(name = "ip")
    protected String ip;

    /**
     * Required by the column; the no-arg constructor fills it with the time of construction, not
     * the time of saving.
     */
    @ApiModelProperty(value = "日志时间")
    @Column(name = "log_time", nullable = false)
    protected Date logTime;

    @ApiModelProperty(value = "日志描述")
    @Lob
    @Column(name = "description")
    protected String description;

    @ApiModelProperty(value = "错误堆栈信息")
    @Lob
    @Column(name = "stack")
    protected String stack;

    public Log() {
        logLevel = LogLevel.Business;
        logTime = new Date();
    }

    // Leaves all fields unset, without the defaults of the no-arg constructor
    public Log(boolean example) {
    }

}
