/*
 * Provides generic add, update, remove, batch-save, fetch, paged-query and grouped-query endpoints
 * for any model type that Config.getType resolves from a model name. Every handler follows the
 * same order: read modelName, resolve it to a Class, throw AppException with code
 * Server_Model_Not_Exist and the name when the result is null, then pass the class and part of the
 * request to ModelService. The body layout differs per endpoint: add and update read an object
 * under "model", remove reads "id", and batchSave reads an array under "data". Query and group use
 * the whole body as the filter, while get takes plain request parameters.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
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

@Api(tags = "自定义模型")
@RestController
@RequestMapping("CustomModel")
public class CustomModelController extends AdminControllerBase {

    private final static Logger log= LoggerFactory.getLogger(CustomModelController.class);
    @Autowired
    ModelService modelService;

    /**
     * 新增
     */
    @ApiOperation("新增自定义模型")
    @PostMapping("add")
    public Object addCustomModel(@RequestBody ObjectNode model) {
        // The type must resolve before any service call, so an unknown model name never reaches
        // ModelService.
        Class<?> type=Config.getType(getJsonData(model,"modelName"));
        if(type==null){
            // modelName is read a second time only to fill the error message.
            throw new AppException("Server_Model_Not_Exist",getJsonData(model,"modelName"));
        }
        // A missing "model" field passes null to the service, while an array or scalar there fails
        // the ObjectNode cast with ClassCastException.
        return modelService.addModel(type,(ObjectNode)model.get("model"));
    }

    /**
     * 修改
     */
    @ApiOperation("修改自定义模型")
    @PutMapping("update")
    public Object updateCustomModel(@RequestBody ObjectNode model) {
        Class<?> type=Config.getType(getJsonData(model,"modelName"));
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",getJsonData(model,"modelName"));
        }
        return modelService.updateModel(type,(ObjectNode)model.get("model"));
    }

    /**
     * 删除
     */
    @ApiOperation("删除自定义模型")
    @DeleteMapping("remove")
    public void removeCustomModel(@RequestBody ObjectNode model) {
        Class<?> type=Config.getType(getJsonData(model,"modelName"));
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",getJsonData(model,"modelName"));
        }
        // Only the converted id is passed; deletion is by type and id, with no entity loaded here
        // first.
        modelService.removeModel(type,getJsonData(model,"id",Long.class));
    }

    /**
     * 批量保存
     */
    @ApiOperation("批量保存模型")
    @PutMapping("batchSave")
    public void batchSaveModel(@RequestBody ObjectNode model) {
        Class<?> type=Config.getType(getJsonData(model,"modelName"));
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",getJsonData(model,"modelName"));
        }
        // "data" must be a JSON array of records; an object there fails the ArrayNode cast before
        // the service is called.
        modelService.batchSaveModel(type,(ArrayNode)model.get("data"));
    }

    /**
     * 根据id获取
     */
    @ApiOperation("获取自定义模型")
    @GetMapping("get")
    public Object getCustomModel(String modelName,Long id) {
        // get reads modelName and id as request parameters rather than from a body, so the same
        // check is done on the plain string.
        Class<?> type=Config.getType(modelName);
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",modelName);
        }
        return modelService.getModel(type,id);
    }

    /**
     * 分页查询
     */
    @NoLog
    @ApiOperation("根据条件查询自定义模型")
    @PostMapping("query")
    public ResponseEntity<?> queryCustomModel(@RequestBody ObjectNode filter) {
        Class<?> type=Config.getType(getJsonData(filter,"modelName"));
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",getJsonData(filter,"modelName"));
        }
        Page<?> results=modelService.queryModel(type,filter);
        return getResponse(results,filter);
    }

    /**
     * 分组查询
     */
    @NoLog
    @ApiOperation("根据条件统计自定义模型")
    @PostMapping("group")
    public ResponseEntity<?> groupCustomModel(@RequestBody ObjectNode filter) {
        Class<?> type=Config.getType(getJsonData(filter,"modelName"));
        if(type==null){
            throw new AppException("Server_Model_Not_Exist",getJsonData(filter,"modelName"));
        }
        // The project JSON helper turns the groupColumn and groupMethod arrays into typed lists;
        // the body still keeps these keys when it is passed on as the filter.
        List<GroupColumn> groupColumns= JSON.toJavaList(filter.get("groupColumn"),GroupColumn.class);
        List<GroupMethod> groupMethods=JSON.toJavaList(filter.get("groupMethod"),GroupMethod.class);
        // The service receives the full filter plus both lists, and the grouped page is wrapped by
        // getResponse with the same filter.
        Page<?> results=modelService.groupModel(type,filter,groupColumns,groupMethods);
        return getResponse(results,filter);
    }
}
