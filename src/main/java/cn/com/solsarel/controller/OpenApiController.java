/*
 * REST endpoints under OpenApi add, update, remove, fetch and query open API records, each
 * delegating to OpenApiService with no extra logic. Add and update bind the whole JSON body to an
 * OpenApi entity, and get and remove read the id from a request parameter. Query passes the JSON
 * filter to the service, then passes that filter with the resulting page to getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.OpenApi;
import cn.com.solsarel.service.OpenApiService;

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
 * 开放接口
 */
@Api(tags = "开放接口")
@RestController
@RequestMapping("OpenApi")
public class OpenApiController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(OpenApiController.class);

    /**
     * The service is field-injected, and the controller has no other state.
     */
    @Autowired
    protected OpenApiService openApiService;

    /**
     * 新增开放接口。
     */
    @ApiOperation("新增开放接口")
    @PostMapping("add")
    public OpenApi addOpenApi(@RequestBody OpenApi openApi) {
        return openApiService.addOpenApi(openApi);
    }

    /**
     * 修改开放接口。
     */
    @ApiOperation("修改开放接口")
    @PutMapping("update")
    public OpenApi updateOpenApi(@RequestBody OpenApi openApi) {
        return openApiService.updateOpenApi(openApi);
    }

    /**
     * 删除开放接口。
     */
    @ApiOperation("删除开放接口")
    @DeleteMapping("remove")
    public void removeOpenApi(Long id) {
        // The record is looked up first because removeOpenApi takes the entity rather than its id.
        OpenApi openApi = openApiService.getOpenApi(id);
        openApiService.removeOpenApi(openApi);
    }

    /**
     * 获取开放接口。
     */
    @ApiOperation("获取开放接口")
    @GetMapping("get")
    public OpenApi getOpenApi(Long id) {
        return openApiService.getOpenApi(id);
    }

    /**
     * 根据条件查询开放接口。
     */
    @NoLog
    @ApiOperation("根据条件查询开放接口")
    @PostMapping("query")
    public ResponseEntity<?> queryOpenApi(@RequestBody ObjectNode filter) {
        // One filter node drives both the paged query and the response built by the base class.
        Page<OpenApi> data = openApiService.queryOpenApi(filter);

        return getResponse(data, filter);
    }
}
