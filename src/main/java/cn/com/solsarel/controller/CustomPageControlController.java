/*
 * Exposes REST endpoints under CustomPageControl that add, update, remove, fetch and page-query
 * CustomPageControl records, delegating each one to CustomPageControlService. Bodies for add and
 * update are bound to the entity, and the service's result is returned. Removal is two steps, a
 * get by id followed by a remove of the loaded entity. Query passes the JSON filter to the service
 * and then to the inherited getResponse together with the resulting page.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.CustomPageControl;
import cn.com.solsarel.service.CustomPageControlService;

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

@Api(tags = "页面控件")
@RestController
@RequestMapping("CustomPageControl")
public class CustomPageControlController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomPageControlController.class);
    /**
     * Field-injected by Spring; it is the only dependency and the controller keeps no other state.
     */
    @Autowired
    protected CustomPageControlService customPageControlService;

    /**
     * 新增
     */
    @ApiOperation("新增页面控件")
    @PostMapping("add")
    public CustomPageControl addCustomPageControl(@RequestBody CustomPageControl customPageControl) {
        // The returned object comes from the service rather than the bound request body, so values
        // set during saving are visible to the caller.
        return customPageControlService.addCustomPageControl(customPageControl);
    }

    /**
     * 修改
     */
    @ApiOperation("修改页面控件")
    @PutMapping("update")
    public CustomPageControl updateCustomPageControl(@RequestBody CustomPageControl customPageControl) {
        return customPageControlService.updateCustomPageControl(customPageControl);
    }

    /**
     * 删除
     */
    @ApiOperation("删除页面控件")
    @DeleteMapping("remove")
    public void removeCustomPageControl(Long id) {
        // Delete works on the entity, so it is loaded first; the result for an id that does not
        // exist depends on getCustomPageControl.
        CustomPageControl customPageControl=customPageControlService.getCustomPageControl(id);
        customPageControlService.removeCustomPageControl(customPageControl);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取页面控件")
    @GetMapping("get")
    public CustomPageControl getCustomPageControl(Long id) {
        return customPageControlService.getCustomPageControl(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询页面控件")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomPageControl(@RequestBody ObjectNode filter) {
        // The same filter object drives the service query and is then handed to getResponse along
        // with the page.
        Page<CustomPageControl> data=customPageControlService.queryCustomPageControl(filter);
        return getResponse(data,filter);
    }
}
