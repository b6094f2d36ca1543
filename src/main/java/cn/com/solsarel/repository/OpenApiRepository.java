package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.OpenApi;

/**
 * <p>
 * OpenApi仓储接口
 * </p>
 *
 */
public interface OpenApiRepository extends RepositoryBase<OpenApi> {
}
