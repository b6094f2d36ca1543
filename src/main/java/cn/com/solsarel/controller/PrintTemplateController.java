/*
 * Exposes print-template records over HTTP under the PrintTemplate path as add, update, remove,
 * get and a filtered paged query. Each handler passes straight through to the injected
 * PrintTemplateService and returns its result, and the controller adds no checks of its own.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.PrintTemplate;
import cn.com.solsarel.service.PrintTemplateService;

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

@Api(tags = "打印模板")
@RestController
@RequestMapping("PrintTemplate")
public class PrintTemplateController extends ControllerBase {

	private static final Logger log = LoggerFactory.getLogger(PrintTemplateController.class);

	@Autowired
	protected PrintTemplateService printTemplateService;

	@ApiOperation("新增打印模板")
	@PostMapping("add")
	public PrintTemplate addPrintTemplate(@RequestBody PrintTemplate printTemplate) {
		return printTemplateService.addPrintTemplate(printTemplate);
	}

	@ApiOperation("修改打印模板")
	@PutMapping("update")
	public PrintTemplate updatePrintTemplate(@RequestBody PrintTemplate printTemplate) {
		return printTemplateService.updatePrintTemplate(printTemplate);
	}

	@ApiOperation("删除打印模板")
	@DeleteMapping("remove")
	public void removePrintTemplate(Long id) {
		// The id arrives as a plain request parameter rather than in a JSON body, and the record
		// is loaded first so the service removes the loaded entity, not the raw id.
		PrintTemplate printTemplate = printTemplateService.getPrintTemplate(id);
		printTemplateService.removePrintTemplate(printTemplate);
	}

	@ApiOperation("获取打印模板")
	@GetMapping("get")
	public PrintTemplate getPrintTemplate(Long id) {
		return printTemplateService.getPrintTemplate(id);
	}

	@NoLog
	@ApiOperation("根据条件查询打印模板")
	@PostMapping("query")
	public ResponseEntity<?> queryPrintTemplate(@RequestBody ObjectNode filter) {
		// The same filter that drives the query is passed to getResponse along with the page, so
		// the base class builds the reply from both.
		Page<PrintTemplate> data = printTemplateService.queryPrintTemplate(filter);
		return getResponse(data, filter);
	}
}
