/*
 * Serves admin REST endpoints under the Organization path for organization structure records, and
 * each handler passes its input straight to the autowired OrganizationService. Add and update take
 * an Organization from the JSON body and return whatever the service returns. Get and remove take
 * an id request parameter. Query takes a JSON filter and returns a page wrapped in an HTTP
 * response.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Organization;
import cn.com.solsarel.service.OrganizationService;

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
 * @description 组织结构
 */
@Api(tags = "组织结构")
@RestController
@RequestMapping("Organization")
public class OrganizationController extends AdminControllerBase {

    private final static Logger log = LoggerFactory.getLogger(OrganizationController.class);

    @Autowired
    protected OrganizationService organizationService;

    @ApiOperation(value = "新增组织结构")
    @PostMapping("add")
    public Organization addOrganization(@RequestBody Organization organization){

        return organizationService.addOrganization(organization);
    }

    @ApiOperation(value = "修改组织结构")
    @PutMapping("update")
    public Organization updateOrganization(@RequestBody Organization organization){

        // No id comes in through the path, so only the fields in the body tell the service which
        // organization to change.
        return organizationService.updateOrganization(organization);
    }

    @ApiOperation(value = "删除组织结构")
    @DeleteMapping("remove")
    public void removeOrganization(Long id){

        // removeOrganization needs the entity, so the record is fetched by id first, and an
        // unknown id passes the lookup result on unchanged.
        Organization organization = organizationService.getOrganization(id);
        organizationService.removeOrganization(organization);
    }

    @ApiOperation(value = "获取组织结构")
    @GetMapping("get")
    public Organization getOrganization(Long id){

        return organizationService.getOrganization(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询组织结构")
    @PostMapping("query")
    public ResponseEntity<?> queryOrganization(@RequestBody ObjectNode filter){

        // The same filter drives the service query and is then given to the inherited getResponse
        // with the resulting page.
        Page<Organization> data = organizationService.queryOrganization(filter);
        return getResponse(data, filter);
    }
}
