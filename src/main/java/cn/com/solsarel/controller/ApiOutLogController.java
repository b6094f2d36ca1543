/*
 * Exposes create, update, delete, single fetch and filtered paging of ApiOutLog records under the
 * ApiOutLog path, with each endpoint passing straight to ApiOutLogService. Removal first loads the
 * record by id and hands the entity, not the id, to the service. Query takes a JSON filter object,
 * asks the service for a page, and lets the inherited getResponse shape the reply from that page
 * and the same filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ApiOutLog;
import cn.com.solsarel.service.ApiOutLogService;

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
 * 外发接口日志(ApiOutLog)控制器
 *
 */
@Api(tags = "外发接口日志")
@RestController
@RequestMapping("ApiOutLog")
public class ApiOutLogController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ApiOutLogController.class);

    /**
     * Injected by Spring; every endpoint below delegates to it, and the controller keeps no state
     * of its own.
     */
    @Autowired
    protected ApiOutLogService apiOutLogService;


    @ApiOperation("新增外发接口日志")
    @PostMapping("add")
    public ApiOutLog addApiOutLog(@RequestBody ApiOutLog apiOutLog) {
        return apiOutLogService.addApiOutLog(apiOutLog);
    }

    @ApiOperation("修改外发接口日志")
    @PutMapping("update")
    public ApiOutLog updateApiOutLog(@RequestBody ApiOutLog apiOutLog) {
        return apiOutLogService.updateApiOutLog(apiOutLog);
    }

    /**
     * The id arrives as a plain request parameter, for example remove?id=5. What happens for an
     * unknown id depends on what getApiOutLog returns for it.
     */
    @ApiOperation("删除外发接口日志")
    @DeleteMapping("remove")
    public void removeApiOutLog(Long id) {
        ApiOutLog apiOutLog = apiOutLogService.getApiOutLog(id);
        apiOutLogService.removeApiOutLog(apiOutLog);
    }

    @ApiOperation("获取外发接口日志")
    @GetMapping("get")
    public ApiOutLog getApiOutLog(Long id) {
        return apiOutLogService.getApiOutLog(id);
    }

    @NoLog
    @ApiOperation("根据条件查询外发接口日志")
    @PostMapping("query")
    public ResponseEntity<?> queryApiOutLog(@RequestBody ObjectNode filter) {
        Page<ApiOutLog> data = apiOutLogService.queryApiOutLog(filter);
        return this.getResponse(data, filter);
    }

}
