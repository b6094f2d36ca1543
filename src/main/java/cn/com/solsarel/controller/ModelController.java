/*
 * Provides generic CRUD, batch save, query and grouping endpoints for any model type whose name
 * Config.getType can resolve. Every handler first turns a modelName string into a Class; the
 * string comes from the JSON body, or from a query parameter for get. Unknown names are rejected
 * with an AppException carrying the code Server_Model_Not_Exist and the name. The resolved Class
 * then tells ModelService which entity to work on, while payloads stay untyped Jackson nodes.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.extension.GroupColumn;
import cn.com.solsarel.model.extension.GroupMethod;
import cn.com.solsarel.service.ModelService;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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
 * 模型控制器。
 */
@Api(tags = "模型控制器")
@RestController
@RequestMapping("Model")
public class ModelController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(ModelController.class);

    @Autowired
    ModelService modelService;

    /**
     * 新增模型。
     */
    @ApiOperation("新增模型")
    @PostMapping("add")
    public Object addModel(@RequestBody ObjectNode model) {
        // A null type means the name is not registered. The check must come before any service
        // call, since the service needs a concrete class.
        Class<?> type = Config.getType(getJsonData(model, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(model, "modelName"));
        }

        // The entity fields sit under the nested "model" key. A missing key makes get return null,
        // and a value that is not a JSON object makes the cast throw ClassCastException.
        return modelService.addModel(type, (ObjectNode) model.get("model"));
    }

    /**
     * 修改模型。
     */
    @ApiOperation("修改模型")
    @PutMapping("update")
    public Object updateModel(@RequestBody ObjectNode model) {
        Class<?> type = Config.getType(getJsonData(model, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(model, "modelName"));
        }

        // Same body shape as add: the nested "model" object is passed to the service unchanged.
        return modelService.updateModel(type, (ObjectNode) model.get("model"));
    }

    /**
     * 删除模型。
     */
    @ApiOperation("删除模型")
    @DeleteMapping("remove")
    public void removeModel(@RequestBody ObjectNode model) {
        Class<?> type = Config.getType(getJsonData(model, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(model, "modelName"));
        }

        // Unlike the remove endpoints of the other controllers, the id is read from the DELETE
        // request's JSON body and converted to Long by the base class helper.
        modelService.removeModel(type, getJsonData(model, "id", Long.class));
    }

    /**
     * 批量保存模型。
     */
    @ApiOperation("批量保存模型")
    @PutMapping("batchSave")
    public void batchSaveModel(@RequestBody ObjectNode model) {
        Class<?> type = Config.getType(getJsonData(model, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(model, "modelName"));
        }

        // The records to save are an array under "data". The cast to ArrayNode throws if that
        // value is present but is not a JSON array.
        modelService.batchSaveModel(type, (ArrayNode) model.get("data"));
    }

    /**
     * 获取模型。
     */
    @ApiOperation("获取模型")
    @GetMapping("get")
    public Object getModel(String modelName, Long id) {
        // This GET endpoint takes modelName and id as request parameters, so the name is checked
        // directly rather than read from a JSON body.
        Class<?> type = Config.getType(modelName);
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", modelName);
        }

        return modelService.getModel(type, id);
    }

    /**
     * 根据条件查询模型。
     */
    @NoLog
    @ApiOperation("根据条件查询模型")
    @PostMapping("query")
    public ResponseEntity<?> queryModel(@RequestBody ObjectNode filter) {
        Class<?> type = Config.getType(getJsonData(filter, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(filter, "modelName"));
        }

        // The filter node carries modelName next to the query criteria and is passed whole to the
        // service and then to getResponse.
        Page<?> results = modelService.queryModel(type, filter);

        return getResponse(results, filter);
    }

    /**
     * 根据条件统计模型。
     */
    @NoLog
    @ApiOperation("根据条件统计模型")
    @PostMapping("group")
    public ResponseEntity<?> groupModel(@RequestBody ObjectNode filter) {
        Class<?> type = Config.getType(getJsonData(filter, "modelName"));
        if (type == null) {
            throw new AppException("Server_Model_Not_Exist", getJsonData(filter, "modelName"));
        }

        // Grouping columns and aggregate methods are parsed from the same filter into typed lists
        // before the service call. The service receives both lists plus the full filter.
        List<GroupColumn> groupColumns = getJsonDataList(filter, "groupColumn", GroupColumn.class);
        List<GroupMethod> groupMethods = getJsonDataList(filter, "groupMethod", GroupMethod.class);

        Page<?> results = modelService.groupModel(type, filter, groupColumns, groupMethods);

        return getResponse(results, filter);
    }
}
