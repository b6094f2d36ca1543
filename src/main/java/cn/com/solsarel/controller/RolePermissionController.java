/*
 * Manages RolePermission records over HTTP under the RolePermission prefix with the usual add,
 * update, remove, get and query routes, all forwarded to RolePermissionService. It adds one bulk
 * route, updateRolePermissions, which pulls a role id, a client type and a list of permission ids
 * out of a loose JSON object and hands all three to the service in a single call.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.RolePermission;
import cn.com.solsarel.service.RolePermissionService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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

@Api(tags = "角色权限")
@RestController
@RequestMapping("RolePermission")
public class RolePermissionController extends ControllerBase {
    private static final Logger log = LoggerFactory.getLogger(RolePermissionController.class);

    @Autowired
    protected RolePermissionService rolePermissionService;

    @ApiOperation("新增角色权限")
    @PostMapping("add")
    public RolePermission addRolePermission(@RequestBody RolePermission rolePermission) {
        return rolePermissionService.addRolePermission(rolePermission);
    }

    @ApiOperation("修改角色权限")
    @PutMapping("update")
    public RolePermission updateRolePermission(@RequestBody RolePermission rolePermission) {
        return rolePermissionService.updateRolePermission(rolePermission);
    }

    @ApiOperation("删除角色权限")
    @DeleteMapping("remove")
    public void removeRolePermission(Long id) {
        RolePermission rolePermission = rolePermissionService.getRolePermission(id);
        rolePermissionService.removeRolePermission(rolePermission);
    }

    @ApiOperation("获取角色权限")
    @GetMapping("get")
    public RolePermission getRolePermission(Long id) {
        return rolePermissionService.getRolePermission(id);
    }

    @NoLog
    @ApiOperation("根据条件查询角色权限")
    @PostMapping("query")
    public ResponseEntity<?> queryRolePermission(@RequestBody ObjectNode filter) {
        Page<RolePermission> data = rolePermissionService.queryRolePermission(filter);
        return getResponse(data, filter);
    }

    @ApiOperation("更新角色权限")
    @PostMapping("updateRolePermissions")
    public void updateRolePermissions(@RequestBody ObjectNode model) {
        // The keys looked up are roleID, clientType and permissionIDs, each spelled with a capital
        // ID where it has one, and renaming them here changes what clients must send. Only roleID
        // is converted, to Long; the permission ids stay strings.
        Long roleId = getJsonData(model, "roleID", Long.class);
        String clientType = getJsonData(model, "clientType");
        List<String> permissionIds = getJsonDataList(model, "permissionIDs", String.class);
        rolePermissionService.updateRolePermissions(roleId, clientType, permissionIds);
    }
}
