/*
 * Maintains which open API records each open user may call, and extends ControllerBase rather than
 * AdminControllerBase. The standard add, update, remove, get and query endpoints delegate to
 * OpenApiPermissionService. queryForCheck returns the OpenApi records the service links to one
 * open user. batchSave hands one user id and a list of open API ids to the service in a single
 * call.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.OpenApi;
import cn.com.solsarel.model.entity.OpenApiPermission;
import cn.com.solsarel.service.OpenApiPermissionService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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
 * 接口权限
 */
@Api(tags = "接口权限")
@RestController
@RequestMapping("OpenApiPermission")
public class OpenApiPermissionController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(OpenApiPermissionController.class);

    /**
     * This is the only dependency; the handlers keep no per-request state.
     */
    @Autowired
    protected OpenApiPermissionService openApiPermissionService;

    /**
     * 新增接口权限。
     */
    @ApiOperation("新增接口权限")
    @PostMapping("add")
    public OpenApiPermission addOpenApiPermission(@RequestBody OpenApiPermission openApiPermission) {
        return openApiPermissionService.addOpenApiPermission(openApiPermission);
    }

    /**
     * 修改接口权限。
     */
    @ApiOperation("修改接口权限")
    @PutMapping("update")
    public OpenApiPermission updateOpenApiPermission(@RequestBody OpenApiPermission openApiPermission) {
        return openApiPermissionService.updateOpenApiPermission(openApiPermission);
    }

    /**
     * 删除接口权限。
     */
    @ApiOperation("删除接口权限")
    @DeleteMapping("remove")
    public void removeOpenApiPermission(Long id) {
        // The record is fetched before removal because the service's removal takes the loaded
        // entity.
        OpenApiPermission openApiPermission = openApiPermissionService.getOpenApiPermission(id);
        openApiPermissionService.removeOpenApiPermission(openApiPermission);
    }

    /**
     * 获取接口权限。
     */
    @ApiOperation("获取接口权限")
    @GetMapping("get")
    public OpenApiPermission getOpenApiPermission(Long id) {
        return openApiPermissionService.getOpenApiPermission(id);
    }

    /**
     * 根据条件查询接口权限。
     */
    @NoLog
    @ApiOperation("根据条件查询接口权限")
    @PostMapping("query")
    public ResponseEntity<?> queryOpenApiPermission(@RequestBody ObjectNode filter) {
        // The filter feeds the paged query and is passed again to getResponse.
        Page<OpenApiPermission> data = openApiPermissionService.queryOpenApiPermission(filter);

        return getResponse(data, filter);
    }

    /**
     * 查询接口权限。
     */
    @ApiOperation("查询接口权限")
    @GetMapping("queryForCheck")
    public List<OpenApi> queryOpenApiPermissionForCheck(Long openUserID) {
        // The openUserID request parameter, spelled with a capital ID, is passed straight through.
        // The result is a plain list of OpenApi entities, not a page, so there is no getResponse
        // wrapping.
        return openApiPermissionService.queryOpenApiPermissionForCheck(openUserID);
    }

    /**
     * 批量保存接口权限。
     */
    @ApiOperation("批量保存接口权限")
    @PostMapping("batchSave")
    public void batchSaveOpenApiPermission(@RequestBody ObjectNode model) {
        // Expects a body such as {"openUserID": 7, "openApiIDs": [1, 2, 3]}. The base class
        // helpers convert the two values to Long and List<Long> before the service call.
        Long openUserId = getJsonData(model, "openUserID", Long.class);
        List<Long> openApiIds = getJsonDataList(model, "openApiIDs", Long.class);
        openApiPermissionService.batchSaveOpenApiPermission(openUserId, openApiIds);
    }
}
