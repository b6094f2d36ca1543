/*
 * Manages dictionary types under "DictType": basic create, update, delete, fetch and query
 * endpoints that hand off to DictTypeService. There is also a file round trip. exportFile selects
 * types by id and, with them, every dictionary entry whose type is among those ids, and writes
 * both lists as one JSON text under the keys dictTypes and dicts. importFile reads each uploaded
 * file as UTF-8 JSON with those same keys and gives the two lists to importDictType together, one
 * file per call.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.model.entity.DictType;
import cn.com.solsarel.service.DictService;
import cn.com.solsarel.service.DictTypeService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "字典类型")
@RestController
@RequestMapping("DictType")
public class DictTypeController extends AdminControllerBase {
    private final static Logger log = LoggerFactory.getLogger(DictTypeController.class);

    @Autowired
    protected DictTypeService dictTypeService;

    @Autowired
    protected DictService dictService;

    @ApiOperation("新增字典类型")
    @PostMapping("add")
    public DictType addDictType(@RequestBody DictType dictType) {
        return dictTypeService.addDictType(dictType);
    }

    @ApiOperation("修改字典类型")
    @PutMapping("update")
    public DictType updateDictType(@RequestBody DictType dictType) {
        return dictTypeService.updateDictType(dictType);
    }

    @ApiOperation("删除字典类型")
    @DeleteMapping("remove")
    public void removeDictType(Long id) {
        var dictType = dictTypeService.getDictType(id);
        // The type is loaded by id first, and removeDictType receives that loaded entity.
        dictTypeService.removeDictType(dictType);
    }

    @ApiOperation("获取字典类型")
    @GetMapping("get")
    public DictType getDictType(Long id) {
        return dictTypeService.getDictType(id);
    }

    @NoLog
    @ApiOperation("根据条件查询字典类型")
    @PostMapping("query")
    public ResponseEntity<?> queryDictType(@RequestBody ObjectNode filter) {
        var data = dictTypeService.queryDictType(filter);
        return getResponse(data, filter);
    }

    @NoLog
    @ApiOperation("导出文件")
    @PostMapping(value = "exportFile", produces = "application/octet-stream")
    public ResponseEntity<?> exportFile(@RequestBody ObjectNode filter) {
        // The ids name dictionary types. The same list filters both the types and the entries
        // below.
        var ids = getJsonDataList(filter, "ids", Long.class);

        // A criteria filter that keeps types whose id is in ids.
        var dictTypes = dictTypeService.queryDictType((root, query, criteriaBuilder) ->
                criteriaBuilder.in(root.get("id")).value(ids));

        // Entries are matched through their type's id, so the export carries each selected type
        // together with all of its entries. For ids [3, 5], it yields types 3 and 5 and every
        // entry whose type is 3 or 5.
        var dicts = dictService.queryDict((root, query, criteriaBuilder) ->
                criteriaBuilder.in(root.get("type").get("id")).value(ids));

        var result = JSON.createObjectNode();
        result.putPOJO("dictTypes", dictTypes);
        result.putPOJO("dicts", dicts);

        // The JSON text is the body, and the mapping declares an octet-stream response.
        return ResponseEntity.ok().body(JSON.toJSONString(result));
    }

    @NoLog
    @ApiOperation("导入文件")
    @PostMapping("importFile")
    public void importFile(@RequestParam(required = false, value = "file") MultipartFile[] files) {
        // A missing or empty upload is rejected before any file is read.
        if (files == null || files.length == 0) {
            throw new AppException("Server_File_Not_Uploaded");
        }
        for (var multipartFile : files) {
            try (var inputStream = multipartFile.getInputStream()) {
                // The whole stream is read as one string using the Constant.UTF8 charset.
                var json = IOUtils.toString(inputStream, Constant.UTF8);
                var model = (ObjectNode) JSON.parseObject(json);
                // Types and entries from the same file go in one call.
                dictTypeService.importDictType(getJsonDataList(model, "dictTypes", DictType.class),
                        getJsonDataList(model, "dicts", Dict.class));
            } catch (IOException ex) {
                // A read failure is rethrown as ApplicationException with the same message and
                // cause. This ends the loop, so files after the failing one are not imported,
                // while earlier files have already been passed to importDictType.
                throw new ApplicationException(ex.getMessage(), ex);
            }
        }
    }
}
