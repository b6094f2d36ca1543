/*
 * Exposes HTTP endpoints under RolePermission for role-permission links through
 * RolePermissionService. The usual create, update, delete, fetch and filtered paging endpoints
 * work on one link at a time. updateRolePermissions instead takes a role id, a client type and a
 * list of permission ids in one JSON body and hands them to the service in a single call.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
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
public class RolePermissionController extends AdminControllerBase {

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
		// The link is loaded by id first because the service's remove method takes the entity.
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
		// getResponse gets both the page and the filter that produced it.
		return getResponse(data, filter);
	}

	@ApiOperation("更新角色权限")
	@PostMapping("updateRolePermissions")
	public void updateRolePermissions(@RequestBody ObjectNode model) {
		// The body keys are roleID, clientType and permissionIDs. The role id stays a boxed Long,
		// so a null value reaches the service unchanged.
		Long roleId = getJsonData(model, "roleID", Long.class);
		String clientType = getJsonData(model, "clientType");
		// Permission ids are read as strings, not numbers, and the whole list goes to the service
		// at once rather than one link per request.
		List<String> permissionIds = getJsonDataList(model, "permissionIDs", String.class);
		rolePermissionService.updateRolePermissions(roleId, clientType, permissionIds);
	}

}
