/*
 * Provides REST endpoints under the Permission path for permission CRUD, paged querying,
 * per-client-type routing and permission lookups, per-role lookups, and a JSON export and import
 * round trip, all backed by the injected PermissionService. Export collects the entities for a
 * list of ids and writes them under a "permissions" key. Import reads uploaded files and takes the
 * list under that same key, so an exported file can be uploaded again as it is. Both the POST and
 * the GET query endpoints use the path "query" and are told apart only by HTTP method.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.extension.PermissionModel;
import cn.com.solsarel.service.PermissionService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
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

@Api(tags = "权限")
@RestController
@RequestMapping("Permission")
public class PermissionController extends ControllerBase {

    @Autowired
    PermissionService permissionService;

    @ApiOperation("新增权限")
    @PostMapping("add")
    public Permission addPermission(@RequestBody Permission permission) {
        return permissionService.addPermission(permission);
    }

    @ApiOperation("修改权限")
    @PutMapping("update")
    public Permission updatePermission(@RequestBody Permission permission) {
        return permissionService.updatePermission(permission);
    }

    @ApiOperation("删除权限")
    @DeleteMapping("remove")
    public void removePermission(Long id) {
        Permission permission = permissionService.getPermission(id);
        permissionService.removePermission(permission);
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
        return getResponse(data, filter);
    }

    /**
     * Spring Security's permitAll() expression lets any caller reach this endpoint, including one
     * that has not logged in.
     */
    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @ApiOperation("查询路由")
    @GetMapping("queryRouter")
    @ResponseBody
    public List<Permission> queryRouter(@RequestParam(defaultValue = "Admin") String clientType) {
        return permissionService.queryRouter(clientType);
    }

    @NoLog
    @ApiOperation("查询权限")
    @GetMapping("query")
    public ObjectNode queryPermission(@RequestParam(defaultValue = "Admin") String clientType) {
        return permissionService.queryPermission(clientType);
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
        // The body is expected to hold an "ids" array, for example {"ids":[1,2]}, which is read as
        // a list of Long values.
        List<Long> ids = getJsonDataList(model, "ids", Long.class);
        List<Permission> permissions = permissionService.findAll(ids);
        ObjectNode json = JSON.createObjectNode();
        json.putPOJO("permissions", permissions);
        // The octet-stream content type marks the JSON body as a file download instead of a normal
        // JSON reply.
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM).body(json);
    }

    @NoLog
    @ApiOperation("导入文件")
    @PostMapping("importFile")
    public void exportFile(@RequestParam(required = false, value = "file") MultipartFile[] files) {
        // Because the file parameter is optional, a request without files reaches the method and
        // is rejected here with the "Server_File_Not_Uploaded" message key.
        if (files == null || files.length == 0)
            throw new AppException("Server_File_Not_Uploaded");
        for (MultipartFile file : files) {
            try (InputStream in = file.getInputStream()) {
                // Each file is read fully into a string with the Constant.UTF8 charset before
                // parsing, and try-with-resources closes the stream even if parsing fails.
                String json = IOUtils.toString(in, Constant.UTF8);
                // The cast requires the file's top-level JSON to be an object; an array or scalar
                // fails with a ClassCastException.
                ObjectNode model = (ObjectNode) JSON.parseObject(json);
                List<Permission> permissions = getJsonDataList(model, "permissions", Permission.class);
                // Files are imported one at a time, so files earlier in the array have already
                // been passed to importPermission by the time a later file fails.
                permissionService.importPermission(permissions);
            } catch (IOException e) {
                // The read error is rethrown as an ApplicationException with its message and
                // cause, which stops the loop at the current file.
                throw new ApplicationException(e.getMessage(), e);
            }
        }
    }

}
