/*
 * Manages data view definitions and their view columns and filter columns: it creates, updates,
 * copies, imports and deletes them, and builds a cached JSON bundle for each view code. Model
 * classes are resolved by name through entity, extension and custom-type lookups. queryColumn
 * walks a resolved class by reflection to describe its columns, and getSchemaByModel folds that
 * description into a nested schema. Every public method that writes evicts the "DataView" cache,
 * either by code or entirely, so getDataViewByCode does not serve stale bundles. Column lists are
 * replaced by deleting a view's existing rows and then saving the submitted ones, numbered from 1.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.CustomModelMemoryClassLoader;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.DataType;
import cn.com.solsarel.model.enums.ViewType;
import cn.com.solsarel.model.extension.EntityView;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.FilterColumnRepository;
import cn.com.solsarel.repository.ViewColumnRepository;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.ManyToOne;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * Every cache annotation in this class uses this one cache, and each entry is keyed by a data view
 * code.
 */
@CacheConfig(cacheNames = "DataView")
@Service
public class DataViewService extends ServiceBase {

    @Autowired
    protected DataViewRepository dataViewRepository;

    @Autowired
    protected ViewColumnRepository viewColumnRepository;

    @Autowired
    protected FilterColumnRepository filterColumnRepository;

    /**
     * Supplies the custom-type lookup used by queryColumnByModel and getSchemaByModel; the other
     * methods call getCustomType directly.
     */
    @Autowired
    protected SystemService systemService;

    /**
     * Evicting the new code matters because getDataViewByCode also caches the "isExist": false
     * bundle for codes that do not exist yet.
     */
    @CacheEvict(key = "#dataView.code")
    @Transactional(rollbackFor = Exception.class)
    public DataView addDataView(DataView dataView) {
        // Counts views that already use this code; any match rejects the add.
        long count = dataViewRepository.count(Example.of(new DataView(true).setCode(dataView.getCode())));
        if (count > 0) {
            throw new AppException("Server_Code_Existed");
        }
        // Only views explicitly marked as not a data source (false, not null) and not virtual get
        // isCustom from getIsCustom. That call throws when the model resolves to no known type.
        // All other views are stored as non-custom.
        if (BooleanUtils.isFalse(dataView.getIsDataSource()) && BooleanUtils.isNotTrue(dataView.getIsVirtual())) {
            dataView.setIsCustom(getIsCustom(dataView));
        } else {
            dataView.setIsCustom(false);
        }
        // The model class comes from the entity lookup for non-custom views and from the custom
        // lookup otherwise, with the extension type as a fallback. The field's simple class name
        // is stored as batchSelectDataModel; for example, a field material of type Material stores
        // "Material".
        if (BooleanUtils.isTrue(dataView.getBatchSelectEnable())) {
            Class<?> type;
            if (!BooleanUtils.isTrue(dataView.getIsCustom())) {
                type = entityInst.getEntityType(dataView.getModel());
            } else {
                type = getCustomType(dataView.getModel());
            }
            if (type == null) {
                type = entityInst.getExtensionType(dataView.getModel());
            }
            // The batch select property is the data column code without its ID suffix, e.g.
            // "materialID" becomes "material"
            String batchSelectDataCode = dataView.getBatchSelectDataCode();
            String batchSelectProperty = StringUtils.removeEndIgnoreCase(batchSelectDataCode, "ID");
            Class<?> batchSelectPropertyType = null;
            // With forceAccess true, FieldUtils also finds non-public fields and fields inherited
            // from superclasses.
            if (FieldUtils.getField(type, batchSelectProperty, true) != null) {
                batchSelectPropertyType = FieldUtils.getField(type, batchSelectProperty, true).getType();
            }
            // A field of any type is accepted here; only a missing field triggers the foreign-key
            // error.
            if (batchSelectPropertyType == null) {
                throw new AppException("Server_Batch_Select_Data_Code_Must_FK");
            }
            dataView.setBatchSelectDataModel(batchSelectPropertyType.getSimpleName());
        }

        return dataViewRepository.save(dataView);
    }

    /**
     * The code may have changed and the old code is not known here, so the whole cache is cleared
     * instead of evicting one key.
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public DataView updateDataView(DataView dataView) {
        // Counts other views with the same code, excluding this view's own id, so saving a view
        // with its code unchanged passes.
        long count = dataViewRepository.count((root, query, cb) -> {
            return cb.and(cb.equal(root.get("code"), dataView.getCode()), cb.notEqual(root.get("id"), dataView.getId()));
        });
        if (count > 0) {
            throw new AppException("Server_Code_Existed");
        }
        // Applies the same custom and batch-select rules as addDataView, so an update cannot
        // bypass them.
        if (BooleanUtils.isFalse(dataView.getIsDataSource()) && BooleanUtils.isNotTrue(dataView.getIsVirtual())) {
            dataView.setIsCustom(getIsCustom(dataView));
        } else {
            dataView.setIsCustom(false);
        }
        if (BooleanUtils.isTrue(dataView.getBatchSelectEnable())) {
            Class<?> type;
            if (!BooleanUtils.isTrue(dataView.getIsCustom())) {
                type = entityInst.getEntityType(dataView.getModel());
            } else {
                type = getCustomType(dataView.getModel());
            }
            if (type == null) {
                type = entityInst.getExtensionType(dataView.getModel());
            }
            // The data column code without its ID suffix is the property name
            String batchSelectDataCode = dataView.getBatchSelectDataCode();
            String batchSelectProperty = StringUtils.removeEndIgnoreCase(batchSelectDataCode, "ID");
            Class<?> batchSelectPropertyType = null;
            if (FieldUtils.getField(type, batchSelectProperty, true) != null) {
                batchSelectPropertyType = FieldUtils.getField(type, batchSelectProperty, true).getType();
            }
            if (batchSelectPropertyType == null) {
                throw new AppException("Server_Batch_Select_Data_Code_Must_FK");
            }
            dataView.setBatchSelectDataModel(batchSelectPropertyType.getSimpleName());
        }
        return dataViewRepository.save(dataView);
    }

    /**
     * Only the view's own code is evicted, which is the only cache key that names it.
     */
    @CacheEvict(key = "#dataView.code")
    @Transactional(rollbackFor = Exception.class)
    public void removeDataView(DataView dataView) {
        // Column rows are deleted before the view itself, so no column row is left pointing at a
        // view id that is gone.
        viewColumnRepository.deleteAllByDataViewId(dataView.getId());
        filterColumnRepository.deleteAllByDataViewId(dataView.getId());
        dataViewRepository.delete(dataView);
    }

    /**
     * Each getDataView overload returns null when nothing matches instead of an empty Optional, so
     * callers must check for null.
     */
    public DataView getDataView(Long id) {
        return dataViewRepository.findById(id).orElse(null);
    }

    public DataView getDataView(Example<DataView> example) {
        return dataViewRepository.findOne(example).orElse(null);
    }

    public DataView getDataView(Specification<DataView> spec) {
        return dataViewRepository.queryOne(spec).orElse(null);
    }

    /**
     * The same JSON filter supplies both the predicate and the page request, using the inherited
     * helpers.
     */
    public Page<DataView> queryDataView(ObjectNode filter) {
        Specification<DataView> predicate = getPredicate(DataView.class, filter);
        Pageable pages = getPages(filter);
        return dataViewRepository.queryAll(predicate, pages);
    }

    public List<DataView> queryDataView(Example<DataView> example) {
        return dataViewRepository.findAll(example);
    }

    public List<DataView> queryDataView(Specification<DataView> spec) {
        return dataViewRepository.queryAll(spec);
    }

    /**
     * The result is always an object with an isExist flag. When the code exists it also holds the
     * view and both column lists, ordered by orderNo ascending. Unknown codes are cached as well.
     */
    @Cacheable(key = "#code")
    public ObjectNode getDataViewByCode(String code) {
        ObjectNode obj = JSON.createObjectNode();
        DataView dataView = dataViewRepository.findDataViewByCode(code);
        if (dataView == null) {
            obj.put("isExist", false);
        } else {
            List<ViewColumn> viewColumns = viewColumnRepository.findAllByDataViewIdOrderByOrderNoAsc(dataView.getId());
            List<FilterColumn> filterColumns = filterColumnRepository.findAllByDataViewIdOrderByOrderNoAsc(dataView.getId());
            obj.put("isExist", true);
            obj.set("dataView", JSON.toJSON(dataView));
            obj.set("viewColumns", JSON.toJSON(viewColumns));
            obj.set("filterColumns", JSON.toJSON(filterColumns));
        }
        return obj;
    }

    /**
     * Resolves the model in this order: latest entity type, extension type, then the custom type
     * from systemService. It throws when none matches, and starts the column walk at the root with
     * no prefix and depth 1.
     */
    public ArrayNode queryColumnByModel(String model) {
        Class<?> modelType = entityInst.getLatestEntityType(model);
        if (modelType == null) {
            modelType = entityInst.getExtensionType(model);
        }
        if (modelType == null) {
            modelType = systemService.getCustomType(model);
        }
        if (modelType == null) {
            throw new AppException("Server_Model_Not_Exist", model);
        }
        return queryColumn(modelType, "", 1);
    }

    /**
     * Returns one object per field with code, name and dataType, plus nested columns for
     * entity-typed fields. Codes are dotted paths: a field customer of entity type Customer yields
     * "customer" with children such as "customer.name". Recursion continues while depth is at most
     * 5, so at most six levels are listed, and self-referencing entities cannot recurse forever.
     */
    protected ArrayNode queryColumn(Class<?> modelType, String prefix, int depth) {
        ArrayNode columns = JSON.createArrayNode();
        List<Field> fields = FieldUtils.getAllFieldsList(modelType);
        // Keep only the first field of each name (subclass fields shadow superclass ones)
        List<String> distinctFieldNames = new ArrayList<>();
        Iterator<Field> iterator = fields.iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (!distinctFieldNames.contains(field.getName())) {
                distinctFieldNames.add(field.getName());
            } else {
                iterator.remove();
            }
        }
        // Fields with @JsonProperty sort by its index; Jackson's default index is -1, so annotated
        // fields without an index come first. Unannotated fields get 100. The sort is stable, so
        // ties keep the list order, which puts subclass fields before superclass fields.
        fields = fields.stream().sorted(Comparator.comparingInt(field -> {
            JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
            if (jsonProperty != null) {
                return jsonProperty.index();
            }
            return 100;
        })).collect(Collectors.toList());
        for (Field property : fields) {
            Class<?> type = property.getType();

            // Only fields whose declared type is exactly List are skipped; other collection types
            // are still listed.
            if (type.equals(List.class)) {
                continue;
            }

            ApiModelProperty descriptionAttribute = property.getAnnotation(ApiModelProperty.class);
            String propertyName = property.getName();
            JsonProperty jsonProperty = property.getAnnotation(JsonProperty.class);
            // A non-empty @JsonProperty value replaces the Java field name in the code; the value
            // comes from the JSON name.
            if (jsonProperty != null && !StringUtils.isEmpty(jsonProperty.value())) {
                propertyName = jsonProperty.value();
            }
            ObjectNode column = JSON.createObjectNode();
            column.put("code", ObjectUtils.isEmpty(prefix) ? propertyName : prefix + "." + propertyName);
            // Uses the first space-separated word of the @ApiModelProperty text, so "Customer of
            // order" becomes "Customer". Without that text, the property name is used.
            column.put("name", (descriptionAttribute != null && !StringUtils.isEmpty(descriptionAttribute.value())) ? descriptionAttribute.value().split(" ")[0] : propertyName);
            // The enum check comes first, then @ManyToOne fields are reported as ID; every other
            // type goes through the Utility mapping.
            if (type.isEnum()) {
                column.put("dataType", "Enum:" + type.getSimpleName());
            } else if (property.isAnnotationPresent(ManyToOne.class)) {
                column.put("dataType", DataType.ID.name());
            } else {
                column.put("dataType", Utility.convertJavaTypeToDataType(type).name());
            }
            // Recurse into related entities, limited in depth
            if (depth <= 5 && EntityBase.class.isAssignableFrom(type)) {
                // The child's own code becomes the prefix, which is how nested codes become dotted
                // paths.
                column.set("columns", queryColumn(type, column.get("code").asText(), depth + 1));
            }
            columns.add(column);
        }
        return columns;
    }

    /**
     * The model argument is looked up as a view code. The submitted columns replace the view's
     * columns as default rows with no user, numbered 1..n in list order and marked not
     * source-custom. The view's update time is then bumped. An empty list leaves the view with no
     * columns.
     */
    @CacheEvict(key = "#model")
    @Transactional(rollbackFor = Exception.class)
    public void saveDataView(String model, List<ViewColumn> viewColumns) {
        DataView dataView = dataViewRepository.findDataViewByCode(model);
        if (dataView == null) {
            throw new AppException("Server_Model_Not_Exist", model);
        }
        viewColumnRepository.deleteAllByDataViewId(dataView.getId());
        int orderNo = 1;
        for (ViewColumn viewColumn : viewColumns) {
            viewColumn.setUserId(null);
            viewColumn.setDataViewId(dataView.getId());
            viewColumn.setOrderNo(orderNo++);
            viewColumn.setIsSourceCustom(false);
        }
        viewColumnRepository.saveAll(viewColumns);
        dataView.setUpdateTime(new Date());
        dataViewRepository.save(dataView);
    }

    /**
     * Replaces the view's filter columns, numbering them 1..n in the order submitted, and bumps
     * the view's update time.
     */
    @CacheEvict(key = "#code")
    @Transactional(rollbackFor = Exception.class)
    public void saveFilterColumn(String code, List<FilterColumn> filterColumns) {
        DataView dataView = dataViewRepository.findDataViewByCode(code);
        if (dataView == null) {
            throw new AppException("Server_Data_View_Not_Exist", code);
        }
        filterColumnRepository.deleteAllByDataViewId(dataView.getId());
        int orderNo = 1;
        for (FilterColumn filterColumn : filterColumns) {
            filterColumn.setDataViewId(dataView.getId());
            filterColumn.setOrderNo(orderNo++);
        }
        filterColumnRepository.saveAll(filterColumns);
        dataView.setUpdateTime(new Date());
        dataViewRepository.save(dataView);
    }

    /**
     * Unlike queryColumnByModel, this method uses the plain entity lookup with no extension
     * fallback. Leaf columns map to null, so a model with customer.name gives
     * {"customer":{"name":null}}.
     */
    public ObjectNode getSchemaByModel(String model) {
        ObjectNode schema = JSON.createObjectNode();
        Class<?> modelType = entityInst.getEntityType(model);
        if (modelType == null) {
            modelType = systemService.getCustomType(model);
        }
        if (modelType == null) {
            throw new AppException("Server_Model_Not_Exist", model);
        }
        ArrayNode columns = queryColumn(modelType, "", 1);
        for (Object column : columns) {
            setColumn(schema, (ObjectNode) column);
        }
        return schema;
    }

    /**
     * Keys use only the last segment of the dotted code, because nesting already carries the path.
     * Columns with no children or an empty children array become null leaves.
     */
    protected void setColumn(ObjectNode schema, ObjectNode column) {
        String code = column.get("code").asText();
        if (code.contains(".")) {
            code = code.substring(code.lastIndexOf(".") + 1);
        }
        ArrayNode columns = (ArrayNode) column.get("columns");
        if (columns == null || columns.isEmpty()) {
            schema.set(code, null);
        } else {
            ObjectNode subSchema = JSON.createObjectNode();
            for (Object subColumn : columns) {
                setColumn(subSchema, (ObjectNode) subColumn);
            }
            schema.set(code, subSchema);
        }
    }

    /**
     * The new code's cache entry is evicted because a "not exists" bundle may be cached for it.
     * Rolling back on both exception types means a failure partway through discards the copied
     * view and all columns copied so far.
     */
    @CacheEvict(key = "#newCode")
    @Transactional(rollbackFor = {Exception.class, ApplicationException.class})
    public void copyDataView(Long id, String newCode) {
        DataView dataView = new DataView(true);
        dataView.setCode(newCode);
        if (dataViewRepository.exists(Example.of(dataView))) {
            throw new AppException("Server_Code_Existed");
        }

        dataView = dataViewRepository.findById(id).orElse(null);

        // The copy gets a fresh snowflake id and the new code. Every other readable property is
        // copied by BeanUtils as a shallow copy.
        Long newId = SnowFlake.nextId();
        DataView newDataView = new DataView();
        BeanUtils.copyProperties(dataView, newDataView);
        newDataView.setId(newId);
        newDataView.setCode(newCode);
        dataViewRepository.save(newDataView);

        // Each column keeps its copied properties, including its user, but gets a new id and
        // points at the new view.
        ViewColumn exampleViewColumn = new ViewColumn(true);
        exampleViewColumn.setDataViewId(id);
        List<ViewColumn> viewColumns = viewColumnRepository.findAll(Example.of(exampleViewColumn));
        for (ViewColumn viewColumn : viewColumns) {
            ViewColumn newViewColumn = new ViewColumn();
            BeanUtils.copyProperties(viewColumn, newViewColumn);
            newViewColumn.setId(SnowFlake.nextId());
            newViewColumn.setDataViewId(newId);
            viewColumnRepository.save(newViewColumn);
        }

        FilterColumn exampleFilterColumn = new FilterColumn(true);
        exampleFilterColumn.setDataViewId(id);
        List<FilterColumn> filterColumns = filterColumnRepository.findAll(Example.of(exampleFilterColumn));
        for (FilterColumn filterColumn : filterColumns) {
            FilterColumn newFilterColumn = new FilterColumn();
            BeanUtils.copyProperties(filterColumn, newFilterColumn);
            newFilterColumn.setId(SnowFlake.nextId());
            newFilterColumn.setDataViewId(newId);
            filterColumnRepository.save(newFilterColumn);
        }
    }

    /**
     * Stores a per-user column layout. The current user's rows for this view are replaced,
     * numbered 1..n, and marked not source-custom.
     */
    @CacheEvict(key = "#code")
    @Transactional(rollbackFor = Exception.class)
    public void saveUserDataView(String code, List<ViewColumn> viewColumns) {
        DataView dataView = dataViewRepository.findDataViewByCode(code);
        if (dataView == null) {
            throw new AppException("Server_Data_View_Not_Exist", code);
        }
        List<Long> ids = viewColumns.stream().filter(x -> x.getId() != null).map(EntityBase::getId).collect(Collectors.toList());
        if (ids.isEmpty()) {
            ids.add(0L);
        }
        // The current user's columns are removed before the submitted ones are saved under the
        // current user as new rows; default columns with no user stay.
        viewColumnRepository.deleteViewColumnsByDataViewIdAndUserId(dataView.getId(), getCurrentUserId());
        int orderNo = 1;
        for (ViewColumn viewColumn : viewColumns) {
            // Clearing the id forces an insert, so a submitted column copied from a default row
            // does not overwrite that row.
            viewColumn.setId(null);
            viewColumn.setUserId(getCurrentUserId());
            viewColumn.setDataViewId(dataView.getId());
            viewColumn.setOrderNo(orderNo++);
            viewColumn.setIsSourceCustom(false);
        }
        viewColumnRepository.saveAll(viewColumns);
    }

    /**
     * Deletes only the current user's column rows for this view and evicts the view's cache entry.
     */
    @CacheEvict(key = "#code")
    public void removeUserView(String code) {
        DataView dataView = dataViewRepository.findDataViewByCode(code);
        if (dataView == null) {
            throw new AppException("Server_Data_View_Not_Exist", code);
        }
        viewColumnRepository.deleteViewColumnsByDataViewIdAndUserId(dataView.getId(), getCurrentUserId());
    }

    /**
     * For each imported view, it first deletes any view, view columns and filter columns sharing
     * its code, so the imported rows can reuse those codes. Imported columns have their view and
     * user object references cleared before saving.
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void importDataView(List<DataView> dataViews, List<ViewColumn> viewColumns, List<FilterColumn> filterColumns) {
        for (DataView dataView : dataViews) {
            viewColumnRepository.deleteAllByViewCode(dataView.getCode());
            filterColumnRepository.deleteAllByViewCode(dataView.getCode());
            dataViewRepository.deleteAllByCode(dataView.getCode());
        }
        dataViewRepository.saveAll(dataViews);

        for (ViewColumn  viewColumn : viewColumns) {
            viewColumn.setDataView(null);
            viewColumn.setUser(null);
        }
        viewColumnRepository.saveAll(viewColumns);

        for (FilterColumn filterColumn : filterColumns) {
            filterColumn.setDataView(null);
        }
        filterColumnRepository.saveAll(filterColumns);
    }

    /**
     * All views are loaded once. For each entity it syncs eight standard views whose codes are the
     * entity code plus a suffix: "Order" gives "OrderEdit", "OrderShow", "Order", "OrderModal",
     * and so on. The inner calls bypass the proxy, so they run in this transaction and rely on the
     * full cache clear.
     */
    @CacheEvict(allEntries = true)
    @Transactional(rollbackFor = Exception.class)
    public void saveEntityView(List<EntityView> entityViews) {
        List<DataView> dataViews = dataViewRepository.findAll();
        for (EntityView entityView : entityViews) {
            saveDataView(entityView.getEntityCode(), "Edit", entityView.isEditView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Show", entityView.isShowView(), dataViews);
            saveDataView(entityView.getEntityCode(), "", entityView.isQueryView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Modal", entityView.isModalView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Embedded", entityView.isEmbeddedView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Select", entityView.isSelectView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Source", entityView.isSourceView(), dataViews);
            saveDataView(entityView.getEntityCode(), "Target", entityView.isTargetView(), dataViews);
        }
    }

    /**
     * The model must resolve to an entity or custom type, otherwise this throws. An existing view
     * that is unchecked is removed, but only if it has no view or filter columns. A missing view
     * that is checked is created with defaults. An existing checked view or a missing unchecked
     * one is left alone.
     */
    protected void saveDataView(String model, String suffix, boolean isChecked, List<DataView> dataViews) {
        Class<?> modelType = entityInst.getEntityType(model);
        if (modelType == null) {
            modelType = getCustomType(model);
        }
        if (modelType == null) {
            throw new AppException("Server_Model_Not_Exist", model);
        }
        if (dataViews.stream().anyMatch(x -> x.getCode().equals(model + suffix))) {
            if (!isChecked) {
                DataView dataView = dataViews.stream().filter(x -> x.getCode().equals(model + suffix)).findFirst().get();
                if (dataView.getViewColumnEntities().size() != 0 || dataView.getFilterColumnEntities().size() != 0) {
                    throw new AppException("Server_Data_View_Has_Column", model + suffix);
                }
                removeDataView(dataView);
            }
        } else {
            if (isChecked) {
                DataView dataView = getDefaultDataView(model, suffix, modelType);
                dataViewRepository.save(dataView);
            }
        }
    }

    protected DataView getDefaultDataView(String model, String suffix, Class<?> modelType) {
        DataView dataView = new DataView();
        dataView.setViewType(ViewType.TableView);
        // A model counts as custom when CustomModelMemoryClassLoader generated it.
        dataView.setIsCustom(modelType.getClassLoader() instanceof CustomModelMemoryClassLoader);
        dataView.setModel(model);
        dataView.setCode(model + suffix);
        dataView.setName(modelType.getDeclaredAnnotation(ApiModel.class).value());
        dataView.setDescription(addSpacesToSentence(model));
        // The query view (empty suffix) enables every flag. Modal and Select enable filtering,
        // commands, serial numbers and paging, but not create, edit or remove. Embedded is the
        // same without filtering. Source sets only filter, serial number and paging. Target sets
        // filter, serial number and commands with width 1. Flags not set keep the DataView
        // defaults.
        if ("Edit".equals(suffix) || "Show".equals(suffix)) {
            dataView.setViewType(ViewType.FormView);
        } else if ("".equals(suffix)) {
            dataView.setFilterEnable(true);
            dataView.setCreateEnable(true);
            dataView.setCommandEnable(true);
            dataView.setSnEnable(true);
            dataView.setEditEnable(true);
            dataView.setRemoveEnable(true);
            dataView.setPageEnable(true);
        } else if ("Modal".equals(suffix)) {
            dataView.setFilterEnable(true);
            dataView.setCreateEnable(false);
            dataView.setCommandEnable(true);
            dataView.setSnEnable(true);
            dataView.setEditEnable(false);
            dataView.setRemoveEnable(false);
            dataView.setPageEnable(true);
        } else if ("Embedded".equals(suffix)) {
            dataView.setFilterEnable(false);
            dataView.setCreateEnable(false);
            dataView.setCommandEnable(true);
            dataView.setSnEnable(true);
            dataView.setEditEnable(false);
            dataView.setRemoveEnable(false);
            dataView.setPageEnable(true);
        } else if ("Select".equals(suffix)) {
            dataView.setFilterEnable(true);
            dataView.setCreateEnable(false);
            dataView.setCommandEnable(true);
            dataView.setSnEnable(true);
            dataView.setEditEnable(false);
            dataView.setRemoveEnable(false);
            dataView.setPageEnable(true);
        } else if ("Source".equals(suffix)) {
            dataView.setFilterEnable(true);
            dataView.setSnEnable(true);
            dataView.setPageEnable(true);
        } else if ("Target".equals(suffix)) {
            dataView.setFilterEnable(true);
            dataView.setSnEnable(true);
            dataView.setCommandEnable(true);
            dataView.setCommandWidth(1);
        }
        return dataView;
    }

    /**
     * Inserts a space before each uppercase letter not already preceded by a space, so
     * "SalesOrderLine" becomes "Sales Order Line" and "ABC" becomes "A B C". Blank or null input
     * returns "".
     */
    protected String addSpacesToSentence(String text) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        // Doubling the length covers the worst case, a space before every character after the
        // first.
        final StringBuilder newText = new StringBuilder(text.length() * 2);
        newText.append(text.charAt(0));
        for (int i = 1; i < text.length(); i++) {
            if (Character.isUpperCase(text.charAt(i)) && text.charAt(i - 1) != ' ') {
                newText.append(' ');
            }
            newText.append(text.charAt(i));
        }
        return newText.toString();
    }

    /**
     * Entity and extension types count as built in and custom types as custom. A model matching
     * none of them throws, so adds and updates reject unknown models.
     */
    protected Boolean getIsCustom(DataView dataView) {
        if (entityInst.getEntityType(dataView.getModel()) != null) {
            return false;
        }
        if (entityInst.getExtensionType(dataView.getModel()) != null) {
            return false;
        }
        if (getCustomType(dataView.getModel()) != null) {
            return true;
        }
        throw new AppException("Server_Model_Not_Exist", dataView.getModel());
    }

    /**
     * Both the view type and the code must match; otherwise this throws instead of returning null.
     */
    public DataView getDataViewByViewTypeAndCode(ViewType viewType, String code) {
        DataView exampleDataView = new DataView(true);
        exampleDataView.setViewType(viewType);
        exampleDataView.setCode(code);
        Optional<DataView> dataViewOpt = dataViewRepository.findOne(Example.of(exampleDataView));
        if (!dataViewOpt.isPresent()) {
            throw new AppException("Server_Data_View_Not_Exist", code);
        }
        return dataViewOpt.get();
    }

    /**
     * Ids with no matching row are simply absent from the returned list.
     */
    public List<DataView> queryDataViewsByIds(List<Long> ids) {
        return dataViewRepository.findAllById(ids);
    }

    public List<DataView> findAll() {
        return dataViewRepository.findAll();
    }
}
