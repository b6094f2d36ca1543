/*
 * Exposes HTTP endpoints under "Permission" for admin clients to add, change, delete, fetch and
 * page through permission records, to list routes and the current user's permissions for a client
 * type, and to move permission sets in and out as JSON files. Each handler passes its input to the
 * injected PermissionService and returns the result, and paged queries are answered through the
 * inherited getResponse. The export and import handlers share one JSON shape, an object with a
 * top-level "permissions" array, so an exported file can be uploaded to the import endpoint.
 * Access and logging rules are set per handler by annotations, not inside the method bodies.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.attribute.Public;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.extension.PermissionModel;
import cn.com.solsarel.service.PermissionService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = { "权限" })
@CacheConfig(cacheNames = "Permission")
@RestController
@RequestMapping("Permission")
public class PermissionController extends AdminControllerBase {

	// Injected by Spring; every handler in this controller delegates its work to this service.
	@Autowired
	PermissionService permissionService;

	@ApiOperation("新增权限")
	@PostMapping("add")
	public Permission addPermission(@RequestBody Permission entity) {
		return permissionService.addPermission(entity);
	}

	@ApiOperation("修改权限")
	@PutMapping("update")
	public Permission updatePermission(@RequestBody Permission entity) {
		return permissionService.updatePermission(entity);
	}

	@ApiOperation("删除权限")
	@DeleteMapping("remove")
	public void removePermission(Long id) {
		// The entity is loaded first and the loaded instance is handed to the service for removal;
		// what an unknown id does is left to the service.
		Permission entity = permissionService.getPermission(id);
		permissionService.removePermission(entity);
	}

	@ApiOperation("获取权限")
	@GetMapping("get")
	public Permission getPermission(Long id) {
		return permissionService.getPermission(id);
	}

	@NoLog
	@ApiOperation("根据条件查询权限")
	@PostMapping("query")
	public ResponseEntity<?> queryPermission(@RequestBody ObjectNode filter) {
		Page<Permission> data = permissionService.queryPermission(filter);
		// The filter travels with the page to the inherited getResponse, which builds the reply
		// from both.
		return getResponse(data, filter);
	}

	// permitAll() lets Spring Security admit callers without authentication, so the route list can
	// be read anonymously.
	@AllowAnonymous
	@PreAuthorize("permitAll()")
	@ApiOperation("查询路由")
	@GetMapping("queryRouter")
	@ResponseBody
	public List<Permission> queryRouter(@RequestParam(defaultValue = "Admin") String clientType) {
		// When the client omits clientType it defaults to "Admin", so admin routes come back.
		return permissionService.queryRouter(clientType);
	}

	// Shares the path "query" with the POST handler above; Spring tells them apart by HTTP method.
	@Public
	@NoLog
	@ApiOperation("查询权限")
	@GetMapping("query")
	public JsonNode queryPermission(@RequestParam(defaultValue = "Admin") String clientType) {
		// The user id comes from the inherited getCurrentUserId, so the result is scoped to
		// whoever makes the call.
		return permissionService.queryPermission(this.getCurrentUserId(), clientType);
	}

	@ApiOperation("根据角色编号查询角色权限")
	@GetMapping("queryByRoleID")
	public List<PermissionModel> queryPermissionByRoleId(@RequestParam(name = "roleID") Long roleId, String clientType) {
		return permissionService.queryPermissionByRoleId(roleId, clientType);
	}

	@NoLog
	@ApiOperation("导出文件")
	@PostMapping("exportFile")
	public ResponseEntity<?> exportFile(@RequestBody ObjectNode model) {
		// For example, a body of {"ids":[3,7]} yields the list [3, 7].
		List<Long> ids = getJsonDataList(model, "ids", Long.class);
		List<Permission> items = permissionService.findAll(ids);

		ObjectNode json = JSON.createObjectNode();
		// putPOJO keeps the list as objects; they are serialised only when toJSONString runs,
		// giving {"permissions":[...]}.
		json.putPOJO("permissions", items);
		// The octet-stream content type makes the JSON arrive as a file download rather than as a
		// rendered body.
		return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM).body(JSON.toJSONString(json));
	}

	@NoLog
	@ApiOperation("导入文件")
	@PostMapping("importFile")
	public void exportFile(@RequestParam(value = "file", required = false) MultipartFile[] files) {
		// The part is optional in the mapping, so a missing upload arrives as null and is turned
		// into an AppException carrying a message key.
		if (files == null || files.length == 0) {
			throw new AppException("Server_File_Not_Uploaded");
		}
		for (MultipartFile file : files) {
			// try-with-resources closes each file's stream even when reading or parsing throws.
			try (InputStream in = file.getInputStream()) {
				String json = IOUtils.toString(in, Constant.UTF8);
				// The file must hold a JSON object at top level for this cast to succeed.
				ObjectNode model = (ObjectNode) JSON.parseObject(json);

				// Files are imported one call at a time, in upload order.
				permissionService.importPermission(getJsonDataList(model, "permissions", Permission.class));
			} catch (IOException e) {
				// The checked IOException is wrapped so the handler needs no throws clause; it
				// also stops processing of any files after the failing one.
				throw new ApplicationException(e.getMessage(), e);
			}
		}
	}
}
