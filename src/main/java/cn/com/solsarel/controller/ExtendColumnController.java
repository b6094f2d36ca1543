/*
 * Offers add, update, remove, get and query endpoints under ExtendColumn for extension column
 * records, each forwarding to ExtendColumnService. Unlike the other controllers here it extends
 * ControllerBase rather than AdminControllerBase, yet it still uses the inherited getResponse to
 * wrap query pages. Bodies bind to ExtendColumn and ids come from request parameters. The raw JSON
 * filter goes to the service unchanged.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.ExtendColumn;
import cn.com.solsarel.service.ExtendColumnService;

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
 * 扩展字段
 */
@Api(tags = "扩展字段")
@RestController
@RequestMapping("ExtendColumn")
public class ExtendColumnController extends ControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ExtendColumnController.class);

    /**
     * Injected by Spring and the only collaborator; every endpoint is a thin pass-through to it.
     */
    @Autowired
    protected ExtendColumnService extendColumnService;

    /**
     * 新增扩展字段
     * @param extendColumn 扩展字段
     * @return ExtendColumn
     */
    @ApiOperation(value = "新增扩展字段")
    @PostMapping("add")
    public ExtendColumn addExtendColumn(@RequestBody ExtendColumn extendColumn) {
        return extendColumnService.addExtendColumn(extendColumn);
    }

    /**
     * 修改扩展字段
     * @param extendColumn 扩展字段
     * @return ExtendColumn
     */
    @ApiOperation(value = "修改扩展字段")
    @PutMapping("update")
    public ExtendColumn updateExtendColumn(@RequestBody ExtendColumn extendColumn) {
        return extendColumnService.updateExtendColumn(extendColumn);
    }

    /**
     * 删除扩展字段
     * @param id id
     */
    @ApiOperation(value = "删除扩展字段")
    @DeleteMapping("remove")
    public void removeExtendColumn(Long id) {
        // The record is fetched first and the loaded object is handed to removeExtendColumn, so
        // deletion works on the entity, not the id.
        ExtendColumn extendColumn = extendColumnService.getExtendColumn(id);
        extendColumnService.removeExtendColumn(extendColumn);
    }

    /**
     * 获取扩展字段
     * @param id id
     * @return ExtendColumn
     */
    @ApiOperation(value = "获取扩展字段")
    @GetMapping("get")
    public ExtendColumn getExtendColumn(Long id) {
        return extendColumnService.getExtendColumn(id);
    }

    /**
     * 查询扩展字段
     * @param filter filter
     * @return ResponseEntity
     */
    @NoLog
    @ApiOperation(value = "根据条件查询扩展字段")
    @PostMapping("query")
    public ResponseEntity<?> queryExtendColumn(@RequestBody ObjectNode filter) {
        // Criteria and paging are both read by the service from this filter, and the filter is
        // passed to getResponse as well.
        Page<ExtendColumn> data = extendColumnService.queryExtendColumn(filter);
        return getResponse(data, filter);
    }
}
