/*
 * Runs a query against a data source named in the request and returns the rows either as a JSON
 * page or as an exported file. The request body is read for the source name, an optional return
 * type and paging, and is then passed whole to DataSourceService as the filter. When a return type
 * is given, the columns come from the caller's column list for the TableView whose code is in the
 * body, and the title comes from that view's name. User ids are turned into names through the
 * inherited userService.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.ViewData;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.enums.ViewType;
import cn.com.solsarel.service.DataSourceService;
import cn.com.solsarel.service.DataViewService;
import cn.com.solsarel.service.ViewColumnService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "数据源")
@RestController
@RequestMapping("DataSource")
public class DataSourceController extends AdminControllerBase {
    private final static Logger log = LoggerFactory.getLogger(DataSourceController.class);

    @Autowired
    DataSourceService dataSourceService;
    @Autowired
    DataViewService dataViewService;
    @Autowired
    ViewColumnService viewColumnService;

    @NoLog
    @ApiOperation("根据条件查询数据")
    @PostMapping("query")
    public ResponseEntity<?> query(@RequestBody ObjectNode filter) {
        var dataSource = getJsonData(filter, "dataSource");
        var returnType = getJsonData(filter, "returnType", Integer.class);
        var pages = getPages(filter);
        // The whole body goes in as the filter, so the control keys (dataSource, returnType,
        // viewCode) reach the service next to the real filter fields.
        var data = dataSourceService.execute(dataSource, filter, pages);
        // A non-null returnType selects the export branch. Only the current page's content is
        // exported, since data is the paged result.
        if (returnType != null) {
            var viewCode = getJsonData(filter, "viewCode");

            var dataView = dataViewService.getDataViewByViewTypeAndCode(ViewType.TableView, viewCode);
            var columns = viewColumnService.queryUserColumn(dataView.getId());

            var dataTableData = new ViewData<>(dataView.getName(), data.getContent());
            // The resolver given to export maps an id to that user's name, or to null when
            // userService finds no user.
            return dataTableData.export(returnType, columns, id -> {
                var user = userService.getUser(id);
                if (user != null) return user.getName();
                return null;
            });

        } else {
            var result = JSON.createObjectNode();
            result.putPOJO("table", data.getContent());
            // getTotalElements counts every matching row, not only this page. With 95 matches and
            // a page size of 20, table holds 20 rows and totalCount is 95.
            result.put("totalCount", data.getTotalElements());
            return ResponseEntity.ok(result);
        }
    }
}
