/*
 * Maps one running server instance to bas_server_instance: its IP, numeric server id, start and
 * last heartbeat times, and whether it is the main node or is due a reset. It uses the same
 * single-table, ext-discriminator layout as the other entities, with 0 marking this base type, and
 * Lombok supplies chaining accessors and equality that includes EntityBase state.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>服务实例</p>
 * */
@ApiModel("服务实例")
@Entity
@Table(name = "bas_server_instance")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ServerInstance extends EntityBase {

    /**IP地址*/
    @ApiModelProperty("IP地址")
    @Column(name = "ip", nullable = false)
    protected String ip;

    /**实例编号编号*/
    @JsonProperty("serverID")
    @ApiModelProperty("实例编号编号")
    @Column(name = "server_id", nullable = false)
    protected Integer serverId;

    /**初始化时间*/
    @ApiModelProperty("初始化时间")
    @Column(name = "init_time", nullable = false)
    protected Date initTime;

    /**最后心跳时间*/
    @ApiModelProperty("最后心跳时间")
    @Column(name = "last_heart_time", nullable = false)
    protected Date lastHeartTime;

    /**主服务节点*/
    @ApiModelProperty("主服务节点")
    @Column(name = "is_main", nullable = false)
    protected Boolean isMain;

    /**需要重置*/
    @ApiModelProperty("需要重置")
    @Column(name = "need_reset", nullable = false)
    protected Boolean needReset;

    /**
     * 构造函数
     * */
    public ServerInstance(){
        // Fills every NOT NULL column except server_id, which has no default and must be set
        // before saving.
        ip = "";
        // Two separate new Date() calls, so initTime and lastHeartTime can differ slightly; both
        // record construction time, not save time.
        initTime = new Date();
        lastHeartTime = new Date();
        isMain = Boolean.FALSE;
        needReset = Boolean.FALSE;
    }

    /**
     * 构造函数 不设置默认值
     * */
    public ServerInstance(boolean example){
    }

    /**
     * 字段名常量
     * */
    public static final class Fields {
        /**
         * Constants spell the Java field names: serverId here, while the column is server_id and
         * JSON uses serverID.
         */
        public static final String ip = "ip";
        public static final String serverId = "serverId";
        public static final String initTime = "initTime";
        public static final String lastHeartTime = "lastHeartTime";
        public static final String isMain = "isMain";
        public static final String needReset = "needReset";

        /**
         * Private, so the holder is never instantiated.
         */
        private Fields() {
        }
    }
}
