/*
 * Exposes REST endpoints under CustomColumn that add, update, remove, fetch and page through
 * CustomColumn records by delegating every call to CustomColumnService. The controller keeps no
 * state beyond the injected service. Remove first loads the record by id and then passes the
 * entity itself to the service. Query hands the raw JSON filter to the service and wraps the
 * resulting page with the inherited getResponse, which receives the same filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.CustomColumn;
import cn.com.solsarel.service.CustomColumnService;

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

@Api(tags = "自定义表字段")
@RestController
@RequestMapping("CustomColumn")
public class CustomColumnController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomColumnController.class);
    /**
     * Field injection, so the service is set by Spring after construction and is null in a plain
     * new instance.
     */
    @Autowired
    protected CustomColumnService customColumnService;

    /**
     * 新增
     */
    @ApiOperation("新增自定义表字段")
    @PostMapping("add")
    public CustomColumn addCustomColumn(@RequestBody CustomColumn customColumn) {
        // Jackson binds the request body to the entity; the service's return value, not the bound
        // input, is what the client receives.
        return customColumnService.addCustomColumn(customColumn);
    }

    /**
     * 修改
     */
    @ApiOperation("修改自定义表字段")
    @PutMapping("update")
    public CustomColumn updateCustomColumn(@RequestBody CustomColumn customColumn) {
        return customColumnService.updateCustomColumn(customColumn);
    }

    /**
     * 删除
     */
    @ApiOperation("删除自定义表字段")
    @DeleteMapping("remove")
    public void removeCustomColumn(Long id) {
        // Removal takes an entity rather than an id, so this lookup must run first; what an
        // unknown id yields is decided by getCustomColumn.
        CustomColumn customColumn=customColumnService.getCustomColumn(id);
        customColumnService.removeCustomColumn(customColumn);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取自定义表字段")
    @GetMapping("get")
    public CustomColumn getCustomColumn(Long id) {
        return customColumnService.getCustomColumn(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询自定义表字段")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomColumn(@RequestBody ObjectNode filter) {
        // The filter object is used twice, once to select the page and once by getResponse to
        // shape the reply.
        Page<CustomColumn> data=customColumnService.queryCustomColumn(filter);
        return getResponse(data,filter);
    }
}
