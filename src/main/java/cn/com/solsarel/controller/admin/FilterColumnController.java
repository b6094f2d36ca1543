/*
 * Provides admin REST endpoints under the FilterColumn path for filter-column records. Add,
 * update, remove, fetch and query each delegate to FilterColumnService with no extra logic in the
 * controller. Query results go through the inherited getResponse together with the request's
 * filter, so the filter affects both which rows are selected and how the response is built.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.service.FilterColumnService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 筛选列 前端控制器
 */
@Api(tags = "筛选列")
@RestController
@RequestMapping("FilterColumn")
public class FilterColumnController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(FilterColumnController.class);

    /**
     * Spring injects this service. Every handler depends on it, and no other state is shared
     * between requests.
     */
    @Autowired
    protected FilterColumnService filterColumnService;

    @ApiOperation("新增筛选列")
    @PostMapping("add")
    public FilterColumn addFilterColumn(@RequestBody FilterColumn filterColumn) {
        return filterColumnService.addFilterColumn(filterColumn);
    }

    @ApiOperation("修改筛选列")
    @PutMapping("update")
    public FilterColumn updateFilterColumn(@RequestBody FilterColumn filterColumn) {
        return filterColumnService.updateFilterColumn(filterColumn);
    }

    @ApiOperation("删除筛选列")
    @DeleteMapping("remove")
    public void removeFilterColumn(Long id) {
        // The lookup runs first because removeFilterColumn takes an entity. The delete therefore
        // acts on exactly what getFilterColumn returns for this id.
        var entity = filterColumnService.getFilterColumn(id);
        filterColumnService.removeFilterColumn(entity);
    }

    @ApiOperation("获取筛选列")
    @GetMapping("get")
    public FilterColumn getFilterColumn(Long id) {
        return filterColumnService.getFilterColumn(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询筛选列")
    @PostMapping("query")
    public ResponseEntity<?> queryFilterColumn(@RequestBody ObjectNode filter) {
        var data = filterColumnService.queryFilterColumn(filter);
        return getResponse(data, filter);
    }
}
