/*
 * Provides ApiLog maintenance under the ApiLog path. Add and update pass the JSON-bound entity to
 * ApiLogService and return its result, and get returns the record for an id parameter. Remove
 * loads that record and then asks the service to delete it. Query forwards a JSON filter to the
 * service and returns the inherited getResponse built from the resulting page and the filter.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ApiLog;
import cn.com.solsarel.service.ApiLogService;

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
 * 接口日志(ApiLog)控制器
 *
 */
@Api(tags = "接口日志")
@RestController
@RequestMapping("ApiLog")
public class ApiLogController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ApiLogController.class);

    /**
     * Spring-injected service that performs all the data work for this controller.
     */
    @Autowired
    protected ApiLogService apiLogService;


    @ApiOperation("新增接口日志")
    @PostMapping("add")
    public ApiLog addApiLog(@RequestBody ApiLog apiLog) {
        return apiLogService.addApiLog(apiLog);
    }

    @ApiOperation("修改接口日志")
    @PutMapping("update")
    public ApiLog updateApiLog(@RequestBody ApiLog apiLog) {
        return apiLogService.updateApiLog(apiLog);
    }

    @ApiOperation("删除接口日志")
    @DeleteMapping("remove")
    public void removeApiLog(Long id) {
        // Removal depends on this lookup: the service's remove takes the loaded ApiLog, not the
        // id, so the fetch must come first.
        ApiLog apiLog = apiLogService.getApiLog(id);
        apiLogService.removeApiLog(apiLog);
    }

    @ApiOperation("获取接口日志")
    @GetMapping("get")
    public ApiLog getApiLog(Long id) {
        return apiLogService.getApiLog(id);
    }

    /**
     * NoLog marks only this query endpoint among the five.
     */
    @NoLog
    @ApiOperation("根据条件查询接口日志")
    @PostMapping("query")
    public ResponseEntity<?> queryApiLog(@RequestBody ObjectNode filter) {
        Page<ApiLog> data = apiLogService.queryApiLog(filter);
        return this.getResponse(data, filter);
    }

}
