/*
 * Provides admin HTTP endpoints under the ViewColumn path that forward to ViewColumnService
 * without holding state. Add and update bind the request body to a ViewColumn, and get and remove
 * take an id query parameter. Query passes a JSON filter and wraps the returned page together with
 * that filter. Remove loads the column by id before handing the loaded entity to removeViewColumn.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.service.ViewColumnService;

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

@Api(tags = "视图列")
@RestController
@RequestMapping("ViewColumn")
public class ViewColumnController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ViewColumnController.class);
	
	@Autowired
	protected ViewColumnService viewColumnService;

	@ApiOperation("新增视图列")
	@PostMapping("add")
	public ViewColumn addViewColumn(@RequestBody ViewColumn viewColumn) {
		return viewColumnService.addViewColumn(viewColumn);
	}
	
	@ApiOperation("修改视图列")
	@PutMapping("update")
	public ViewColumn updateViewColumn(@RequestBody ViewColumn viewColumn) {
		return viewColumnService.updateViewColumn(viewColumn);
	}
	
	@ApiOperation("删除视图列")
	@DeleteMapping("remove")
	public void removeViewColumn(Long id) {
		ViewColumn viewColumn = viewColumnService.getViewColumn(id);
		viewColumnService.removeViewColumn(viewColumn);
	}
	
	@ApiOperation("获取视图列")
	@GetMapping("get")
	public ViewColumn getViewColumn(Long id) {
		return viewColumnService.getViewColumn(id);
	}
		
	@NoLog
	@ApiOperation("根据条件查询视图列")
	@PostMapping("query")
	public ResponseEntity<?> queryViewColumn(@RequestBody ObjectNode filter) {
		// The page and the original filter both go to getResponse to build the reply.
		Page<ViewColumn> data = viewColumnService.queryViewColumn(filter);
	    return getResponse(data, filter);		
	}
	
}
