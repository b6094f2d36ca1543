/*
 * Exposes FilterColumn records over REST under the FilterColumn path, with add, update, remove,
 * get and a paged query, each forwarding straight to FilterColumnService. The controller keeps no
 * state of its own beyond the injected service, so every rule about validation and persistence
 * lives in that service. Remove is the only two-step call: it looks the record up by id first and
 * hands the loaded entity to the service.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.service.FilterColumnService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 筛选列控制器
 */
@Api(tags = "筛选列")
@RestController
@RequestMapping("FilterColumn")
public class FilterColumnController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(FilterColumnController.class);

    /**
     * Field-injected by Spring; protected so a subclass controller can reach the same service.
     */
    @Autowired
    protected FilterColumnService filterColumnService;


    /**
     * 新增筛选列
     * @param filterColumn
     * @return
     */
    @ApiOperation("新增筛选列")
    @PostMapping("add")
    public FilterColumn addFilterColumn(@RequestBody FilterColumn filterColumn) {
        return filterColumnService.addFilterColumn(filterColumn);
    }

    /**
     * 修改筛选列
     * @param filterColumn
     * @return
     */
    @ApiOperation("修改筛选列")
    @PutMapping("update")
    public FilterColumn updateFilterColumn(@RequestBody FilterColumn filterColumn) {
        return filterColumnService.updateFilterColumn(filterColumn);
    }

    /**
     * 删除筛选列
     * @param id
     */
    @ApiOperation("删除筛选列")
    @DeleteMapping("remove")
    public void removeFilterColumn(Long id) {
        // The id is bound from the request parameter of the same name, since a plain Long without
        // @RequestBody is treated as an optional request parameter; a missing id arrives as null
        // and is passed on unchanged.
        FilterColumn filterColumn = filterColumnService.getFilterColumn(id);
        filterColumnService.removeFilterColumn(filterColumn);
    }

    /**
     * 获取筛选列
     * @param id
     * @return
     */
    @ApiOperation("获取筛选列")
    @GetMapping("get")
    public FilterColumn getFilterColumn(Long id) {
        return filterColumnService.getFilterColumn(id);
    }

    /**
     * 根据条件查询筛选列
     * @param filter
     * @return
     */
    @NoLog
    @ApiOperation("根据条件查询筛选列")
    @PostMapping("query")
    public ResponseEntity<?> queryFilterColumn(@RequestBody ObjectNode filter){
        Page<FilterColumn> data = filterColumnService.queryFilterColumn(filter);
        // The filter node is passed to getResponse as well as to the service, so the response is
        // built from both the page and the request that produced it.
        return getResponse(data, filter);
    }

}
