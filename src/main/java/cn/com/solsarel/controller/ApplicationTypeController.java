/*
 * Manages ApplicationType records through add, update, get, remove and query endpoints under the
 * ApplicationType path. Each endpoint forwards to ApplicationTypeService. This controller extends
 * AdminControllerBase rather than ControllerBase, unlike the Application controller that reads
 * these types when submitting. Remove fetches by id and deletes the fetched entity, and query
 * hands the page and its filter to getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.service.ApplicationTypeService;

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

@Api(tags = "申请类别")
@RestController
@RequestMapping("ApplicationType")
public class ApplicationTypeController extends AdminControllerBase {

    static private final Logger log = LoggerFactory.getLogger(ApplicationTypeController.class);

    @Autowired
    protected ApplicationTypeService applicationTypeService;

    @ApiOperation("新增申请类别")
    @PostMapping("add")
    public ApplicationType addApplicationType(@RequestBody ApplicationType applicationType) {
        return applicationTypeService.addApplicationType(applicationType);
    }

    @ApiOperation("修改申请类别")
    @PutMapping("update")
    public ApplicationType updateApplicationType(@RequestBody ApplicationType applicationType) {
        return applicationTypeService.updateApplicationType(applicationType);
    }

    @ApiOperation("删除申请类别")
    @DeleteMapping("remove")
    public void removeApplicationType(Long id) {
        // An unknown or absent id still reaches removeApplicationType with whatever
        // getApplicationType returned.
        ApplicationType applicationType = applicationTypeService.getApplicationType(id);
        applicationTypeService.removeApplicationType(applicationType);
    }

    @ApiOperation("获取申请类别")
    @GetMapping("get")
    public ApplicationType getApplicationType(Long id) {
        return applicationTypeService.getApplicationType(id);
    }

    @NoLog
    @ApiOperation("根据条件查询申请类别")
    @PostMapping("query")
    public ResponseEntity<?> queryApplicationType(@RequestBody ObjectNode filter) {
        // The filter JSON is interpreted by the service; the controller only passes the page and
        // filter on to getResponse.
        Page<ApplicationType> data = applicationTypeService.queryApplicationType(filter);
        return getResponse(data, filter);
   }
}
