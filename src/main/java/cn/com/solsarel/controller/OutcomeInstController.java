/*
 * Provides REST endpoints under the OutcomeInst path to add, update, remove, fetch and page-query
 * outcome instances, each backed by one call into the injected OutcomeInstService. Bodies for add
 * and update are bound from JSON into OutcomeInst, and the service's returned object becomes the
 * response body. Remove and get take an id request parameter, and remove resolves the id to an
 * entity through the service before removing it. The query endpoint sends its JSON filter to the
 * service and builds the reply with the inherited getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.OutcomeInst;
import cn.com.solsarel.service.OutcomeInstService;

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

@Api(tags = "结果实例")
@RestController
@RequestMapping("OutcomeInst")
public class OutcomeInstController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(OutcomeInstController.class);
    @Autowired
    protected OutcomeInstService outcomeInstService;

    @ApiOperation("新增结果实例")
    @PostMapping("add")
    public OutcomeInst addOutcomeInst(@RequestBody OutcomeInst outcomeInst) {
        return outcomeInstService.addOutcomeInst(outcomeInst);
    }

    @ApiOperation("修改结果实例")
    @PutMapping("update")
    public OutcomeInst updateOutcomeInst(@RequestBody OutcomeInst outcomeInst) {
        return outcomeInstService.updateOutcomeInst(outcomeInst);
    }

    @ApiOperation("删除结果实例")
    @DeleteMapping("remove")
    public void removeOutcomeInst(Long id) {
        // The lookup must run first, because removeOutcomeInst takes the entity rather than the
        // id.
        OutcomeInst outcomeInst = outcomeInstService.getOutcomeInst(id);
        outcomeInstService.removeOutcomeInst(outcomeInst);
    }

    @ApiOperation("获取结果实例")
    @GetMapping("get")
    public OutcomeInst getOutcomeInst(Long id) {
        return outcomeInstService.getOutcomeInst(id);
    }

    @NoLog
    @ApiOperation("根据条件查询结果实例")
    @PostMapping("query")
    public ResponseEntity<?> queryOutcomeInst(@RequestBody ObjectNode filter) {
        // A POST body carries the filter here instead of query parameters, so an arbitrary JSON
        // structure can reach the service.
        Page<OutcomeInst> data = outcomeInstService.queryOutcomeInst(filter);
        return getResponse(data, filter);
    }

}
