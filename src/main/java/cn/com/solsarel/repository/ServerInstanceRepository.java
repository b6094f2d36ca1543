/*
 * Repository for server instances, with lookups by server number and by the main-instance flag.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ServerInstance;

/**
 * <p>
 * ServerInstance仓储接口
 * </p>
 *
 */
public interface ServerInstanceRepository extends RepositoryBase<ServerInstance> {
    ServerInstance findByServerId(Integer serverId);

    /**
     * When several rows carry the flag, the first one is returned; when none does, the result is
     * null.
     */
    ServerInstance findFirstByIsMain(Boolean isMain);

    boolean existsByServerId(Integer serverId);
}
