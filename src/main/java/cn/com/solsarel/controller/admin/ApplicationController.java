/*
 * Drives Application records through submit, save, cancel, get and query endpoints under the
 * Application path. Submit and save read a JSON body with applicationTypeID and a nested model
 * object, load the ApplicationType, and pass it, the data and the current user's id to
 * ApplicationService. Cancel loads the application named by the body's id and hands it to
 * cancelApplication, while get and query only forward to the service.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.Reference;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.service.ApplicationService;
import cn.com.solsarel.service.ApplicationTypeService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 申请(Application)控制器
 *
 */
@Api(tags = "申请")
@RestController
@RequestMapping("Application")
public class ApplicationController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ApplicationController.class);

    @Autowired
    protected ApplicationService applicationService;

    @Autowired
    protected ApplicationTypeService applicationTypeService;


    @ApiOperation("提交申请")
    @PostMapping("submit")
    public void submitApplication(@RequestBody ObjectNode model) {
        // A body without applicationTypeID makes get return null, so asLong throws
        // NullPointerException. A model that is not a JSON object fails the cast, while a missing
        // one gives null data.
        Long applicationTypeId = model.get("applicationTypeID").asLong();
        ObjectNode data = (ObjectNode) model.get("model");
        ApplicationType applicationType = applicationTypeService.getApplicationType(applicationTypeId);
        applicationService.submit(applicationType, data, this.getCurrentUserId());
    }

    @ApiOperation("保存申请")
    @PostMapping("save")
    public void saveApplication(@RequestBody ObjectNode model) {
        Long applicationTypeId = model.get("applicationTypeID").asLong();
        ObjectNode data = (ObjectNode) model.get("model");
        ApplicationType applicationType = applicationTypeService.getApplicationType(applicationTypeId);
        // save receives an empty Reference holder, and this endpoint returns nothing either way.
        // longValue unboxes the current user id, so a null id would throw here.
        Reference<Application> ref = new Reference<>();
        applicationService.save(applicationType, data, this.getCurrentUserId().longValue(), ref);
    }

    @ApiOperation("撤销申请")
    @PostMapping("cancel")
    public void cancelApplication(@RequestBody ObjectNode model) {
        // Unlike get, cancel reads its id from the JSON body, for example {"id": 7}, not from a
        // request parameter.
        Long id = model.get("id").asLong();
        Application application = applicationService.getApplication(id);
        applicationService.cancelApplication(application);
    }

    @ApiOperation("获取申请")
    @GetMapping("get")
    public Application getApplication(Long id) {
        return applicationService.getApplication(id);
    }

    @NoLog
    @ApiOperation("根据条件查询申请")
    @PostMapping("query")
    public ResponseEntity<?> queryApplication(@RequestBody ObjectNode filter) {
        Page<Application> data = applicationService.queryApplication(filter);
        return this.getResponse(data, filter);
    }

}
