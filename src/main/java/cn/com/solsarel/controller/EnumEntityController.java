/*
 * Lists the enum classes from Config.getEnums as name and description records, filtered and paged
 * in memory. Each class contributes its simple name and, when it carries ApiModel, that
 * annotation's value. A keyword filter and an exact name filter narrow the list before listToPage
 * cuts the requested page and getResponse wraps it.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.Entity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 枚举实体
 */
@Api(tags = "枚举实体")
@RestController
@RequestMapping("EnumEntity")
public class EnumEntityController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(EnumEntityController.class);

    /**
     * 查询实体
     * @param filter filter
     * @return ResponseEntity
     */
    @ApiOperation(value = "根据条件查询枚举实体")
    @NoLog
    @PostMapping("query")
    public ResponseEntity<?> queryEntity(@RequestBody ObjectNode filter) {
        String keyword = getJsonData(filter, "keyword");
        String name = getJsonData(filter, "name");

        List<Class<?>> types = Config.getEnums();

        // Only the name and the ApiModel value are set, so tableName is never filled in here.
        List<Entity> entities = types.stream().map(x ->{
            Entity entity = new Entity();
            entity.setName(x.getSimpleName());

            ApiModel apiModel = x.getAnnotation(ApiModel.class);
            if (apiModel != null) {
                entity.setDescription(apiModel.value());
            }

            return entity;

        }).collect(Collectors.toList());

        if (!StringUtils.isEmpty(keyword)) {
            // Unlike the entity listing, this match ignores case by upper-casing both sides;
            // keyword "desc" matches a class whose description contains "DESC".
            entities = entities.stream().filter(x -> x.getName().toUpperCase().contains(keyword.toUpperCase()) || (x.getDescription() != null && x.getDescription().toUpperCase().contains(keyword.toUpperCase()))).collect(Collectors.toList());
        }

        if (!StringUtils.isEmpty(name)) {
            // The name filter stays exact and case-sensitive, and it is applied after the keyword
            // filter.
            entities = entities.stream().filter(x -> x.getName().equals(name)).collect(Collectors.toList());
        }

        Pageable pages = getPages(filter);
        // Total count and page slicing are left to listToPage, with paging read from the same
        // filter.
        Page<Entity> data = listToPage(entities, pages);
        return getResponse(data, filter);
    }
}
