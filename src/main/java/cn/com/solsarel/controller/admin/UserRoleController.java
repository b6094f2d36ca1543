/*
 * Handles admin HTTP endpoints under the UserRole path, delegating to UserRoleService. Add and
 * update take a JSON body holding two parts, a "userRole" object and a "userRoleDatas" list, so a
 * role and its related data entries reach the service together in one call. Get and remove take an
 * id query parameter, query wraps a filtered page, and queryByCurrentUser takes no input at all.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.UserRole;
import cn.com.solsarel.model.entity.UserRoleData;
import cn.com.solsarel.service.UserRoleService;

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

@Api(tags = "用户角色")
@RestController
@RequestMapping("UserRole")
public class UserRoleController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(UserRoleController.class);
	
	@Autowired
	protected UserRoleService userRoleService;

	@ApiOperation("新增用户角色")
	@PostMapping("add")
	public UserRole addUserRole(@RequestBody ObjectNode model) {
		UserRole userRole = getJsonData(model, "userRole", UserRole.class);
		List<UserRoleData> userRoleDatas = getJsonDataList(model, "userRoleDatas", UserRoleData.class);
		return userRoleService.addUserRole(userRole, userRoleDatas);
	}
	
	@ApiOperation("修改用户角色")
	@PutMapping("update")
	public UserRole updateUserRole(@RequestBody ObjectNode model) {
		UserRole userRole = getJsonData(model, "userRole", UserRole.class);
		List<UserRoleData> userRoleDatas = getJsonDataList(model, "userRoleDatas", UserRoleData.class);
		return userRoleService.updateUserRole(userRole, userRoleDatas);
	}
	
	@ApiOperation("删除用户角色")
	@DeleteMapping("remove")
	public void removeUserRole(Long id) {
		// Removal loads the role by id first and hands the loaded entity to removeUserRole.
		UserRole userRole = userRoleService.getUserRole(id);
		userRoleService.removeUserRole(userRole);
	}
	
	@ApiOperation("获取用户角色")
	@GetMapping("get")
	public UserRole getUserRole(Long id) {
		return userRoleService.getUserRole(id);
	}
		
	@NoLog
	@ApiOperation("根据条件查询用户角色")
	@PostMapping("query")
	public ResponseEntity<?> queryUserRole(@RequestBody ObjectNode filter) {
		Page<UserRole> data = userRoleService.queryUserRole(filter);
	    return getResponse(data, filter);		
	}
	
	@ApiOperation("查询当前用户的用户角色")
	@GetMapping("queryByCurrentUser")
	public List<UserRole> queryByCurrentUser() {
		return userRoleService.queryByCurrentUser();
	}
}
