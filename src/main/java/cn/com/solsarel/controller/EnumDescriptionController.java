/*
 * Provides add, update, remove, get and query endpoints under EnumDescription for stored enum item
 * descriptions, each forwarding to EnumDescriptionService. These records are the overrides
 * EnumController consults when naming enum items, so changes here alter the names that endpoint
 * returns. Bodies bind to EnumDescription and ids come from request parameters. Query passes the
 * raw JSON filter to the service and wraps the returned page with getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.EnumDescription;
import cn.com.solsarel.service.EnumDescriptionService;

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
 * 枚举描述
 */
@Api(tags = "枚举描述")
@RestController
@RequestMapping("EnumDescription")
public class EnumDescriptionController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(EnumDescriptionController.class);

    /**
     * Single collaborator for every endpoint; the controller holds no state of its own.
     */
    @Autowired
    protected EnumDescriptionService enumDescriptionService;

    /**
     * 新增枚举描述
     * @param enumDescription 枚举描述
     * @return EnumDescription
     */
    @ApiOperation(value = "新增枚举描述")
    @PostMapping("add")
    public EnumDescription addEnumDescription(@RequestBody EnumDescription enumDescription) {
        return enumDescriptionService.addEnumDescription(enumDescription);
    }

    /**
     * 修改枚举描述
     * @param enumDescription 枚举描述
     * @return EnumDescription
     */
    @ApiOperation(value = "修改枚举描述")
    @PutMapping("update")
    public EnumDescription updateEnumDescription(@RequestBody EnumDescription enumDescription) {
        // The bound body is passed as is; which fields identify the record to update is decided by
        // the service.
        return enumDescriptionService.updateEnumDescription(enumDescription);
    }

    /**
     * 删除枚举描述
     * @param id id
     */
    @ApiOperation(value = "删除枚举描述")
    @DeleteMapping("remove")
    public void removeEnumDescription(Long id) {
        // Removal loads the record by id first and passes the loaded entity, not the id, to the
        // service.
        EnumDescription enumDescription = enumDescriptionService.getEnumDescription(id);
        enumDescriptionService.removeEnumDescription(enumDescription);
    }

    /**
     * 获取枚举描述
     * @param id id
     * @return EnumDescription
     */
    @ApiOperation(value = "获取枚举描述")
    @GetMapping("get")
    public EnumDescription getEnumDescription(Long id) {
        return enumDescriptionService.getEnumDescription(id);
    }

    /**
     * 查询枚举描述
     * @param filter filter
     * @return ResponseEntity
     */
    @NoLog
    @ApiOperation(value = "根据条件查询枚举描述")
    @PostMapping("query")
    public ResponseEntity<?> queryEnumDescription(@RequestBody ObjectNode filter) {
        // The same filter object drives the service query and is passed again to getResponse.
        Page<EnumDescription> data = enumDescriptionService.queryEnumDescription(filter);
        return getResponse(data, filter);
    }
}
