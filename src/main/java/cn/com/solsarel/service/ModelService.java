/*
 * Generic create, update, delete and query operations for any entity class, driven by Jackson JSON
 * nodes. Add and update convert the node into an entity with the inherited getJsonData, merge it,
 * then pass the saved id and the node's "tableData" array to saveTableData. batchSaveModel uses
 * queryModel, removeModel, addModel and updateModel to make stored rows match a submitted array.
 * queryModel and groupModel build Criteria queries from one filter node through createPredicate
 * and getPages and return a Spring Data Page; grouped results are paged in memory.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.enums.AggregateType;
import cn.com.solsarel.model.extension.GroupColumn;
import cn.com.solsarel.model.extension.GroupMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.persistence.OptimisticLockException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.hibernate.query.criteria.internal.OrderImpl;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModelService extends ServiceBase {

    /**
     * 增加实体
     *
     * @param model 实体数据
     * @return 新增后的实体
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> T addModel(Class<T> type, ObjectNode model) {
        T entity = getJsonData(model, type);
        // merge returns the managed instance, and the id below is read from that returned object
        // rather than from the converted input.
        entity = dataBase.merge(entity);
        // 保存关联数据
        long id = Utility.getId(entity);
        // A node without "tableData" passes null on to saveTableData. A value that is not a JSON
        // array fails the cast with ClassCastException, which rolls back the merge as well.
        ArrayNode tableData = (ArrayNode) model.get("tableData");
        saveTableData(id, tableData);
        return entity;
    }

    /**
     * 更新实体
     *
     * @param model 实体数据
     * @return 更新后的实体
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> T updateModel(Class<T> type, ObjectNode model) {
        T entity = getJsonData(model, type);
        try {
            entity = dataBase.merge(entity);
        } catch (OptimisticLockException ex) {
            // A version conflict raised during merge reaches callers as AppException with the key
            // Server_Data_Has_Modified.
            throw new AppException("Server_Data_Has_Modified");
        }
        // 保存关联数据
        long id = Utility.getId(entity);
        ArrayNode tableData = (ArrayNode) model.get("tableData");
        saveTableData(id, tableData);
        return entity;
    }

    /**
     * 删除实体
     *
     * @param type 实体类型
     * @param id   ID
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> void removeModel(Class<T> type, Long id) {
        // The entity is loaded first. If the type or a superclass declares a field named isDeleted
        // (forceAccess true also finds non-public fields), that flag is set to true and the entity
        // merged, so the row stays. Otherwise the entity is removed outright.
        Object entity = dataBase.find(type, id);
        // 查找isDeleted字段
        if (FieldUtils.getField(type, "isDeleted", true) != null) {
            try {
                // 逻辑删除
                FieldUtils.writeField(entity, "isDeleted", true, true);
            } catch (IllegalAccessException e) {
                throw new ApplicationException(type.getSimpleName() + "逻辑删除异常");
            }
            dataBase.merge(entity);
        } else {
            dataBase.remove(entity);
        }
    }

    /**
     * 批量保存实体
     *
     * @param array 实体列表数据
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> void batchSaveModel(Class<T> type, ArrayNode array) {
        // 新增、更新实体ID列表
        List<Long> ids = StreamSupport.stream(Spliterators.spliteratorUnknownSize(array.elements(), Spliterator.ORDERED), false)
                .filter(x -> x.hasNonNull("id")).map(x -> x.get("id").asLong())
                .collect(Collectors.toList());
        // 查询当前表中的数据
        List<T> entities = queryModel(type, JSON.createObjectNode()).getContent();
        // 遍历当前表中的数据
        for (T entity : entities) {
            // Only the rows in the page that queryModel returns for an empty filter are compared,
            // so the page settings getPages derives from that empty node limit which stored rows
            // can be deleted here.
            Long id = Utility.getId(entity);
            // Example: stored ids 1 and 2 with the array [{"id":1,...},{"name":...}] remove row 2,
            // update row 1 and insert the second element.
            if (!ids.contains(id)) {
                // 如果ID不在数据中则删除
                removeModel(type, id);
            }
        }
        // 遍历实体列表数据
        for (Object jObject : array) {
            // Each element must be a JSON object. A missing or null "id" means insert and any other
            // value means update.
            ObjectNode data = (ObjectNode) jObject;
            // All deletions happen before any insert or update. Every call shares this method's
            // transaction, so an exception from any element rolls back the whole batch.
            if (!data.hasNonNull("id")) {
                // 新增数据
                addModel(type, data);
            } else {
                // 更新数据
                updateModel(type, data);
            }
        }
    }

    /**
     * 获取单个实体
     *
     * @param id ID
     */
    public <T> T getModel(Class<T> type, Long id) {
        return dataBase.find(type, id);
    }

    /**
     * 查询符合条件的实体列表
     *
     * @return 实体列表
     */
    public <T> Page<T> queryModel(Class<T> type, ObjectNode filter) {
        Pageable pages = getPages(filter);
        CriteriaBuilder criteriaBuilder = dataBase.getCriteriaBuilder();
        CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(type);
        Root<T> root = criteriaQuery.from(type);
        // A null predicate becomes conjunction(), an always-true condition, so an empty filter
        // matches every row.
        Predicate predicate = Optional.ofNullable(createPredicate(type, root, criteriaQuery, criteriaBuilder, filter)).orElse(criteriaBuilder.conjunction());
        criteriaQuery = criteriaQuery.where(predicate);

        // 查询count
        CriteriaQuery<Long> countQuery = criteriaBuilder.createQuery(Long.class);
        countQuery.select(criteriaBuilder.count(root));
        // The count query reuses the data query's root and predicate. Registering the root among
        // its roots gives count(root) and the where clause a FROM in this query, so the total
        // counts exactly the filtered rows.
        countQuery.getRoots().add(root);
        countQuery.where(predicate);
        Long totalCount = dataBase.createQuery(countQuery).getSingleResult();

        // 设置排序
        List<Order> orders = new ArrayList<>();
        for (Sort.Order order : pages.getSort().toList()) {
            // Each Spring Sort.Order becomes a Hibernate OrderImpl on the path that getExpression
            // resolves. The flag is true only for ASC, so any other direction sorts descending.
            OrderImpl orderImpl = new OrderImpl(getExpression(root, order.getProperty()),
                    order.getDirection().equals(Sort.Direction.ASC));
            orders.add(orderImpl);
        }
        criteriaQuery.orderBy(orders);

        // 查询所有数据
        TypedQuery<T> typedQuery = dataBase.createQuery(criteriaQuery);
        // 分页
        typedQuery.setFirstResult(pages.getPageNumber() * pages.getPageSize());
        // The offset is page number times page size: page 2 of size 20 starts at row 40 and
        // returns at most 20 rows.
        typedQuery.setMaxResults(pages.getPageSize());
        // 获取结果
        List<T> data = typedQuery.getResultList();
        return new PageImpl<>(data, pages, totalCount);
    }

    /**
     * 查询分组的实体列表
     *
     * @return 实体列表
     */
    public <T> Page<ObjectNode> groupModel(Class<T> type, ObjectNode filter, List<GroupColumn> groupColumns, List<GroupMethod> groupMethods) {
        // Unlike queryModel, all grouped rows are fetched and paged afterwards, and no sort is
        // applied.
        Pageable pages = getPages(filter);
        CriteriaBuilder criteriaBuilder = dataBase.getCriteriaBuilder();
        CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(Object.class);
        Root<T> root = criteriaQuery.from(type);
        Predicate predicate = Optional.ofNullable(createPredicate(type, root, criteriaQuery, criteriaBuilder, filter)).orElse(criteriaBuilder.conjunction());
        criteriaQuery = criteriaQuery.where(predicate);
        // 查询字段
        List<String> columns = new ArrayList<>();
        List<Selection<?>> selectExps = new ArrayList<>();
        // group by 字段设置
        List<Expression<?>> groupExps = new ArrayList<>();
        for (GroupColumn groupColumn : groupColumns) {
            // 重新生成属性编码、表达式
            groupColumn.setProperty(Utility.convertPropertyEndById(groupColumn.getProperty()));
            groupColumn.setColumnExp(Utility.convertPropertyEndById(groupColumn.getColumnExp()));
            // Each grouping expression goes into both GROUP BY and the select list, aliased by its
            // property. Its name enters columns in the same order as the selections.
            Expression<?> exp = getExpression(root, groupColumn.getColumnExp());
            groupExps.add(exp);
            selectExps.add(exp.alias(groupColumn.getProperty()));
            columns.add(groupColumn.getProperty());
        }
        // 设置group by
        if (groupExps.size() > 0) {
            // With no group columns, a Count method aggregates all filtered rows into one result
            // row.
            criteriaQuery.groupBy(groupExps);
        }
        // 统计方法
        for (GroupMethod groupMethod : groupMethods) {
            // 重新生成属性编码、表达式
            groupMethod.setProperty(Utility.convertPropertyEndById(groupMethod.getProperty()));
            groupMethod.setColumnExp(Utility.convertPropertyEndById(groupMethod.getColumnExp()));
            // Only AggregateType.Count adds a selection, counting root rows per group, yet every
            // method appends its property name to columns.
            if (groupMethod.getAggregateType().equals(AggregateType.Count)) {
                selectExps.add(criteriaBuilder.count(root).alias(groupMethod.getProperty()));
            }
            columns.add(groupMethod.getProperty());
        }
        // 设置selectExps
        if (selectExps.size() > 0) {
            criteriaQuery.multiselect(selectExps);
        }

        // 查询所有数据
        TypedQuery<?> typedQuery = dataBase.createQuery(criteriaQuery);
        // 不分页
        // 获取结果
        List<?> data = typedQuery.getResultList();
        // The total is the number of grouped rows before paging.
        int totalCount = data.size();

        // 不设置排序
        List<?> pageData = Utility.splitPage(data, pages.getPageNumber(), pages.getPageSize());
        List<ObjectNode> result = new ArrayList<>();
        for (Object item : pageData) {
            // multiselect with an Object result yields an Object[] per row, one entry per
            // selection in order; a single selection comes back as the bare value.
            Object[] values = item instanceof Object[] ? (Object[]) item : new Object[]{item};
            ObjectNode model = JSON.createObjectNode();
            // The loop stops at the shorter of the row's values and the column names, so a name
            // with no matching value is left out of the node.
            for (int i = 0; i < values.length && i < columns.size(); i++) {
                model.putPOJO(columns.get(i), values[i]);
            }
            result.add(model);
        }
        return new PageImpl<>(result, pages, totalCount);
    }
}
