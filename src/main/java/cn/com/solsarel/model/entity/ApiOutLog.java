/*
 * Maps one outgoing API call to the bas_api_out_log table, with its path, method, request and
 * response bodies and their times, tied to a task queue log entry. The entry's id lives in
 * taskQueueLogId, the only field that writes task_queue_log_id. The taskQueueLog association reads
 * that same column to load the linked TaskQueueLog eagerly with a separate select, and is left
 * null rather than failing when no matching row exists. Lombok supplies chainable accessors and
 * equality that includes the EntityBase part.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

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
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Single-table inheritance with discriminator 0 in the integer ext column, which is also the
 * column's database default, so rows with other values can belong to subclasses in the same table.
 */
@ApiModel(value = "外发接口日志")
@Entity
@Table(name = "bas_api_out_log")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString
@Accessors(chain = true)
@FieldNameConstants
public class ApiOutLog extends EntityBase {

    public static final class Fields {
        private Fields() {
        }
    }

    /**
     * 任务队列日志编号
     */
    @JsonProperty(value = "taskQueueLogID")
    @ApiModelProperty(value = "任务队列日志编号")
    @Column(name = "task_queue_log_id")
    protected Long taskQueueLogId;

    @ApiModelProperty(value = "请求地址")
    @Column(name = "request_path", nullable = false)
    protected String requestPath;

    @ApiModelProperty(value = "请求类型")
    @Column(name = "request_method", nullable = false)
    protected String requestMethod;

    /**
     * Large object, so long payloads are not bound by the default string column length.
     */
    @ApiModelProperty(value = "请求内容")
    @Lob
    @Column(name = "request_body")
    protected String requestBody;

    @ApiModelProperty(value = "请求时间")
    @Column(name = "request_time")
    protected Date requestTime;

    @ApiModelProperty(value = "返回内容")
    @Lob
    @Column(name = "response_body")
    protected String responseBody;

    @ApiModelProperty(value = "响应时间")
    @Column(name = "response_time")
    protected Date responseTime;

    /**
     * 任务队列日志
     */
    @ApiModelProperty(value = "任务队列日志")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "task_queue_log_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected TaskQueueLog taskQueueLog;

    /**
     * Starts the two non-nullable columns as empty strings so a save without them still satisfies
     * NOT NULL; taskQueueLogId stays null, which its column allows.
     */
    public ApiOutLog() {
        this.requestPath = "";
        this.requestMethod = "";
    }

    /**
     * Creates an instance without default values, e.g. for query by example.
     */
    public ApiOutLog(boolean example) {
    }
}
