/*
 * Lists the entity classes known to the application as name, description and table-name records,
 * filtered and paged in memory. Classes come from Config.getTypes plus the custom models returned
 * by SystemService, and each one's simple name, ApiModel value and JPA Table name are read by
 * reflection. Keyword and exact-name filters are applied in turn. The inherited paging settings
 * then cut one page, while the total counts all matches.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.Entity;
import cn.com.solsarel.common.model.ListData;
import cn.com.solsarel.service.SystemService;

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
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体
 */
@Api(tags = "实体")
@RestController
@RequestMapping("Entity")
public class EntityController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(EntityController.class);

    /**
     * Supplies the custom model classes that are appended to the configured types on each query.
     */
    @Autowired
    SystemService systemService;

    /**
     * 查询实体
     * @param filter filter
     * @return ListData
     */
    @ApiOperation(value = "根据条件查询实体")
    @NoLog
    @PostMapping("query")
    public ListData<Entity> queryEntity(@RequestBody ObjectNode filter) {
        String keyword = getJsonData(filter, "keyword");
        String name = getJsonData(filter, "name");

        List<Class<?>> types = Config.getTypes();
        List<Class<?>> customModels = systemService.queryCustomModel();
        // Custom models are added after the configured types, so they come last in the listing
        // order.
        types.addAll(customModels);
        List<Entity> entities = new ArrayList<>();

        for(Class<?> type : types){
            Entity entity = new Entity();
            entity.setName(type.getSimpleName());

            ApiModel description = type.getAnnotation(ApiModel.class);
            // Classes without ApiModel keep a null description, which the keyword filter below
            // checks for.
            if (description != null) {
                entity.setDescription(description.value());
            }

            Table table = type.getAnnotation(Table.class);
            if(table != null){
                entity.setTableName(table.name());
            }

            entities.add(entity);
        }

        // Keyword is a case-sensitive substring match on name or description; e.g. keyword "Enum"
        // keeps a class named EnumDescription and drops one named DataView.
        if (!StringUtils.isEmpty(keyword)) {
            entities = entities.stream().filter(x -> x.getName().contains(keyword) || (x.getDescription() != null && x.getDescription().contains(keyword))).collect(Collectors.toList());
        }

        if (!StringUtils.isEmpty(name)) {
            // Name must equal the simple class name exactly and is applied after the keyword
            // filter, so both must pass.
            entities = entities.stream().filter(x -> x.getName().equals(name)).collect(Collectors.toList());
        }

        Pageable pages = getPages(filter);

        // Total is taken before skipping so the client sees the full match count; with offset 20
        // and page size 10, 35 matches give total 35 and items 21 to 30.
        int total = entities.size();
        entities = entities.stream().skip(pages.getOffset()).limit(pages.getPageSize()).collect(Collectors.toList());

        return new ListData<>(total, entities);
    }
}
