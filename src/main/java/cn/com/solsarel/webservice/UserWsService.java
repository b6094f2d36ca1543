/*
 * Publishes a JAX-WS SOAP operation that loads a user by id through the Spring-injected
 * UserService and returns it as a JSON string.
 */
package cn.com.solsarel.webservice;

import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.service.UserService;

import com.alibaba.fastjson.JSON;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@WebService
@Service
public class UserWsService {
    @Autowired
    UserService userService;
    @WebMethod
    public String getUserById(@WebParam(name = "id") Long id) {
        User user = userService.getUser(id);
        // fastjson serializes the entity's readable properties; a null user becomes the text null.
        return JSON.toJSONString(user);
    }
}
