/*
 * Exposes HTTP endpoints under Role for adding, updating, deleting, fetching and querying roles,
 * each passed straight to RoleService. Entity bodies are bound from JSON, ids come as request
 * parameters, and paged queries are wrapped by the base class's getResponse. Permissions attached
 * to roles are handled by RolePermissionController.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Role;
import cn.com.solsarel.service.RoleService;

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

@Api(tags = "角色")
@RestController
@RequestMapping("Role")
public class RoleController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(RoleController.class);

	@Autowired
	protected RoleService roleService;

	@ApiOperation("新增角色")
	@PostMapping("add")
	public Role addRole(@RequestBody Role role) {
		return roleService.addRole(role);
	}

	@ApiOperation("修改角色")
	@PutMapping("update")
	public Role updateRole(@RequestBody Role role) {
		return roleService.updateRole(role);
	}

	@ApiOperation("删除角色")
	@DeleteMapping("remove")
	public void removeRole(Long id) {
		// Fetches the role by id so the service's remove method can be given the entity.
		Role role = roleService.getRole(id);
		roleService.removeRole(role);
	}

	@ApiOperation("获取角色")
	@GetMapping("get")
	public Role getRole(Long id) {
		return roleService.getRole(id);
	}

	@NoLog
	@ApiOperation("根据条件查询角色")
	@PostMapping("query")
	public ResponseEntity<?> queryRole(@RequestBody ObjectNode filter) {
		Page<Role> data = roleService.queryRole(filter);
		// The filter is reused when building the response, alongside the page it produced.
		return getResponse(data, filter);
	}

}
