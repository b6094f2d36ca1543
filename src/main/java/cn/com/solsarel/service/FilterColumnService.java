/*
 * Manages FilterColumn records and decides whether a filter column's data source is a custom
 * table. The CRUD and query methods hand each call straight to FilterColumnRepository. getIsCustom
 * branches on the column's control type. Dialog, table and list controls are resolved through
 * DataViewRepository and CustomTableRepository. Select-like controls fall back to checking whether
 * the source is an entity type or a custom type.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.repository.CustomTableRepository;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.FilterColumnRepository;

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
public class FilterColumnService extends ServiceBase {

    @Autowired
    protected FilterColumnRepository filterColumnRepository;

    @Autowired
    protected DataViewRepository dataViewRepository;

    @Autowired
    protected CustomTableRepository customTableRepository;

    /**
     * add and update both call save, so whether a row is inserted or updated depends on the
     * entity's own state (such as whether its id is set), not on which method is called.
     */
    public FilterColumn addFilterColumn(FilterColumn filterColumn) {
        return filterColumnRepository.save(filterColumn);
    }

    public FilterColumn updateFilterColumn(FilterColumn filterColumn) {
        return filterColumnRepository.save(filterColumn);
    }

    public void removeFilterColumn(FilterColumn filterColumn) {
        filterColumnRepository.delete(filterColumn);
    }

    /**
     * Returns null rather than an empty Optional when nothing matches; the Example and
     * Specification overloads below follow the same rule.
     */
    public FilterColumn getFilterColumn(Long id) {
        return filterColumnRepository.findById(id).orElse(null);
    }

    public FilterColumn getFilterColumn(Example<FilterColumn> example) {
        return filterColumnRepository.findOne(example).orElse(null);
    }

    public FilterColumn getFilterColumn(Specification<FilterColumn> spec) {
        return filterColumnRepository.queryOne(spec).orElse(null);
    }

    /**
     * The same JSON filter supplies both the where-clause and the page and sort settings, through
     * helpers inherited from ServiceBase.
     */
    public Page<FilterColumn> queryFilterColumn(ObjectNode filter) {
        Specification<FilterColumn> predicate = getPredicate(FilterColumn.class, filter);
        Pageable pages = getPages(filter);
        return filterColumnRepository.queryAll(predicate, pages);
    }

    public List<FilterColumn> queryFilterColumn(Example<FilterColumn> example) {
        return filterColumnRepository.findAll(example);
    }

    public List<FilterColumn> queryFilterColumn(Specification<FilterColumn> spec) {
        return filterColumnRepository.queryAll(spec);
    }

    /**
     * Matches the given ids against each column's DataView id, not the column's own id, so it
     * returns every column of those data views.
     */
    public List<FilterColumn> queryFilterColumnsByIds(List<Long> ids) {
        return filterColumnRepository.findAllByDataViewIdIn(ids);
    }

    /**
     * 是否自定义列
     *
     * @param filterColumn
     * @return
     */
    protected Boolean getIsCustom(FilterColumn filterColumn) {

        // DialogSelect类型的自定义或DataView
        // 自定义列表来源只能是DataView
        if (filterColumn.getControlType().equals(ControlType.DialogSelect)
                || filterColumn.getControlType().equals(ControlType.Table)
                || filterColumn.getControlType().equals(ControlType.List)) {
            // These controls must name a DataView code as their source; the result is true only
            // when that view's model is also registered as a custom table.
            DataView dataView = dataViewRepository.findDataViewByCode(filterColumn.getSource());
            if (dataView != null) {
                return customTableRepository.findCustomTableByModelName(dataView.getModel()) != null;
            } else {
                // A missing DataView is an error here, not a null result.
                throw new AppException("Server_Data_View_Not_Exist", filterColumn.getSource());
            }
        }

        // 枚举, 静态列表或自定义列表
        if (Stream.of(
                ControlType.Select,
                ControlType.SelectWithOther,
                ControlType.ComboSelect,
                ControlType.MultiSelect,
                ControlType.MultiComboSelect,
                ControlType.Radio,
                ControlType.CheckGroup
        ).collect(Collectors.toList()).contains(filterColumn.getControlType())) {
            // An enum-backed select returns null, meaning it has neither an entity nor a custom
            // source to classify.
            if (filterColumn.getDataType().startsWith("Enum:")) {
                return null;
            }
            // A column with static items answers false before its source is looked up.
            if (BooleanUtils.isTrue(filterColumn.getIsStaticItem())) {
                if (Stream.of(
                        ControlType.Select,
                        ControlType.SelectWithOther,
                        ControlType.ComboSelect,
                        ControlType.MultiSelect,
                        ControlType.MultiComboSelect,
                        ControlType.Radio,
                        ControlType.CheckGroup
                ).collect(Collectors.toList()).contains(filterColumn.getControlType())) {
                    return false;
                }
            }
        } else {
            // Any other control type has no data source to classify, so the result is null.
            return null;
        }
        // For the remaining select-like columns, a source known as an entity type gives false and
        // one found by getCustomType gives true. Anything else throws; for example, a MultiSelect
        // whose source matches neither raises Server_Data_View_Not_Exist.
        if (entityInst.getEntityType(filterColumn.getSource()) != null) {
            return false;
        } else if (getCustomType(filterColumn.getSource()) != null) {
            return true;
        } else {
            throw new AppException("Server_Data_View_Not_Exist", filterColumn.getSource());
        }
    }
}
