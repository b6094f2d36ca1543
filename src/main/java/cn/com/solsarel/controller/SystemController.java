/*
 * HTTP endpoints under System that move system data in and out as JSON. Export asks SystemService
 * for a SystemData built from the requested type names and returns its JSON text as a binary
 * download. Import reads each uploaded file as UTF-8 JSON and hands the parsed object to
 * SystemService, one file at a time.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.extension.SystemData;
import cn.com.solsarel.service.SystemService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = {"系统"})
@RestController
@RequestMapping("System")
public class SystemController extends AdminControllerBase {
	private static final Logger log = LoggerFactory.getLogger(SystemController.class);
	@Autowired
	protected SystemService systemService;

	// The body's "types" array picks which kinds of data are exported. The serialized SystemData
	// is sent as file content with a generic octet-stream type, so clients get a download rather
	// than a JSON reply.
	@NoLog
	@ApiOperation("导出系统数据文件")
	@PostMapping("exportFile")
	public ResponseEntity<?> exportFile(@RequestBody ObjectNode model) {
		List<String> types = getJsonDataList(model, "types", String.class);
		SystemData data = systemService.getSystemData(types);
		return getFileResponse(MediaType.APPLICATION_OCTET_STREAM, JSON.toJSONString(data));
	}

	@NoLog
	@ApiOperation("导入系统数据文件")
	@PostMapping("importFile")
	public void importFile(@RequestParam("file") MultipartFile[] files) throws IOException, AppException {
		// An absent or empty upload fails with the message key Server_File_Not_Uploaded before the
		// service is ever called.
		if (files == null || files.length == 0) {
			throw new AppException("Server_File_Not_Uploaded");
		}
		// Files are handled in the order received, each with its own service call. If a later file
		// throws, the loop stops, but the files before it have already been passed to the service.
		for (MultipartFile file : files) {
			String json = new String(file.getBytes(), Constant.UTF8);
			// If the parsed node is not an ObjectNode, this cast throws ClassCastException.
			ObjectNode model = (ObjectNode)JSON.parseObject(json);
			systemService.importSystemData(model);
		}
	}
}
