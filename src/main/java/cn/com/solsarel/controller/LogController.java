/*
 * Exposes Log records over REST under the Log path with add, update, remove, get and a paged
 * query, each forwarding to LogService and keeping no state of its own. Remove is a lookup by id
 * followed by removal of the loaded entity, and query hands the filter to both the service and
 * getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Log;
import cn.com.solsarel.service.LogService;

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
 * 日志控制器
 */
@Api(tags = "日志")
@RestController
@RequestMapping("Log")
public class LogController extends AdminControllerBase {

    /**
     * Inside addLog, updateLog and removeLog the parameter or local named log hides this static
     * logger, so logging there would need LogController.log.
     */
    private static final Logger log = LoggerFactory.getLogger(LogController.class);

    @Autowired
    protected LogService logService;


    /**
     * 新增日志
     * @param log
     * @return
     */
    @ApiOperation("新增日志")
    @PostMapping("add")
    public Log addLog(@RequestBody Log log) {
        // The body is bound to a Log entity and passed on as is; the returned entity is whatever
        // the service gives back.
        return logService.addLog(log);
    }

    /**
     * 修改日志
     * @param log
     * @return
     */
    @ApiOperation("修改日志")
    @PutMapping("update")
    public Log updateLog(@RequestBody Log log) {
        return logService.updateLog(log);
    }

    /**
     * 删除日志
     * @param id
     */
    @ApiOperation("删除日志")
    @DeleteMapping("remove")
    public void removeLog(Long id) {
        // id is an optional request parameter, so it may be null here; removeLog receives the
        // loaded entity rather than the id.
        Log log = logService.getLog(id);
        logService.removeLog(log);
    }

    /**
     * 获取日志
     * @param id
     * @return
     */
    @ApiOperation("获取日志")
    @GetMapping("get")
    public Log getLog(Long id) {
        return logService.getLog(id);
    }

    /**
     * 根据条件查询日志
     * @param filter
     * @return
     */
    @NoLog
    @ApiOperation("根据条件查询日志")
    @PostMapping("query")
    public ResponseEntity<?> queryLog(@RequestBody ObjectNode filter){
        Page<Log> data = logService.queryLog(filter);
        return getResponse(data, filter);
    }

}
