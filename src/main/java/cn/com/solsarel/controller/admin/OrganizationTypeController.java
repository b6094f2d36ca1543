/*
 * Serves admin REST endpoints under the OrganizationType path for organization type records,
 * delegating every operation to the autowired OrganizationTypeService. JSON bodies are bound to
 * OrganizationType for add and update, a plain id request parameter drives get and remove, and a
 * free-form JSON filter produces a paged result. The controller adds no checks of its own, so any
 * validation comes from the service.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.OrganizationType;
import cn.com.solsarel.service.OrganizationTypeService;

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
 * @description 组织结构类别
 */
@Api(tags = "组织结构类别")
@RestController
@RequestMapping("OrganizationType")
public class OrganizationTypeController extends AdminControllerBase {

    private final static Logger log = LoggerFactory.getLogger(OrganizationTypeController.class);

    @Autowired
    protected OrganizationTypeService organizationTypeService;

    @ApiOperation(value = "新增组织结构类别")
    @PostMapping("add")
    public OrganizationType addOrganizationType(@RequestBody OrganizationType organizationType){

        return organizationTypeService.addOrganizationType(organizationType);
    }

    @ApiOperation(value = "修改组织结构类别")
    @PutMapping("update")
    public OrganizationType updateOrganizationType(@RequestBody OrganizationType organizationType){

        // The whole body is passed through, and the record to change is identified only by the
        // data inside it, since no id appears in the path.
        return organizationTypeService.updateOrganizationType(organizationType);
    }

    @ApiOperation(value = "删除组织结构类别")
    @DeleteMapping("remove")
    public void removeOrganizationType(Long id){

        // The type is read first because removal works on the loaded entity and not on a bare id.
        OrganizationType organizationType = organizationTypeService.getOrganizationType(id);
        organizationTypeService.removeOrganizationType(organizationType);
    }

    @ApiOperation(value = "获取组织结构类别")
    @GetMapping("get")
    public OrganizationType getOrganizationType(Long id){

        // Spring binds the id from a request parameter named id, so a call without it passes null
        // to the service.
        return organizationTypeService.getOrganizationType(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询组织结构类别")
    @PostMapping("query")
    public ResponseEntity<?> queryOrganizationType(@RequestBody ObjectNode filter){

        // The filter reaches both the service query and the inherited response builder.
        Page<OrganizationType> data = organizationTypeService.queryOrganizationType(filter);
        return getResponse(data, filter);
    }
}
