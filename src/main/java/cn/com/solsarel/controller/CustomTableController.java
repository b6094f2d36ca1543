/*
 * Exposes REST endpoints under CustomTable that add, update, remove, fetch and page-query
 * CustomTable records by calling CustomTableService. Add and update bind the JSON body to the
 * entity and answer with the service's result. Remove runs a get by id, then hands the loaded
 * entity to the service. Query forwards the raw filter to the service and builds the reply with
 * the inherited getResponse from the page and the same filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.CustomTable;
import cn.com.solsarel.service.CustomTableService;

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

@Api(tags = "自定义表")
@RestController
@RequestMapping("CustomTable")
public class CustomTableController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomTableController.class);
    /**
     * Injected by Spring into the field; all handlers depend on it and nothing else is stored.
     */
    @Autowired
    protected CustomTableService customTableService;

    /**
     * 新增
     */
    @ApiOperation("新增自定义表")
    @PostMapping("add")
    public CustomTable addCustomTable(@RequestBody CustomTable customTable) {
        // What the client gets back is the service's return value, not the deserialized request
        // body.
        return customTableService.addCustomTable(customTable);
    }

    /**
     * 修改
     */
    @ApiOperation("修改自定义表")
    @PutMapping("update")
    public CustomTable updateCustomTable(@RequestBody CustomTable customTable) {
        return customTableService.updateCustomTable(customTable);
    }

    /**
     * 删除
     */
    @ApiOperation("删除自定义表")
    @DeleteMapping("remove")
    public void removeCustomTable(Long id) {
        // The service removes by entity, so the record must be fetched first; an id with no match
        // is handled by getCustomTable.
        CustomTable customTable=customTableService.getCustomTable(id);
        customTableService.removeCustomTable(customTable);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取自定义表")
    @GetMapping("get")
    public CustomTable getCustomTable(Long id) {
        return customTableService.getCustomTable(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询自定义表")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomTable(@RequestBody ObjectNode filter) {
        // The filter is consumed twice, by the service to select the page and by getResponse to
        // shape the reply.
        Page<CustomTable> data=customTableService.queryCustomTable(filter);
        return getResponse(data,filter);
    }
}
