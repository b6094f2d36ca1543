/*
 * REST endpoints under User for user records, login and password handling. Most handlers pass
 * request data straight to UserService. The exception is update, which either keeps the stored
 * password or hashes a new one before saving. Login is open to unauthenticated callers and asks
 * the service for a token with the ADMIN API role.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.ApiRole;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.service.UserService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"用户"})
@RestController
@RequestMapping("User")
public class UserController extends ControllerBase {
	private static final Logger log = LoggerFactory.getLogger(UserController.class);
	@Autowired
	protected UserService userService;

	@ApiOperation("新增用户")
	@PostMapping("add")
	public User addUser(@RequestBody User user) {

		return userService.addUser(user);
	}

	// The stored user is loaded first, so a request with a null password keeps the existing stored
	// value. A supplied password is replaced by the hex MD5 of its bytes in the platform default
	// charset; for example, "abc" is stored as 900150983cd24fb0d6963f7d28e17f72.
	@ApiOperation("修改用户")
	@PutMapping("update")
	public User updateUser(@RequestBody User user) {
		User old = userService.getUser(user.getId());
		if (user.getPassword() == null) {
			user.setPassword(old.getPassword());
		} else {
			user.setPassword(DigestUtils.md5DigestAsHex(user.getPassword().getBytes()));
		}

		return userService.updateUser(user);
	}

	@ApiOperation("删除用户")
	@DeleteMapping("remove")
	public void removeUser(Long id) {

		User user = userService.getUser(id);
		userService.removeUser(user);
	}

	@ApiOperation("获取用户")
	@GetMapping("get")
	public User getUser(Long id) {

		return userService.getUser(id);
	}

	@NoLog
	@ApiOperation("根据条件查询用户")
	@PostMapping("query")
	public ResponseEntity<?> queryUser(@RequestBody ObjectNode filter) {

		Page<User> data = userService.queryUser(filter);
		return getResponse(data, filter);
	}

	// @AllowAnonymous and permitAll() together open this endpoint to callers without a token. The
	// account and password are read from the body and passed to getToken along with ApiRole.ADMIN.
	@NoLog
	@AllowAnonymous
	@PreAuthorize("permitAll()")
	@ApiOperation("身份验证")
	@PostMapping("login")
	public ObjectNode login(@RequestBody ObjectNode model) {
		String account = getJsonData(model, "account");
		String password = getJsonData(model, "password");
		return userService.getToken(account, password, ApiRole.ADMIN);
	}

	// Unlike update, this passes the body to the service directly and does nothing to the password
	// here.
	@ApiOperation("个人信息修改")
	@PutMapping("updateUserInfo")
	public void updateUserInfo(@RequestBody User user) {
		userService.updateUserInfo(user);
	}

	// Returns the string that the service's resetPassword produces for the given id.
	@ApiOperation("重置密码")
	@PostMapping("resetPassword")
	public String resetPassword(@RequestBody ObjectNode model) {
		Long id = getJsonData(model, "id", Long.class);
		return userService.resetPassword(id);
	}

	// The body carries only the old and new passwords, with no user id.
	@ApiOperation("修改密码")
	@PostMapping("updatePassword")
	public void updatePassword(@RequestBody ObjectNode model) {
		String oldPassword = getJsonData(model, "oldPassword");
		String newPassword = getJsonData(model, "newPassword");
		userService.updatePassword(oldPassword, newPassword);
	}
}
