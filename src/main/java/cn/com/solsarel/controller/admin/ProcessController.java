/*
 * Exposes HTTP endpoints under "Process" for admin clients to add, change, delete, fetch and page
 * through process records, and to export and import them as JSON files. Basic handlers pass their
 * input to the injected ProcessService and return its result. For export, the service builds the
 * whole JSON document from a list of ids and the controller only encodes it as UTF-8 bytes. For
 * import, each uploaded file is parsed into five lists (processes, definitions, properties,
 * activities and outcomes), which go to the service together in one call per file.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.Process;
import cn.com.solsarel.model.entity.ProcessDef;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.service.ProcessService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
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

@Api(tags = { "流程" })
@RestController
@RequestMapping("Process")
public class ProcessController extends AdminControllerBase {
	private static final Logger log = LoggerFactory.getLogger(ProcessController.class);

	// Injected by Spring and protected, so subclasses can reach the same service instance.
	@Autowired
	protected ProcessService processService;

	@ApiOperation("新增流程")
	@PostMapping("add")
	public Process addProcess(@RequestBody Process process) {
		return processService.addProcess(process);
	}

	@ApiOperation("修改流程")
	@PutMapping("update")
	public Process updateProcess(@RequestBody Process process) {
		return processService.updateProcess(process);
	}

	@ApiOperation("删除流程")
	@DeleteMapping("remove")
	public void removeProcess(Long id) {
		// The process is loaded first and the loaded instance is what the service removes.
		Process entity = processService.getProcess(id);
		processService.removeProcess(entity);
	}

	@ApiOperation("获取流程")
	@GetMapping("get")
	public Process getProcess(Long id) {
		return processService.getProcess(id);
	}

	@NoLog
	@ApiOperation("根据条件查询流程")
	@PostMapping("query")
	public ResponseEntity<?> queryProcess(@RequestBody ObjectNode filter) {
		Page<Process> data = processService.queryProcess(filter);
		return this.getResponse(data, filter);
	}

	@NoLog
	@ApiOperation("导出文件")
	@PostMapping(value = "exportFile", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	public ResponseEntity<?> exportFile(@RequestBody ObjectNode model) throws UnsupportedEncodingException {
		// For example, a body of {"ids":[2,4]} yields the list [2, 4], which selects the processes
		// to export.
		List<Long> ids = getJsonDataList(model, "ids", Long.class);
		ObjectNode json = processService.exportFile(ids);
		// The JSON text is encoded as UTF-8 bytes here, and the mapping's produces value marks the
		// reply as octet-stream so it downloads as a file.
		return ResponseEntity.ok().body(JSON.toJSONString(json).getBytes(Constant.UTF8));
	}

	@NoLog
	@ApiOperation("导入文件")
	@PostMapping(value = "importFile")
	public void importFile(@RequestParam(value = "file", required = false) MultipartFile[] files) throws IOException {
		// The file part is optional in the mapping, so a missing upload arrives as null and is
		// rejected with a message key.
		if (files == null || files.length == 0) {
			throw new AppException("Server_File_Not_Uploaded");
		}
		for (MultipartFile file : files) {
			// The whole file is read into memory and decoded as UTF-8; an IOException from
			// getBytes propagates through the method's throws clause.
			String json = new String(file.getBytes(), Constant.UTF8);
			// The file must hold a JSON object at top level for this cast to succeed.
			ObjectNode model = (ObjectNode) JSON.parseObject(json);
			// The five arrays are read by key from the same object, so one file carries a process
			// together with its related records.
			List<Process> processes = getJsonDataList(model, "processes", Process.class);
			List<ProcessDef> processDeves = getJsonDataList(model, "processDeves", ProcessDef.class);
			List<ProcessProperty> processProperties = getJsonDataList(model, "processProperties", ProcessProperty.class);
			List<Activity> activities = getJsonDataList(model, "activities", Activity.class);
			List<Outcome> outcomes = getJsonDataList(model, "outcomes", Outcome.class);
			// All five lists are passed in a single call, so the service receives the full set for
			// this file at once; files are handled in upload order.
			processService.importProcess(processes, processDeves, processProperties, activities, outcomes);
		}
	}
}
