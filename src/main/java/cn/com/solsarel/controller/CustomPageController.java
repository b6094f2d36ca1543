/*
 * Provides REST endpoints under CustomPage to add, update, remove, fetch and page-query CustomPage
 * records through CustomPageService. Unlike its sibling controllers, remove passes the id straight
 * to the service, and get returns an ObjectNode assembled by the service instead of the entity.
 * The JSON shape of a fetched page is therefore defined in the service, not here. Query forwards
 * the filter and wraps the page with the inherited getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.CustomPage;
import cn.com.solsarel.service.CustomPageService;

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

@Api(tags = "页面")
@RestController
@RequestMapping("CustomPage")
public class CustomPageController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomPageController.class);
    /**
     * Field-injected by Spring and the only state the controller holds.
     */
    @Autowired
    protected CustomPageService customPageService;

    /**
     * 新增
     */
    @ApiOperation("新增页面")
    @PostMapping("add")
    public CustomPage addCustomPage(@RequestBody CustomPage customPage) {
        return customPageService.addCustomPage(customPage);
    }

    /**
     * 修改
     */
    @ApiOperation("修改页面")
    @PutMapping("update")
    public CustomPage updateCustomPage(@RequestBody CustomPage customPage) {
        return customPageService.updateCustomPage(customPage);
    }

    /**
     * 删除
     */
    @ApiOperation("删除页面")
    @DeleteMapping("remove")
    public void removeCustomPage(Long id) {
        // No lookup happens here; behaviour for an unknown id is left to removeCustomPage.
        customPageService.removeCustomPage(id);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取页面")
    @GetMapping("get")
    public ObjectNode getCustomPage(Long id) {
        // Returns a JSON tree rather than a CustomPage, so the reply carries whatever fields the
        // service puts into it.
        return customPageService.getCustomPage(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询页面")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomPage(@RequestBody ObjectNode filter) {
        // The filter goes to the service and again to getResponse with the resulting page.
        Page<CustomPage> data=customPageService.queryCustomPage(filter);
        return getResponse(data,filter);
    }
}
