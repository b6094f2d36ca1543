/*
 * Maps a row of bas_task_queue_log as a JPA entity recording one entry for a task queue: a serial
 * number, a log time, a success flag, a message stored as a LOB, a comment and the id of an
 * outgoing interface log. It has no audit annotations and no @Version field, so logTime is not
 * marked for auditing and updates are not checked for concurrent changes. taskQueue is a read-only
 * view of task_queue_id; it loads eagerly in its own select and comes back null if the id matches
 * no task queue. Neither constructor sets defaults, and only taskQueueId is NOT NULL.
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
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * <p>任务队列日志</p>
 * */
@ApiModel("任务队列日志")
@Entity
@Table(name = "bas_task_queue_log")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class TaskQueueLog extends EntityBase {

    /**任务队列编号*/
    @JsonProperty("taskQueueID")
    @ApiModelProperty("任务队列编号")
    @Column(name = "task_queue_id", nullable = false)
    protected Long taskQueueId;

    /**流水号*/
    @ApiModelProperty("流水号")
    @Column(name = "serial_no")
    protected String serialNo;

    /**记录时间*/
    @ApiModelProperty("记录时间")
    @Column(name = "log_time")
    protected Date logTime;

    /**是否成功*/
    @ApiModelProperty("是否成功")
    @Column(name = "is_success")
    protected Boolean isSuccess;

    /**消息*/
    @ApiModelProperty("消息")
    @Lob
    @Column(name = "message")
    protected String message;

    /**备注*/
    @ApiModelProperty("备注")
    @Column(name = "comment")
    protected String comment;

    /**外发接口日志编号*/
    @JsonProperty("apiOutLogID")
    @ApiModelProperty("外发接口日志编号")
    @Column(name = "api_out_log_id")
    protected Long apiOutLogId;

    /**任务队列*/
    @ApiModelProperty("任务队列")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "task_queue_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected TaskQueue taskQueue;

    /**
     * 构造函数
     * */
    public TaskQueueLog(){
    }

    /**
     * 构造函数 不设置默认值
     * */
    public TaskQueueLog(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Java property names for queries and sorts built from strings; each equals its field name
         * and must track any rename.
         */
        public static final String taskQueueId = "taskQueueId";
        public static final String serialNo = "serialNo";
        public static final String logTime = "logTime";
        public static final String isSuccess = "isSuccess";
        public static final String message = "message";
        public static final String comment = "comment";
        public static final String apiOutLogId = "apiOutLogId";
        /**
         * taskQueue names the association, so it works as a join path such as taskQueue.id but is
         * never written through.
         */
        public static final String taskQueue = "taskQueue";

        /**
         * Private so the holder is never instantiated.
         */
        private Fields() {
        }
    }
}
