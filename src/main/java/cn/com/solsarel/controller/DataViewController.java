/*
 * Exposes REST endpoints under "DataView" for table-view definitions and their view and filter
 * columns. Most endpoints hand off to DataViewService; the save endpoints then re-read the view by
 * code, so the client gets back the state as stored. export builds Column descriptors, either from
 * the request or from the caller's stored columns. It looks up the entity class registered for the
 * view's model in Config, turns the posted rows into that type and renders a file. exportFile
 * bundles views with their view and filter columns into one JSON document. importFile reads that
 * same three-key layout back, one uploaded file at a time.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.model.Column;
import cn.com.solsarel.common.model.ViewData;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.ViewType;
import cn.com.solsarel.service.DataSourceService;
import cn.com.solsarel.service.DataViewService;
import cn.com.solsarel.service.FilterColumnService;
import cn.com.solsarel.service.ViewColumnService;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "数据视图")
@RestController
@RequestMapping("DataView")
public class DataViewController extends AdminControllerBase {
    @Autowired
    DataViewService dataViewService;

    @Autowired
    ViewColumnService viewColumnService;

    @Autowired
    FilterColumnService filterColumnService;

    @Autowired
    DataSourceService dataSourceService;

    @ApiOperation("新增数据视图")
    @PostMapping("add")
    public DataView addDataView(@RequestBody DataView dataView) {
        return dataViewService.addDataView(dataView);
    }

    @ApiOperation("修改数据视图")
    @PutMapping("update")
    public DataView updateDataView(@RequestBody DataView dataView) {
        return dataViewService.updateDataView(dataView);
    }

    @ApiOperation("删除数据视图")
    @DeleteMapping("remove")
    public void removeDataView(Long id) {
        // The entity is loaded by id first, and the loaded object is what removeDataView receives.
        var dataView = dataViewService.getDataView(id);
        dataViewService.removeDataView(dataView);
    }

    @ApiOperation("获取数据视图")
    @GetMapping("get")
    public DataView getDataView(Long id) {
        return dataViewService.getDataView(id);
    }

    @NoLog
    @ApiOperation("根据条件查询数据视图")
    @PostMapping("query")
    public ResponseEntity<?> queryDataView(@RequestBody ObjectNode filter) {
        var data = dataViewService.queryDataView(filter);
        return getResponse(data, filter);
    }

    @ApiOperation("根据代码获取数据视图")
    @GetMapping("getByCode")
    public ObjectNode getDataViewByCode(String code){
        // A missing code returns null straight away and DataViewService is never called.
        if (code == null) return null;
        return dataViewService.getDataViewByCode(code);
    }

    @ApiOperation("根据模型查询视图列")
    @GetMapping("queryColumnByModel")
    public ArrayNode queryColumnByModel(String model){
        return dataViewService.queryColumnByModel(model);
    }

    @ApiOperation("根据数据源查询视图列")
    @GetMapping("queryColumnByDataSource")
    public ArrayNode queryColumnByDataSource(String dataSource){
        // Columns come from the data source alone; both extra arguments are passed as null.
        return dataSourceService.queryColumn(dataSource, null, null);
    }

    @ApiOperation("根据数据源查询参数")
    @GetMapping("queryFilterByDataSource")
    public ArrayNode queryFilterByDataSource(String dataSource){
        return dataSourceService.queryFilterByDataSource(dataSource);
    }

    @ApiOperation("根据模型查询结构")
    @GetMapping("getSchemaByModel")
    public ObjectNode getSchemaByModel(String model){
        return dataViewService.getSchemaByModel(model);
    }

    @ApiOperation("保存数据视图")
    @PostMapping("saveDataView")
    public ObjectNode saveDataView(@RequestBody ObjectNode model){
        var code = getJsonData(model, "code", String.class);
        var viewColumns = getJsonDataList(model, "viewColumns", ViewColumn.class);
        // The view is re-read by code after saving, so the response shows the saved columns rather
        // than the posted ones.
        dataViewService.saveDataView(code, viewColumns);
        return dataViewService.getDataViewByCode(code);
    }

    @ApiOperation("复制数据视图")
    @PostMapping("copyDataView")
    public void copyDataView(@RequestBody ObjectNode model){
        var id = getJsonData(model, "id", Long.class);
        var newCode = getJsonData(model, "newCode");
        // The id selects the view to copy; newCode is handed to the service together with it.
        dataViewService.copyDataView(id, newCode);
    }


    @ApiOperation("保存设置")
    @PostMapping("saveSetting")
    public ObjectNode saveSetting(@RequestBody DataView dataView){
        // updateDataView's return value is dropped; the view is re-read using the code carried in
        // the posted object.
        dataViewService.updateDataView(dataView);
        return dataViewService.getDataViewByCode(dataView.getCode());
    }

    @ApiOperation("保存用户视图")
    @PostMapping("saveUserView")
    public ObjectNode saveUserDataView(@RequestBody ObjectNode model){
        var code = getJsonData(model, "code");
        var viewColumns = getJsonDataList(model, "viewColumns", ViewColumn.class);
        // Stores the caller's own column layout for the view. The view-wide layout is stored by
        // saveDataView instead.
        dataViewService.saveUserDataView(code, viewColumns);
        return dataViewService.getDataViewByCode(code);
    }

    @ApiOperation("保存筛选字段")
    @PostMapping("saveFilterColumn")
    public ObjectNode saveFilterColumn(@RequestBody ObjectNode model){
        var code = getJsonData(model, "code");
        var filterColumns = getJsonDataList(model, "filterColumns", FilterColumn.class);
        dataViewService.saveFilterColumn(code, filterColumns);
        return dataViewService.getDataViewByCode(code);
    }

    @ApiOperation("移除用户视图")
    @PostMapping("removeUserView")
    public ObjectNode removeUserView(@RequestBody ObjectNode model){
        var code = getJsonData(model, "code");
        // After the user view is removed, the re-read by code returns the view as the service now
        // resolves it for this caller.
        dataViewService.removeUserView(code);
        return dataViewService.getDataViewByCode(code);
    }

    @NoLog
    @ApiOperation("导出")
    @PostMapping("export")
    @SneakyThrows
    public ResponseEntity<?> export(@RequestBody ObjectNode model){
        var viewCode = getJsonData(model, "viewCode");
        var viewColumns = getJsonDataList(model, "viewColumns", ViewColumn.class);
        // returnType is unboxed to an int here, so the body is expected to carry it.
        var returnType = getJsonData(model, "returnType", Integer.class).intValue();

        var dataView = dataViewService.getDataViewByViewTypeAndCode(ViewType.TableView, viewCode);
        // An empty viewColumns list means "use my saved layout": the stored user columns are
        // sorted in place by ascending orderNo. For example, orders 3, 1, 2 export in the order 1,
        // 2, 3.
        if (viewColumns.isEmpty()){
            viewColumns = viewColumnService.queryUserColumn(dataView.getId());
            viewColumns.sort(Comparator.comparingInt(ViewColumn::getOrderNo));
        }

        var columns = viewColumns.stream().map(x -> {
            var column = new Column();
            column.setCode(x.getCode());
            column.setName(x.getName());
            // A column with no alignment is centred. Otherwise the alignment enum's name is used,
            // so a value such as LEFT becomes "LEFT".
            if (ObjectUtils.isEmpty(x.getAlign())){
                column.setAlign("center");
            } else {
                column.setAlign(x.getAlign().name());
            }
            column.setDisplayFormat(x.getDisplayFormat());
            return column;
        }).collect(Collectors.toList());

        // Config maps the view's model name to a class, and the posted rows are bound to that
        // class. A model with no registered class stops the export with Server_Model_Not_Exist,
        // carrying the model name.
        var type = Config.getType(dataView.getModel());

        if (type == null){
            throw new AppException("Server_Model_Not_Exist", dataView.getModel());
        }

        // The rows to export come from the request body, not from a query, so the file contains
        // exactly what the client sent.
        var data = getJsonDataList(model, "data", type);

        var viewData = ViewData.class.newInstance();
        viewData.setTitle(dataView.getName());
        viewData.setSource(data);

        // The Column list is passed where ViewColumns are declared. The resolver casts each id to
        // Long and maps it to a user name, or to null when no user is found.
        return viewData.export(returnType, (List<ViewColumn>)(List)columns, id -> {
            var user = userService.getUser((Long) id);
            if (user != null) return user.getName();
            return null;
        });
    }

    @NoLog
    @ApiOperation("导出文件")
    @PostMapping("exportFile")
    public ResponseEntity exportFile(@RequestBody ObjectNode model) {
        var ids = getJsonDataList(model, "ids", Long.class);
        var dataViews = dataViewService.queryDataViewsByIds(ids);
        // Columns are fetched by the ids of the views actually returned, not by the raw request
        // ids, so ids with no view add nothing.
        var dataViewIds = dataViews.stream().map(x -> x.getId()).collect(Collectors.toList());

        var viewColumns = viewColumnService.queryViewColumnsByIds(dataViewIds);
        var filterColumns = filterColumnService.queryFilterColumnsByIds(dataViewIds);

        // The keys dataViews, viewColumns and filterColumns are the same ones importFile reads
        // back.
        var json = JSON.createObjectNode();
        json.putPOJO("dataViews", dataViews);
        json.putPOJO("viewColumns", viewColumns);
        json.putPOJO("filterColumns", filterColumns);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM).body(JSON.toJSONString(json));
    }

    @NoLog
    @ApiOperation("导入文件")
    @PostMapping("importFile")
    @SneakyThrows
    public void importFile(@RequestParam(required = false, value = "file") MultipartFile[] files) {
        // An empty or missing upload is rejected before any file is read.
        if (files == null || files.length == 0) {
            throw new AppException("Server_File_Not_Uploaded");
        }
        for (var multipartFile : files) {
            // Each line is added back with "\n", so the file is rebuilt as UTF-8 text with every
            // line ending as a single newline before parsing.
            var resultBuffer = new StringBuffer();
            try (var reader = new BufferedReader(new InputStreamReader(multipartFile.getInputStream(), StandardCharsets.UTF_8))) {
                var line = reader.readLine();
                while (line != null) {
                    resultBuffer.append(line);
                    resultBuffer.append("\n");
                    line = reader.readLine();
                }
            }
            // The file's top-level JSON value is cast to ObjectNode, so it must be an object.
            var model = (ObjectNode) JSON.parseObject(resultBuffer.toString());

            var dataViews = getJsonDataList(model, "dataViews", DataView.class);
            var viewColumns = getJsonDataList(model, "viewColumns", ViewColumn.class);
            var filterColumns = getJsonDataList(model, "filterColumns", FilterColumn.class);

            // Each file is imported in its own call, with its views and both column lists
            // together.
            dataViewService.importDataView(dataViews, viewColumns, filterColumns);
        }
    }
}
