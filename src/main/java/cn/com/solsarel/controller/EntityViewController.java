/*
 * Reports, for each configured entity class, which of its standard data views exist, and saves
 * such records in bulk through DataViewService. The query reads entity code and name filters and
 * builds name and description records from Config.getTypes by reflection. It then narrows them by
 * substring, loads every DataView once, and checks for view codes formed from the class name plus
 * a fixed suffix. The resulting list is paged in memory with listToPage and wrapped by
 * getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.Entity;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.extension.EntityView;
import cn.com.solsarel.service.DataViewService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体视图
 */
@Api(tags = "实体视图")
@RestController
@RequestMapping("EntityView")
public class EntityViewController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(EntityViewController.class);

    /**
     * Used both to persist submitted entity views and to load all existing data views for the
     * flags.
     */
    @Autowired
    DataViewService dataViewService;

    /**
     * 批量保存实体视图
     * @param entityViews 实体视图
     */
    @ApiOperation(value = "批量保存实体视图")
    @PostMapping("save")
    public void saveEntityView(@RequestBody List<EntityView> entityViews) {
        // The whole list is handed over in one call; how each EntityView is stored is decided by
        // the service.
        dataViewService.saveEntityView(entityViews);
    }

    /**
     * 查询实体视图
     * @param filter filter
     * @return ResponseEntity
     */
    @ApiOperation(value = "根据条件查询实体视图")
    @NoLog
    @PostMapping("query")
    public ResponseEntity<?> queryEntityView(@RequestBody ObjectNode filter) {
        // The _c variant of each key is read first and the plain key only when it is empty, so a
        // filter carrying both uses the _c value.
        String entityCode = getJsonData(filter, "entityCode_c");
        if(StringUtils.isEmpty(entityCode)){
            entityCode = getJsonData(filter, "entityCode");
        }
        String entityName = getJsonData(filter, "entityName_c");
        if(StringUtils.isEmpty(entityName)){
            entityName = getJsonData(filter, "entityName");
        }

        // Unlike the Entity listing, only Config.getTypes is used here, so custom models get no
        // view flags.
        List<Class<?>> types = Config.getTypes();

        List<Entity> entities = new ArrayList<>();

        for(Class<?> type : types){
            Entity entity = new Entity();
            entity.setName(type.getSimpleName());

            ApiModel description = type.getAnnotation(ApiModel.class);
            if (description != null) {
                entity.setDescription(description.value());
            }

            Table table = type.getAnnotation(Table.class);
            if(table != null){
                entity.setTableName(table.name());
            }

            entities.add(entity);
        }

        if (!StringUtils.isEmpty(entityCode)) {
            // Copied into a new local because the lambda needs an effectively final variable and
            // entityCode may have been reassigned above.
            String entityCodeKeyword = entityCode;
            entities = entities.stream().filter(x -> x.getName().contains(entityCodeKeyword)).collect(Collectors.toList());
        }

        if (!StringUtils.isEmpty(entityName)) {
            String entityNameKeyword = entityName;
            // Entities without an ApiModel description are dropped whenever an entity name filter
            // is given.
            entities = entities.stream().filter(x -> x.getDescription() != null && x.getDescription().contains(entityNameKeyword)).collect(Collectors.toList());
        }

        Pageable pages = getPages(filter);

        // All data views are fetched once and then scanned per entity and per flag in memory.
        List<DataView> dataViews = dataViewService.findAll();

        List<EntityView> reslut = new ArrayList<EntityView>();

        for(Entity entity:entities){
            EntityView entityView = new EntityView();
            entityView.setEntityCode(entity.getName());
            entityView.setEntityName(entity.getDescription());

            // Each flag is true when some DataView code equals the class name plus a suffix: for
            // class Foo, Edit checks "FooEdit", Show checks "FooShow", and the query view checks
            // the bare "Foo". Matching is exact and case-sensitive.
            entityView.setEditView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Edit")));
            entityView.setShowView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Show")));
            entityView.setQueryView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"")));
            entityView.setModalView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Modal")));
            entityView.setEmbeddedView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Embedded")));
            entityView.setSelectView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Select")));
            entityView.setSourceView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Source")));
            entityView.setTargetView(dataViews.stream().anyMatch(x->x.getCode().equals(entity.getName()+"Target")));

            reslut.add(entityView);
        }

        // Paging happens after the flags are built, so every filtered entity is evaluated even
        // when only one page is returned.
        Page<EntityView> data = listToPage(reslut, pages);
        return getResponse(data, filter);
    }
}
