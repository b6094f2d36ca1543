/*
 * Stores and queries the column settings of data views and decides whether a filter column's
 * control needs custom handling. The create, read, update and delete methods pass straight through
 * to ViewColumnRepository, with paged queries built from a JSON filter by ServiceBase helpers.
 * Column lookup for the current user falls back to the shared default columns. getIsCustom looks
 * up DataViewRepository, CustomTableRepository and the inherited entity and custom-type lookups to
 * give a three-way answer.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.repository.CustomTableRepository;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.ViewColumnRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class ViewColumnService extends ServiceBase {
    @Autowired
    protected ViewColumnRepository viewColumnRepository;
    @Autowired
    protected DataViewRepository dataViewRepository;
    @Autowired
    protected CustomTableRepository customTableRepository;

    /**
     * 新增列表列
     * @param viewColumn 列表列
     */
    public ViewColumn addViewColumn(ViewColumn viewColumn) {
        return viewColumnRepository.save(viewColumn);
    }

    /**
     * 更新列表列
     * @param viewColumn 列表列
     */
    public ViewColumn updateViewColumn(ViewColumn viewColumn) {
        return viewColumnRepository.save(viewColumn);
    }

    /**
     * 删除列表列
     *
     * @param viewColumn 列表列
     */
    public void removeViewColumn(ViewColumn viewColumn) {
        viewColumnRepository.delete(viewColumn);
    }

    /**
     * 按Id查询列表列
     *
     * @param id 列表列Id
     */
    public ViewColumn getViewColumn(Long id) {
        return viewColumnRepository.findById(id).orElse(null);
    }

    /**
     * 按示例查询列表列
     *
     * @param example 示例
     */
    public ViewColumn getViewColumn(Example<ViewColumn> example) {
        return viewColumnRepository.findOne(example).orElse(null);
    }

    /**
     * 按条件查询列表列
     *
     * @param spec
     */
    public ViewColumn getViewColumn(Specification<ViewColumn> spec) {
        return viewColumnRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询列表列
     *
     * @param filter
     */
    public Page<ViewColumn> queryViewColumn(ObjectNode filter) {
        Specification<ViewColumn> predicate = getPredicate(ViewColumn.class, filter);
        Pageable pages = getPages(filter);
        return viewColumnRepository.queryAll(predicate, pages);
    }

    /**
     * 按示例查询列表列
     *
     * @param example 示例
     */
    public List<ViewColumn> queryViewColumn(Example<ViewColumn> example) {
        return viewColumnRepository.findAll(example);
    }

    /**
     * 按条件查询列表列
     *
     * @param spec
     */
    public List<ViewColumn> queryViewColumn(Specification<ViewColumn> spec) {
        return viewColumnRepository.queryAll(spec);
    }

    /**
     * 查询当前用户自定义列属性
     *
     * @param dataViewId 数据视图Id
     */
    public List<ViewColumn> queryUserColumn(Long dataViewId) {
        // The current user's own columns take priority; if they have none, the shared columns
        // (user id null) are returned in ascending orderNo.
        List<ViewColumn> columns = viewColumnRepository.findAllByDataViewIdAndUserId(dataViewId, this.getCurrentUserId());
        if (columns.size() == 0) {
            columns = viewColumnRepository.findAllByDataViewIdAndUserIdIsNullOrderByOrderNoAsc(dataViewId);
        }
        return columns;
    }

    /**
     * 按列表Id列表获取视图列
     *
     * @param ids 列表Ids
     */
    public List<ViewColumn> queryViewColumnsByIds(List<Long> ids) {
        // Gathers the columns of all given data views in one query.
        return viewColumnRepository.findAllByDataViewIdIn(ids);
    }

    /**
     * 获取列设计列配置列控件是否需要自定义
     *
     * @param filterColumn 筛选列
     */
    protected Boolean getIsCustom(FilterColumn filterColumn) {
        // Returns true, false, or null when the control type is not of any kind handled here.
        // Dialog, table and list controls need a data view whose code matches the column source,
        // or Server_Data_View_Not_Exist is thrown; they count as custom only when a custom table
        // exists for that view's model.
        if (filterColumn.getControlType().equals(ControlType.DialogSelect) || filterColumn.getControlType().equals(ControlType.Table) || filterColumn.getControlType().equals(ControlType.List)) {
            DataView dataView = dataViewRepository.findDataViewByCode(filterColumn.getSource());
            if (dataView == null) {
                throw new AppException("Server_Data_View_Not_Exist", filterColumn.getSource());
            }
            return customTableRepository.findCustomTableByModelName(dataView.getModel()) == null ? false : true;
        } else {
            // Option-type controls count only when their data type does not start with "Enum:";
            // Enum-backed ones fall through to the null result.
            if (Stream.of(ControlType.Select, ControlType.SelectWithOther, ControlType.ComboSelect, ControlType.MultiSelect
                    , ControlType.MultiComboSelect, ControlType.Radio, ControlType.CheckGroup).collect(Collectors.<ControlType>toList()).contains(filterColumn.getControlType()) && !filterColumn.getDataType().startsWith("Enum:")) {
                //静态可选项直接返回Bool
                if (BooleanUtils.isTrue(filterColumn.getIsStaticItem()) && Stream.of(ControlType.Select, ControlType.SelectWithOther, ControlType.ComboSelect, ControlType.MultiSelect
                        , ControlType.MultiComboSelect, ControlType.Radio, ControlType.CheckGroup).collect(Collectors.<ControlType>toList()).contains(filterColumn.getControlType())) {
                    // Options listed statically on the column never need custom handling.
                    return false;
                } else {
                    // A source that is a known entity type is not custom. Otherwise it must
                    // resolve to a predefined or custom type, which counts as custom; an
                    // unresolvable source raises Server_Data_View_Not_Exist.
                    if (entityInst.getEntityType(filterColumn.getSource()) == null) {
                        //预定义类型或自定义类型
                        Class<?> type = getCustomType(filterColumn.getSource());
                        if (type == null) {
                            throw new AppException("Server_Data_View_Not_Exist", filterColumn.getSource());
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                // Null means no option source applies to this control type, as distinct from an
                // explicit false.
                return null;
            }
        }
    }
}
