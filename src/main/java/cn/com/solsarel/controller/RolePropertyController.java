/*
 * Handles RoleProperty records over HTTP under the RoleProperty prefix, for example PUT
 * RoleProperty/update with the changed entity as its JSON body. The controller holds no state
 * beyond the injected RolePropertyService; every route is a direct pass-through to it, and the
 * entity or page it returns becomes the response.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.RoleProperty;
import cn.com.solsarel.service.RolePropertyService;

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

@Api(tags = "角色属性")
@RestController
@RequestMapping("RoleProperty")
public class RolePropertyController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(RolePropertyController.class);

    @Autowired
    protected RolePropertyService rolePropertyService;

    @ApiOperation("新增角色属性")
    @PostMapping("add")
    public RoleProperty addRoleProperty(@RequestBody RoleProperty roleProperty) {
        return rolePropertyService.addRoleProperty(roleProperty);
    }

    @ApiOperation("修改角色属性")
    @PutMapping("update")
    public RoleProperty updateRoleProperty(@RequestBody RoleProperty roleProperty) {
        return rolePropertyService.updateRoleProperty(roleProperty);
    }

    @ApiOperation("删除角色属性")
    @DeleteMapping("remove")
    public void removeRoleProperty(Long id) {
        RoleProperty roleProperty = rolePropertyService.getRoleProperty(id);
        rolePropertyService.removeRoleProperty(roleProperty);
    }

    @ApiOperation("获取角色属性")
    @GetMapping("get")
    public RoleProperty getRoleProperty(Long id) {
        return rolePropertyService.getRoleProperty(id);
    }

    @NoLog
    @ApiOperation("根据条件查询角色属性")
    @PostMapping("query")
    public ResponseEntity<?> queryRoleProperty(@RequestBody ObjectNode filter) {
        Page<RoleProperty> data = rolePropertyService.queryRoleProperty(filter);
        return getResponse(data, filter);
    }
}
