/*
 * Exposes admin REST endpoints under the ExtendColumn path to add, update, remove, fetch and query
 * extended-column records. Each handler passes its input straight to ExtendColumnService and
 * returns what the service returns. The query handler also hands the service result and the
 * caller's filter to the inherited getResponse, which builds the HTTP response.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ExtendColumn;
import cn.com.solsarel.service.ExtendColumnService;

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
 * 扩展字段 前端控制器
 */
@Api(tags = "扩展字段")
@RestController
@RequestMapping("ExtendColumn")
public class ExtendColumnController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ExtendColumnController.class);

    /**
     * Injected by Spring; it is the only collaborator the handlers use, and the controller keeps
     * no other state of its own.
     */
    @Autowired
    protected ExtendColumnService extendColumnService;

    @ApiOperation("新增扩展字段")
    @PostMapping("add")
    public ExtendColumn addExtendColumn(@RequestBody ExtendColumn extendColumn) {
        return extendColumnService.addExtendColumn(extendColumn);
    }

    @ApiOperation("修改扩展字段")
    @PutMapping("update")
    public ExtendColumn updateExtendColumn(@RequestBody ExtendColumn extendColumn) {
        return extendColumnService.updateExtendColumn(extendColumn);
    }

    @ApiOperation("删除扩展字段")
    @DeleteMapping("remove")
    public void removeExtendColumn(Long id) {
        // The service removes by entity rather than by id, so the record is loaded first and
        // whatever this lookup returns is what gets removed.
        var entity = extendColumnService.getExtendColumn(id);
        extendColumnService.removeExtendColumn(entity);
    }

    @ApiOperation("获取扩展字段")
    @GetMapping("get")
    public ExtendColumn getExtendColumn(Long id) {
        return extendColumnService.getExtendColumn(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询扩展字段")
    @PostMapping("query")
    public ResponseEntity<?> queryExtendColumn(@RequestBody ObjectNode filter) {
        var data = extendColumnService.queryExtendColumn(filter);
        return getResponse(data, filter);
    }
}
