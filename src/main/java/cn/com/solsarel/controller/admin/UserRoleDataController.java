/*
 * Exposes admin HTTP endpoints under the UserRoleData path for single data entries, each
 * forwarding to the injected UserRoleDataService. Unlike the role endpoints, add and update here
 * bind the request body straight to one UserRoleData. Get and remove take an id query parameter,
 * and query wraps a filtered page. Remove makes two service calls, loading the entry before
 * removing it.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.UserRoleData;
import cn.com.solsarel.service.UserRoleDataService;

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

@Api(tags = "用户角色属性")
@RestController
@RequestMapping("UserRoleData")
public class UserRoleDataController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(UserRoleDataController.class);
	
	@Autowired
	protected UserRoleDataService userRoleDataService;

	@ApiOperation("新增用户角色属性")
	@PostMapping("add")
	public UserRoleData addUserRoleData(@RequestBody UserRoleData userRoleData) {
		return userRoleDataService.addUserRoleData(userRoleData);
	}
	
	@ApiOperation("修改用户角色属性")
	@PutMapping("update")
	public UserRoleData updateUserRoleData(@RequestBody UserRoleData userRoleData) {
		return userRoleDataService.updateUserRoleData(userRoleData);
	}
	
	@ApiOperation("删除用户角色属性")
	@DeleteMapping("remove")
	public void removeUserRoleData(Long id) {
		UserRoleData userRoleData = userRoleDataService.getUserRoleData(id);
		userRoleDataService.removeUserRoleData(userRoleData);
	}
	
	@ApiOperation("获取用户角色属性")
	@GetMapping("get")
	public UserRoleData getUserRoleData(Long id) {
		return userRoleDataService.getUserRoleData(id);
	}
		
	@NoLog
	@ApiOperation("根据条件查询用户角色属性")
	@PostMapping("query")
	public ResponseEntity<?> queryUserRoleData(@RequestBody ObjectNode filter) {
		// The filter node feeds both the service query and getResponse, which builds the reply
		// from the page and that same filter.
		Page<UserRoleData> data = userRoleDataService.queryUserRoleData(filter);
	    return getResponse(data, filter);		
	}
	
}
