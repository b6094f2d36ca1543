/*
 * Maps a bas_open_api_permission row as a JPA entity recording that one open-API user may call one
 * open API, with audit columns for who created it and who last changed it. The raw id fields are
 * the writable columns. The openUser and openApi associations read those same columns and are
 * loaded after the row itself. The table uses single-table inheritance, and this class owns
 * discriminator value 0 in the ext column.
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
import javax.persistence.Version;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * 接口权限
 */
@ToString
@FieldNameConstants
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Data
@Entity
@Table(name = "bas_open_api_permission")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Accessors(chain = true)
@ApiModel("接口权限")
public class OpenApiPermission extends EntityBase {
    @ApiModelProperty(value = "开放接口用户编号")
    @Column(name = "open_user_id", nullable = false)
    @JsonProperty(value = "openUserID")
    protected Long openUserId;

    @ApiModelProperty(value = "开放接口编号")
    @Column(name = "open_api_id", nullable = false)
    @JsonProperty(value = "openApiID")
    protected Long openApiId;

    /**
     * Filled by Spring Data auditing on insert when auditing is enabled; otherwise it stays null
     * unless set by hand.
     */
    @ApiModelProperty(value = "创建人")
    @Column(name = "create_user_id")
    @CreatedBy
    @JsonProperty(value = "createUserID")
    protected Long createUserId;

    @ApiModelProperty(value = "创建时间")
    @Column(name = "create_time")
    @CreatedDate
    protected Date createTime;

    @ApiModelProperty(value = "修改人")
    @Column(name = "update_user_id")
    @LastModifiedBy
    @JsonProperty(value = "updateUserID")
    protected Long updateUserId;

    /**
     * Also serves as the optimistic-lock version: an update whose loaded timestamp no longer
     * matches the stored one fails instead of overwriting a newer change.
     */
    @ApiModelProperty(value = "修改时间")
    @Column(name = "update_time")
    @LastModifiedDate
    @Version
    protected Date updateTime;

    /**
     * Read-only view of open_user_id, so changing this object does not change the stored link; set
     * openUserId instead. It is fetched eagerly by a separate select, and a missing user row
     * yields null rather than an error.
     */
    @ApiModelProperty(value = "开放接口用户")
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "open_user_id", referencedColumnName = "id", insertable = false, updatable = false)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    protected OpenUser openUser;

    /**
     * Same read-only mapping over open_api_id; set openApiId to change which API is granted.
     */
    @ApiModelProperty(value = "开放接口")
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "open_api_id", referencedColumnName = "id", insertable = false, updatable = false)
    @Fetch(value = FetchMode.SELECT)
    @NotFound(action = NotFoundAction.IGNORE)
    protected OpenApi openApi;

    public OpenApiPermission(boolean example) {
    }

}
