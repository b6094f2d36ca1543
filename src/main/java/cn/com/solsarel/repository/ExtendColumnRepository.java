/*
 * Extension column queries for a model: a filtered lookup and the highest order number, where
 * coalesce turns an empty max into 0 because an int return cannot hold null.
 */
package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.ExtendColumn;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <p>
 * ExtendColumn仓储接口
 * </p>
 *
 */
public interface ExtendColumnRepository extends RepositoryBase<ExtendColumn> {
    /**
     * Exact model name, substring match on property name.
     */
    List<ExtendColumn> findAllByModelNameAndPropertyNameContains(String modelName, String propertyName);

    /**
     * 模型扩展字段的最大排序号，尚无扩展字段时为0
     */
    @Query("select coalesce(max(ec.orderNo), 0) from ExtendColumn ec where ec.modelName = :modelName")
    int getMaxOrderNo(@Param("modelName") String modelName);
}
