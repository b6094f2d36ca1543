/*
 * Maps one row of bas_plan_job_log as a JPA entity recording a run of a plan job: its start and
 * finish times, whether it succeeded, and a message of up to 500 characters. The job is referenced
 * twice over the same plan_job_id column. planJobId is the writable value. planJob is a read-only
 * association, loaded eagerly by a separate select and left null when no matching job row exists.
 * Single-table inheritance keys rows on the integer column ext, and rows with 0 load as this
 * class. Both constructors leave every field null, and Lombok generates chained setters, getters
 * and equality that includes EntityBase's state.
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
 * <p>计划任务日志</p>
 * */
@ApiModel("计划任务日志")
@Entity
@Table(name = "bas_plan_job_log")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class PlanJobLog extends EntityBase {

    /**计划任务编号*/
    @JsonProperty("planJobID")
    @ApiModelProperty("计划任务编号")
    @Column(name = "plan_job_id", nullable = false)
    protected Long planJobId;

    /**开始时间*/
    @ApiModelProperty("开始时间")
    @Column(name = "start_time")
    protected Date startTime;

    /**完成时间*/
    @ApiModelProperty("完成时间")
    @Column(name = "finish_time")
    protected Date finishTime;

    /**是否成功*/
    @ApiModelProperty("是否成功")
    @Column(name = "is_success")
    protected Boolean isSuccess;

    /**消息*/
    @ApiModelProperty("消息")
    @Column(name = "message", length = 500)
    protected String message;

    /**计划任务*/
    @ApiModelProperty("计划任务")
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "plan_job_id", referencedColumnName = "id", insertable = false, updatable = false)
    protected PlanJob planJob;

    /**
     * 构造函数
     * */
    public PlanJobLog(){
    }

    /**
     * 构造函数 不设置默认值
     * */
    public PlanJobLog(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Property-name constants: each string must equal its field name exactly, since the
         * compiler never checks a string against the field it names, so renaming a field means
         * renaming its constant too.
         */
        public static final String planJobId = "planJobId";
        public static final String startTime = "startTime";
        public static final String finishTime = "finishTime";
        public static final String isSuccess = "isSuccess";
        public static final String message = "message";
        /**
         * planJob and planJobId name the association and its raw key value separately, so a
         * name-based lookup must pick the one it means.
         */
        public static final String planJob = "planJob";

        /**
         * Private so this holder of constants is never instantiated.
         */
        private Fields() {
        }
    }
}
