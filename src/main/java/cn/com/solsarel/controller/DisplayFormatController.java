/*
 * Exposes HTTP endpoints under the DisplayFormat path for creating, updating, deleting, fetching
 * and querying display formats, each delegating to DisplayFormatService. The add and update
 * handlers bind the JSON body to a DisplayFormat and return what the service returns. Remove first
 * loads the record by id and hands that loaded object to the service. Query passes the raw JSON
 * filter to the service and wraps the resulting page through the inherited getResponse, which also
 * receives the filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.DisplayFormat;
import cn.com.solsarel.service.DisplayFormatService;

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
 * 显示格式
 */
@Api(tags = "显示格式")
@RestController
@RequestMapping("DisplayFormat")
public class DisplayFormatController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(DisplayFormatController.class);

    /**
     * Field-injected by Spring; every handler below relies on it, so the controller does no
     * persistence itself.
     */
    @Autowired
    protected DisplayFormatService displayFormatService;

    /**
     * 新增模型
     * @param displayFormat 模型
     * @return DisplayFormat
     */
    @ApiOperation(value = "新增显示格式")
    @PostMapping("add")
    public DisplayFormat addDisplayFormat(@RequestBody DisplayFormat displayFormat) {
        return displayFormatService.addDisplayFormat(displayFormat);
    }

    /**
     * 修改模型
     * @param displayFormat 模型
     * @return DisplayFormat
     */
    @ApiOperation(value = "修改显示格式")
    @PutMapping("update")
    public DisplayFormat updateDisplayFormat(@RequestBody DisplayFormat displayFormat) {
        return displayFormatService.updateDisplayFormat(displayFormat);
    }

    /**
     * 删除模型
     * @param id id
     */
    @ApiOperation(value = "删除显示格式")
    @DeleteMapping("remove")
    public void removeDisplayFormat(Long id) {
        // Deletion goes through a lookup first, so the service removes the loaded entity rather
        // than a bare id; the id comes from a request parameter, not the body.
        DisplayFormat displayFormat = displayFormatService.getDisplayFormat(id);
        displayFormatService.removeDisplayFormat(displayFormat);
    }

    /**
     * 获取模型
     * @param id id
     * @return DisplayFormat
     */
    @ApiOperation(value = "获取显示格式")
    @GetMapping("get")
    public DisplayFormat getDisplayFormat(Long id) {
        return displayFormatService.getDisplayFormat(id);
    }

    /**
     * 查询模型
     * @param filter filter
     * @return ResponseEntity
     */
    @NoLog
    @ApiOperation(value = "根据条件查询显示格式")
    @PostMapping("query")
    public ResponseEntity<?> queryDisplayFormat(@RequestBody ObjectNode filter) {
        // The filter JSON is handed to the service unchanged for both criteria and paging, and the
        // same filter is passed on to getResponse.
        Page<DisplayFormat> data = displayFormatService.queryDisplayFormat(filter);
        return getResponse(data, filter);
    }
}
