/*
 * Exposes HTTP endpoints under ProcessInstData for create, update, delete, fetch and filtered
 * paging of process data records, each passed straight to ProcessInstDataService. Add and update
 * take the whole entity as the JSON body. Remove and get take the id as a request parameter. Query
 * takes a JSON filter and returns a response built by AdminControllerBase from the page.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.service.ProcessInstDataService;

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

@Api(tags = "流程数据")
@RestController
@RequestMapping("ProcessInstData")
public class ProcessInstDataController extends AdminControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessInstDataController.class);

	@Autowired
	protected ProcessInstDataService processInstDataService;

	@ApiOperation("新增流程数据")
	@PostMapping("add")
	public ProcessInstData addProcessInstData(@RequestBody ProcessInstData processInstData) {
		// Returns whatever the service hands back after saving, so the caller sees the stored
		// record and not only its own input.
		return processInstDataService.addProcessInstData(processInstData);
	}

	@ApiOperation("修改流程数据")
	@PutMapping("update")
	public ProcessInstData updateProcessInstData(@RequestBody ProcessInstData processInstData) {
		return processInstDataService.updateProcessInstData(processInstData);
	}

	@ApiOperation("删除流程数据")
	@DeleteMapping("remove")
	public void removeProcessInstData(Long id) {
		// Removal is done in two steps, a lookup by id and then removal of the loaded entity,
		// because the service's remove method takes the entity.
		ProcessInstData processInstData = processInstDataService.getProcessInstData(id);
		processInstDataService.removeProcessInstData(processInstData);
	}

	@ApiOperation("获取流程数据")
	@GetMapping("get")
	public ProcessInstData getProcessInstData(Long id) {
		return processInstDataService.getProcessInstData(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程数据")
	@PostMapping("query")
	public ResponseEntity<?> queryProcessInstData(@RequestBody ObjectNode filter) {
		Page<ProcessInstData> data = processInstDataService.queryProcessInstData(filter);
		// getResponse receives both the page and the original filter.
		return getResponse(data, filter);
	}

}
