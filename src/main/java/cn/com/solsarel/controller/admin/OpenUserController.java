/*
 * Serves admin REST endpoints under the OpenUser path for open API user accounts, each passing its
 * input to the autowired OpenUserService. Add and update both fill in a null password before the
 * service is called, but with different values: add sets a default password and update sets a
 * marker. Remove, get and the paged filter query follow the same pattern as the other admin
 * controllers.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.OpenUser;
import cn.com.solsarel.service.OpenUserService;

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

/**
 * @description 开放接口用户
 */
@Api(tags = "开放接口用户")
@RestController
@RequestMapping("OpenUser")
public class OpenUserController extends AdminControllerBase {

    private final static Logger log = LoggerFactory.getLogger(OpenUserController.class);

    @Autowired
    protected OpenUserService openUserService;

    @ApiOperation(value = "新增开放接口用户")
    @PostMapping("add")
    public OpenUser addOpenUser(@RequestBody OpenUser openUser){

        // An account created here without a password gets a fixed default before it is stored, so
        // the service never receives a null password on create from this endpoint.
        if (openUser.getPassword() == null)
            openUser.setPassword("123456");

        return openUserService.addOpenUser(openUser);
    }

    @ApiOperation(value = "修改开放接口用户")
    @PutMapping("update")
    public OpenUser updateOpenUser(@RequestBody OpenUser openUser){

        // 不改密码时传保留标记, 由 OpenUserService 保留原密码
        if (openUser.getPassword() == null)
            openUser.setPassword("$$$$$$$$");

        return openUserService.updateOpenUser(openUser);
    }

    @ApiOperation(value = "删除开放接口用户")
    @DeleteMapping("remove")
    public void removeOpenUser(Long id){

        // The user is loaded by id first because removeOpenUser takes the entity.
        OpenUser openUser = openUserService.getOpenUser(id);
        openUserService.removeOpenUser(openUser);
    }

    @ApiOperation(value = "获取开放接口用户")
    @GetMapping("get")
    public OpenUser getOpenUser(Long id){

        // The id comes from the request parameter of the same name and is null if that parameter
        // is missing.
        return openUserService.getOpenUser(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询开放接口用户")
    @PostMapping("query")
    public ResponseEntity<?> queryOpenUser(@RequestBody ObjectNode filter){

        // The service builds the page from the JSON filter, and the inherited getResponse receives
        // both the page and the filter to build the HTTP reply.
        Page<OpenUser> data = openUserService.queryOpenUser(filter);
        return getResponse(data, filter);
    }
}
