/*
 * Notification counts per recipient.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.Notification;

/**
 * <p>
 * Notification仓储接口
 * </p>
 *
 */
public interface NotificationRepository extends RepositoryBase<Notification> {
    /**
     * Counts one destination's notifications matching both flags, such as unread and not removed.
     */
    int countAllByDestinationIdAndIsReadAndIsRemoved(Long destinationId, Boolean isRead, Boolean isRemoved);
}
