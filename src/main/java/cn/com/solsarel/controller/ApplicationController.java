/*
 * Serves the Application path with the usual add, update, get, remove and query endpoints. It also
 * serves three workflow actions: submit, save and cancel. Submit and save both read a JSON
 * envelope with an applicationTypeID and a nested model object, load the ApplicationType with that
 * id, and pass the type, the model and the current user id to ApplicationService. Cancel reads an
 * id from the JSON body, loads the Application and passes it to cancelApplication. Two services
 * are injected because submit and save need the type entity before the application service is
 * called.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "申请")
@RestController
@RequestMapping("Application")
public class ApplicationController extends ControllerBase {

    static private final Logger log = LoggerFactory.getLogger(ApplicationController.class);

    @Autowired
    protected ApplicationService applicationService;

    @Autowired
    protected ApplicationTypeService applicationTypeService;

    @ApiOperation("新增申请")
    @PostMapping("add")
    public Application addApplication(@RequestBody Application application) {
        return applicationService.addApplication(application);
    }

    @ApiOperation("修改申请")
    @PutMapping("update")
    public Application updateApplication(@RequestBody Application application) {
        return applicationService.updateApplication(application);
    }

    @ApiOperation("删除申请")
    @DeleteMapping("remove")
    public void removeApplication(Long id) {
        // The entity, not the id, goes to removeApplication, so the lookup precedes it.
        Application application = applicationService.getApplication(id);
        applicationService.removeApplication(application);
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
        return getResponse(data, filter);
   }

   @ApiOperation("提交申请")
   @PostMapping("submit")
   public void submitApplication(@RequestBody ObjectNode model){
       // model.get returns null when the key is missing, which makes asLong throw a
       // NullPointerException. A non-numeric value yields Jackson's default of 0 instead of
       // failing.
       Long applicationTypeId = model.get("applicationTypeID").asLong();
       // The cast fails with ClassCastException if "model" is not a JSON object; if the key is
       // absent the cast succeeds and data is null.
       ObjectNode data = (ObjectNode) model.get("model");

       ApplicationType applicationType = applicationTypeService.getApplicationType(applicationTypeId);

       // The user id comes from the base class at call time, so the caller never supplies who is
       // submitting.
       applicationService.submit(applicationType,data,getCurrentUserId());
   }

    @ApiOperation("保存申请")
    @PostMapping("save")
    public void saveApplication(@RequestBody ObjectNode model){
        Long applicationTypeId = model.get("applicationTypeID").asLong();
        ObjectNode data = (ObjectNode) model.get("model");

        ApplicationType applicationType = applicationTypeService.getApplicationType(applicationTypeId);
        // save receives a brand-new Application next to the same inputs submit gets; this handler
        // does nothing with it afterwards.
        Application application = new Application();

        applicationService.save(applicationType,data,getCurrentUserId(),application);
    }

    @ApiOperation("撤销申请")
    @PostMapping("cancel")
    public void cancelApplication(@RequestBody ObjectNode model){
       // Unlike remove and get, cancel takes its id from a JSON body field rather than a request
       // parameter, with the same missing-key and non-numeric behaviour as applicationTypeID
       // above.
       Long id = model.get("id").asLong();
       Application application = applicationService.getApplication(id);
       applicationService.cancelApplication(application);
    }
}
