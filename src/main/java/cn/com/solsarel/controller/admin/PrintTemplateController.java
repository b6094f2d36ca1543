/*
 * Exposes HTTP endpoints under "PrintTemplate" for admin clients to add, change, delete, fetch and
 * page through print template records. Each handler passes its input straight to the injected
 * PrintTemplateService and returns its result unchanged. The paged query hands the page and the
 * original filter to the inherited getResponse, which builds the reply.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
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

@Api(tags = { "打印模板" })
@RestController
@RequestMapping("PrintTemplate")
public class PrintTemplateController extends AdminControllerBase {
  private static final Logger log = LoggerFactory.getLogger(PrintTemplateController.class);

  // Injected by Spring and protected, so subclasses can reach the same service instance.
  @Autowired
  protected PrintTemplateService printTemplateService;

  @ApiOperation("新增打印模板")
  @PostMapping("add")
  public PrintTemplate addPrintTemplate(@RequestBody PrintTemplate printTemplate) {
    // The request body is bound into a PrintTemplate by Spring and given to the service as is.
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
    // The template is loaded first and the loaded instance is what the service removes.
    PrintTemplate entity = printTemplateService.getPrintTemplate(id);
    printTemplateService.removePrintTemplate(entity);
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
    Page<PrintTemplate> data = printTemplateService.queryPrintTemplate(filter);
    // The filter is passed along with the page so getResponse can build the reply from both.
    return this.getResponse(data, filter);
  }
}
