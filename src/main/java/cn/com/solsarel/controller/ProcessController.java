/*
 * Serves process records over HTTP: add, update, remove, get and a paged query pass through to
 * ProcessService, and two more endpoints move processes in and out as JSON files. Export takes a
 * list of ids and returns the service's JSON as a UTF-8 byte download. Import reads one or more
 * uploaded files and splits each into five entity lists: processes, definitions, properties,
 * activities and outcomes. It hands all five to the service together, one call per file.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "流程")
@RestController
@RequestMapping("Process")
public class ProcessController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(ProcessController.class);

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
		// Resolves the id to an entity before removal, so the service receives the loaded Process
		// rather than the id.
		Process process = processService.getProcess(id);
		processService.removeProcess(process);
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
		return getResponse(data, filter);
	}

	@NoLog
	@ApiOperation("导出文件")
	@PostMapping(value = "exportFile", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	public ResponseEntity<?> exportFile(@RequestBody ObjectNode model) throws UnsupportedEncodingException {
		// Reads the "ids" array from the body as Long values; for example {"ids":[3,7]} becomes
		// [3, 7].
		List<Long> ids = getJsonDataList(model, "ids",Long.class);
		ObjectNode json = processService.exportFile(ids);
		// Serializes the service's JSON to text and encodes it with the charset named by
		// Constant.UTF8, which is why UnsupportedEncodingException is declared. The bytes go out
		// as an octet-stream body.
		return ResponseEntity.ok().body(JSON.toJSONString(json).getBytes(Constant.UTF8));
	}

	@NoLog
	@ApiOperation("导入文件")
	@RequestMapping(value = "importFile", method = { RequestMethod.POST })
	public void importFile(@RequestParam(value = "file", required = false) MultipartFile[] files)
			throws IOException {
		// The file parameter is optional, so a request without an upload arrives here as null
		// instead of being rejected by Spring. Both null and an empty array fail with the
		// Server_File_Not_Uploaded message key.
		if (files == null || files.length == 0) {
			throw new AppException("Server_File_Not_Uploaded");
		}
		for (MultipartFile file :files) {
			String json = new String(file.getBytes(), Constant.UTF8);
			// The cast needs each file's top-level JSON to be an object; an array or a scalar at
			// the root throws ClassCastException.
			ObjectNode model = (ObjectNode) JSON.parseObject(json);
			List<Process> processes =  getJsonDataList(model, "processes", Process.class);
			List<ProcessDef> processDeves =  getJsonDataList(model, "processDeves", ProcessDef.class);
			List<ProcessProperty> processProperties =  getJsonDataList(model, "processProperties", ProcessProperty.class);
			List<Activity> activities =  getJsonDataList(model, "activities", Activity.class);
			List<Outcome> outcomes =  getJsonDataList(model, "outcomes", Outcome.class);
			// Each file is imported in its own call, so when a later file fails, the earlier files
			// in the same request have already been handed to the service.
			processService.importProcess(processes, processDeves, processProperties, activities, outcomes);
		}
		
	}

}
