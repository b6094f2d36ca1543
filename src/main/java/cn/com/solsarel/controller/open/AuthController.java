/*
 * Serves an anonymous POST at /open/Auth/getAccessToken that reads account and password from a
 * JSON body, rejects the request when either is empty, and returns whatever ObjectNode
 * UserService.getOpenUserToken builds from them.
 */
package cn.com.solsarel.controller.open;

import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.OpenControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.service.UserService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "第三方授权")
@RestController
@RequestMapping("/open/Auth")
public class AuthController extends OpenControllerBase {
    private static final Logger log = LoggerFactory.getLogger(AuthController.class);

    @Autowired
    UserService userService;

    @NoLog
    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @ApiOperation(value = "身份验证")
    @PostMapping("getAccessToken")
    public ObjectNode login(@RequestBody ObjectNode model){
        // A missing "account" or "password" field reads as empty text and fails
        // the empty check. An explicit JSON null becomes the text "null" and passes.
        String account = model.path("account").asText();
        String password = model.path("password").asText();
        // The check runs before the service call, so getOpenUserToken never gets empty text;
        // whitespace-only values are not empty under isEmpty and pass.
        if(StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) throw new AppException("Server_Account_Password_Required");

        // Results and exceptions from the service go straight back to the caller.
        return userService.getOpenUserToken(account,password);
    }


}
