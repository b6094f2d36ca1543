/*
 * Provides REST endpoints under the Outcome path to create, update, delete, fetch and page-query
 * outcomes, forwarding each request to the injected OutcomeService. Add and update read the
 * outcome from the JSON body and return the service's result. Get and remove use an id request
 * parameter, and remove looks the outcome up before asking the service to delete that loaded
 * object. The query endpoint turns a JSON filter into a page and responds through the inherited
 * getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.service.OutcomeService;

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

@Api(tags = "结果")
@RestController
@RequestMapping("Outcome")
public class OutcomeController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(OutcomeController.class);
    @Autowired
    protected OutcomeService outcomeService;

    @ApiOperation("新增结果")
    @PostMapping("add")
    public Outcome addOutcome(@RequestBody Outcome outcome) {
        return outcomeService.addOutcome(outcome);
    }

    @ApiOperation("修改结果")
    @PutMapping("update")
    public Outcome updateOutcome(@RequestBody Outcome outcome) {
        return outcomeService.updateOutcome(outcome);
    }

    @ApiOperation("删除结果")
    @DeleteMapping("remove")
    public void removeOutcome(Long id) {
        Outcome outcome = outcomeService.getOutcome(id);
        outcomeService.removeOutcome(outcome);
    }

    @ApiOperation("获取结果")
    @GetMapping("get")
    public Outcome getOutcome(Long id) {
        return outcomeService.getOutcome(id);
    }

    @NoLog
    @ApiOperation("根据条件查询结果")
    @PostMapping("query")
    public ResponseEntity<?> queryOutcome(@RequestBody ObjectNode filter) {
        // The untyped ObjectNode filter is interpreted entirely by the service, and the controller
        // only passes it on and then hands it to getResponse with the page.
        Page<Outcome> data = outcomeService.queryOutcome(filter);
        return getResponse(data, filter);
    }

}
