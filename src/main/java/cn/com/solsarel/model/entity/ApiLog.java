/*
 * Maps one record of an API call to the bas_api_log table: who called (role, client identity and
 * account, IP), which path and method, the request and response bodies, and their times. Lombok
 * generates getters and chainable setters, equality that includes the EntityBase part, and
 * field-name constants. The two constructors choose between an instance ready for insert and one
 * ready to serve as a query example.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Lob;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

/**
 * Single-table inheritance: rows of this class carry 0 in the integer ext column, which the column
 * definition also makes the database default, so subclasses with other discriminator values share
 * bas_api_log.
 */
@ApiModel(value = "接口日志")
@Entity
@Table(name = "bas_api_log")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue(value = "0")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString
@Accessors(chain = true)
@FieldNameConstants
public class ApiLog extends EntityBase {

    public static final class Fields {
        private Fields() {
        }
    }

    @ApiModelProperty(value = "接口角色")
    @Column(name = "role", nullable = false)
    protected String role;

    @ApiModelProperty(value = "客户端唯一标识")
    @Column(name = "client_identity")
    protected String clientIdentity;

    @ApiModelProperty(value = "客户端账号")
    @Column(name = "client_account")
    protected String clientAccount;

    @ApiModelProperty(value = "终端IP")
    @Column(name = "ip")
    protected String ip;

    @ApiModelProperty(value = "请求地址")
    @Column(name = "request_path", nullable = false)
    protected String requestPath;

    @ApiModelProperty(value = "请求类型")
    @Column(name = "request_method", nullable = false)
    protected String requestMethod;

    @ApiModelProperty(value = "请求方法描述")
    @Column(name = "request_description")
    protected String requestDescription;

    /**
     * Marked as a large object so long payloads are not limited to the default string column
     * length.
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
     * Fills the three non-nullable columns (role, request path and method) with empty strings so
     * an entity saved without setting them still meets the NOT NULL constraints.
     */
    public ApiLog() {
        this.role = "";
        this.requestPath = "";
        this.requestMethod = "";
    }

    /**
     * Creates an instance without default values, e.g. for query by example.
     */
    public ApiLog(boolean example) {
    }
}
