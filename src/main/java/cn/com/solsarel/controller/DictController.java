/*
 * Exposes create, update, delete, fetch and query endpoints for dictionary entries under "Dict".
 * Each endpoint passes its input straight to DictService. The query endpoint hands the raw JSON
 * filter to the service and builds the reply with the inherited getResponse, which receives both
 * the result and the same filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.service.DictService;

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

@Api(tags = "枚举字典")
@RestController
@RequestMapping("Dict")
public class DictController extends AdminControllerBase {
    private final static Logger log = LoggerFactory.getLogger(DictController.class);

    @Autowired
    protected DictService dictService;

    @ApiOperation("新增枚举字典")
    @PostMapping("add")
    public Dict addDict(@RequestBody Dict dict) {
        return dictService.addDict(dict);
    }

    @ApiOperation("修改枚举字典")
    @PutMapping("update")
    public Dict updateDict(@RequestBody Dict dict) {
        return dictService.updateDict(dict);
    }

    @ApiOperation("删除枚举字典")
    @DeleteMapping("remove")
    public void removeDict(Long id) {
        // The entry is loaded by id first, and removeDict receives that loaded entity rather than
        // the bare id.
        var dict = dictService.getDict(id);
        dictService.removeDict(dict);
    }

    @ApiOperation("获取枚举字典")
    @GetMapping("get")
    public Dict getDict(Long id) {
        return dictService.getDict(id);
    }

    @NoLog
    @ApiOperation("根据条件查询枚举字典")
    @PostMapping("query")
    public ResponseEntity<?> queryDict(@RequestBody ObjectNode filter) {
        var data = dictService.queryDict(filter);
        // The filter is passed to getResponse as well as to the service, so one request body
        // drives both the query and the shape of the response.
        return getResponse(data, filter);
    }
}
