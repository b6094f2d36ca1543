/*
 * Publishes admin REST endpoints under the Language path to add, update, remove, fetch and query
 * language records. Each handler forwards its input to LanguageService and returns the service's
 * result unchanged. The query handler passes the service data and the request filter to the
 * inherited getResponse. It is also marked Public and NoLog, unlike the other handlers here.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.attribute.Public;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.service.LanguageService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 语言 前端控制器
 */
@Api(tags = "语言")
@RestController
@RequestMapping("Language")
public class LanguageController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(LanguageController.class);

    /**
     * Injected by Spring; this is the only dependency, and all five handlers go through it.
     */
    @Autowired
    protected LanguageService languageService;

    @ApiOperation("新增语言")
    @PostMapping("add")
    public Language addLanguage(@RequestBody Language language) {
        return languageService.addLanguage(language);
    }

    @ApiOperation("修改语言")
    @PutMapping("update")
    public Language updateLanguage(@RequestBody Language language) {
        return languageService.updateLanguage(language);
    }

    @ApiOperation("删除语言")
    @DeleteMapping("remove")
    public void removeLanguage(Long id) {
        // removeLanguage expects an entity, so the language is fetched by id first and that result
        // is handed over for removal.
        var entity = languageService.getLanguage(id);
        languageService.removeLanguage(entity);
    }

    @ApiOperation("获取语言")
    @GetMapping("get")
    public Language getLanguage(Long id) {
        return languageService.getLanguage(id);
    }

    @Public
    @NoLog
    @ApiOperation(value = "根据条件查询语言")
    @PostMapping("query")
    public ResponseEntity<?> queryLanguage(@RequestBody ObjectNode filter) {
        var data = languageService.queryLanguage(filter);
        return getResponse(data, filter);
    }
}
