/*
 * Exposes REST endpoints under the MailTemplate path for creating, updating, deleting, fetching
 * and querying mail templates, each forwarding to the injected MailTemplateService. Add and update
 * bind the whole JSON body to a MailTemplate entity. Get and remove take the id as a request
 * parameter. Query takes a free-form JSON filter and wraps the resulting page with the base class
 * helper.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.MailTemplate;
import cn.com.solsarel.service.MailTemplateService;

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

/**
 * 邮件模板
 */
@Api(tags = "邮件模板")
@RestController
@RequestMapping("MailTemplate")
public class MailTemplateController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(MailTemplateController.class);

    /**
     * Field-injected; apart from this service reference the controller holds no state of its own,
     * so every handler is a thin pass-through.
     */
    @Autowired
    protected MailTemplateService mailTemplateService;

    /**
     * 新增邮件模板。
     */
    @ApiOperation("新增邮件模板")
    @PostMapping("add")
    public MailTemplate addMailTemplate(@RequestBody MailTemplate mailTemplate) {
        return mailTemplateService.addMailTemplate(mailTemplate);
    }

    /**
     * 修改邮件模板。
     */
    @ApiOperation("修改邮件模板")
    @PutMapping("update")
    public MailTemplate updateMailTemplate(@RequestBody MailTemplate mailTemplate) {
        return mailTemplateService.updateMailTemplate(mailTemplate);
    }

    /**
     * 删除邮件模板。
     */
    @ApiOperation("删除邮件模板")
    @DeleteMapping("remove")
    public void removeMailTemplate(Long id) {
        // The id comes from a plain request parameter, not the body. The template is loaded first
        // because the service's removal works on the entity rather than on the id.
        MailTemplate mailTemplate = mailTemplateService.getMailTemplate(id);
        mailTemplateService.removeMailTemplate(mailTemplate);
    }

    /**
     * 获取邮件模板。
     */
    @ApiOperation("获取邮件模板")
    @GetMapping("get")
    public MailTemplate getMailTemplate(Long id) {
        return mailTemplateService.getMailTemplate(id);
    }

    /**
     * 根据条件查询邮件模板。
     */
    @NoLog
    @ApiOperation("根据条件查询邮件模板")
    @PostMapping("query")
    public ResponseEntity<?> queryMailTemplate(@RequestBody ObjectNode filter) {
        // The same filter node is given to the service for the query and then to getResponse, so
        // the response is built from both the page and the original request filter.
        Page<MailTemplate> data = mailTemplateService.queryMailTemplate(filter);

        return getResponse(data, filter);
    }
}
