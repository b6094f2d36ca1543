/*
 * Provides ServerInstance records over HTTP under the ServerInstance prefix: create and update
 * from a JSON entity body, read and delete by an id query parameter, and paged search by a JSON
 * filter. All logic sits in the injected ServerInstanceService; each handler makes one or two
 * calls into it and returns what it gets.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ServerInstance;
import cn.com.solsarel.service.ServerInstanceService;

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

@Api(tags = "服务实例")
@RestController
@RequestMapping("ServerInstance")
public class ServerInstanceController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ServerInstanceController.class);

    @Autowired
    protected ServerInstanceService serverInstanceService;

    @ApiOperation("新增服务实例")
    @PostMapping("add")
    public ServerInstance addServerInstance(@RequestBody ServerInstance serverInstance) {
        return serverInstanceService.addServerInstance(serverInstance);
    }

    @ApiOperation("修改服务实例")
    @PutMapping("update")
    public ServerInstance updateServerInstance(@RequestBody ServerInstance serverInstance) {
        return serverInstanceService.updateServerInstance(serverInstance);
    }

    @ApiOperation("删除服务实例")
    @DeleteMapping("remove")
    public void removeServerInstance(Long id) {
        ServerInstance serverInstance = serverInstanceService.getServerInstance(id);
        serverInstanceService.removeServerInstance(serverInstance);
    }

    @ApiOperation("获取服务实例")
    @GetMapping("get")
    public ServerInstance getServerInstance(Long id) {
        return serverInstanceService.getServerInstance(id);
    }

    @NoLog
    @ApiOperation("根据条件查询服务实例")
    @PostMapping("query")
    public ResponseEntity<?> queryServerInstance(@RequestBody ObjectNode filter) {
        Page<ServerInstance> data = serverInstanceService.queryServerInstance(filter);
        return getResponse(data, filter);
    }
}
