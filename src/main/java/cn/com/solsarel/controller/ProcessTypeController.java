/*
 * Exposes ProcessType records over HTTP under the ProcessType prefix, so adding one is POST
 * ProcessType/add and fetching one is GET ProcessType/get?id=7. Each handler only binds the
 * request and forwards it to the injected ProcessTypeService, returning that service's result
 * unchanged, so validation and persistence rules are whatever the service applies.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.ProcessType;
import cn.com.solsarel.service.ProcessTypeService;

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

@Api(tags = "流程类别")
@RestController
@RequestMapping("ProcessType")
public class ProcessTypeController extends ControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ProcessTypeController.class);

    @Autowired
    protected ProcessTypeService processTypeService;

    @ApiOperation("新增流程类别")
    @PostMapping("add")
    public ProcessType addProcessType(@RequestBody ProcessType processType) {
        return processTypeService.addProcessType(processType);
    }

    @ApiOperation("修改流程类别")
    @PutMapping("update")
    public ProcessType updateProcessType(@RequestBody ProcessType processType) {
        return processTypeService.updateProcessType(processType);
    }

    @ApiOperation("删除流程类别")
    @DeleteMapping("remove")
    public void removeProcessType(Long id) {
        ProcessType processType = processTypeService.getProcessType(id);
        processTypeService.removeProcessType(processType);
    }

    @ApiOperation("获取流程类别")
    @GetMapping("get")
    public ProcessType getProcessType(Long id) {
        return processTypeService.getProcessType(id);
    }

    @NoLog
    @ApiOperation("根据条件查询流程类别")
    @PostMapping("query")
    public ResponseEntity<?> queryProcessType(@RequestBody ObjectNode filter) {
        Page<ProcessType> data = processTypeService.queryProcessType(filter);
        return getResponse(data, filter);
    }
}
