/*
 * Exposes REST endpoints under DataPermission that add, update, remove, fetch and page-query
 * DataPermission records, each one delegated to DataPermissionService. Add and update accept a
 * JSON body bound to the entity and return the service's result. Remove loads the record by id
 * first and then passes that entity to the service. Query sends the JSON filter to the service and
 * then to the inherited getResponse along with the returned page.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.DataPermission;
import cn.com.solsarel.service.DataPermissionService;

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

@Api(tags = "数据权限")
@RestController
@RequestMapping("DataPermission")
public class DataPermissionController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(DataPermissionController.class);
    /**
     * Spring sets this by field injection; it is the controller's only dependency and only state.
     */
    @Autowired
    protected DataPermissionService dataPermissionService;

    /**
     * 新增
     */
    @ApiOperation("新增数据权限")
    @PostMapping("add")
    public DataPermission addDataPermission(@RequestBody DataPermission dataPermission) {
        // The entity sent back is the one returned by the service, so values assigned during
        // saving reach the caller.
        return dataPermissionService.addDataPermission(dataPermission);
    }

    /**
     * 修改
     */
    @ApiOperation("修改数据权限")
    @PutMapping("update")
    public DataPermission updateDataPermission(@RequestBody DataPermission dataPermission) {
        return dataPermissionService.updateDataPermission(dataPermission);
    }

    /**
     * 删除
     */
    @ApiOperation("删除数据权限")
    @DeleteMapping("remove")
    public void removeDataPermission(Long id) {
        // Removal needs the loaded entity rather than the id, so this get must come first; an id
        // matching nothing is handled by getDataPermission.
        DataPermission dataPermission=dataPermissionService.getDataPermission(id);
        dataPermissionService.removeDataPermission(dataPermission);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取数据权限")
    @GetMapping("get")
    public DataPermission getDataPermission(Long id) {
        return dataPermissionService.getDataPermission(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询数据权限")
    @PostMapping("query")
    public ResponseEntity<?> queryDataPermission(@RequestBody ObjectNode filter) {
        // The filter selects the page in the service and is passed again to getResponse to build
        // the reply.
        Page<DataPermission> data=dataPermissionService.queryDataPermission(filter);
        return getResponse(data,filter);
    }
}
