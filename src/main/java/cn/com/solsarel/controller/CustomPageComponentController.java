/*
 * Exposes REST endpoints under CustomPageComponent for adding, updating, removing, fetching and
 * page-querying CustomPageComponent records, each a direct call into CustomPageComponentService.
 * Add and update bind the JSON body to the entity and return whatever the service gives back.
 * Remove performs a get by id and then passes the loaded entity to the service's remove. Query
 * sends the raw filter to the service and builds the reply with the inherited getResponse from the
 * page and the same filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.CustomPageComponent;
import cn.com.solsarel.service.CustomPageComponentService;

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

@Api(tags = "页面组件")
@RestController
@RequestMapping("CustomPageComponent")
public class CustomPageComponentController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomPageComponentController.class);
    /**
     * Set by Spring through field injection; every endpoint depends on it and the class holds no
     * other state.
     */
    @Autowired
    protected CustomPageComponentService customPageComponentService;

    /**
     * 新增
     */
    @ApiOperation("新增页面组件")
    @PostMapping("add")
    public CustomPageComponent addCustomPageComponent(@RequestBody CustomPageComponent customPageComponent) {
        // The client receives the service's returned entity, so fields filled in by the service
        // appear in the reply.
        return customPageComponentService.addCustomPageComponent(customPageComponent);
    }

    /**
     * 修改
     */
    @ApiOperation("修改页面组件")
    @PutMapping("update")
    public CustomPageComponent updateCustomPageComponent(@RequestBody CustomPageComponent customPageComponent) {
        return customPageComponentService.updateCustomPageComponent(customPageComponent);
    }

    /**
     * 删除
     */
    @ApiOperation("删除页面组件")
    @DeleteMapping("remove")
    public void removeCustomPageComponent(Long id) {
        // The lookup must precede removal because the service deletes by entity, not by id; an id
        // that matches nothing is handled by getCustomPageComponent.
        CustomPageComponent customPageComponent=customPageComponentService.getCustomPageComponent(id);
        customPageComponentService.removeCustomPageComponent(customPageComponent);
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取页面组件")
    @GetMapping("get")
    public CustomPageComponent getCustomPageComponent(Long id) {
        return customPageComponentService.getCustomPageComponent(id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询页面组件")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomPageComponent(@RequestBody ObjectNode filter) {
        // The filter reaches both the service query and getResponse, so its keys affect both
        // selection and the response built from the page.
        Page<CustomPageComponent> data=customPageComponentService.queryCustomPageComponent(filter);
        return getResponse(data,filter);
    }
}
