/*
 * Exposes Language records over REST under the Language path with add, update, remove, get and a
 * paged query, each delegating to LanguageService with no state beyond that service. Remove loads
 * the language by id before handing the entity to the service, and query passes its JSON filter
 * both to the service and to the base-class getResponse.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.service.LanguageService;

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
 * 语言控制器
 */
@Api(tags = "语言")
@RestController
@RequestMapping("Language")
public class LanguageController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(LanguageController.class);

    /**
     * Field-injected by Spring and shared by every handler; it is the only collaborator.
     */
    @Autowired
    protected LanguageService languageService;


    /**
     * 新增语言
     * @param language
     * @return
     */
    @ApiOperation("新增语言")
    @PostMapping("add")
    public Language addLanguage(@RequestBody Language language) {
        return languageService.addLanguage(language);
    }

    /**
     * 修改语言
     * @param language
     * @return
     */
    @ApiOperation("修改语言")
    @PutMapping("update")
    public Language updateLanguage(@RequestBody Language language) {
        return languageService.updateLanguage(language);
    }

    /**
     * 删除语言
     * @param id
     */
    @ApiOperation("删除语言")
    @DeleteMapping("remove")
    public void removeLanguage(Long id) {
        // id is bound as an optional request parameter, so omitting it passes null to getLanguage;
        // the loaded entity, not the id, is what removeLanguage receives.
        Language language = languageService.getLanguage(id);
        languageService.removeLanguage(language);
    }

    /**
     * 获取语言
     * @param id
     * @return
     */
    @ApiOperation("获取语言")
    @GetMapping("get")
    public Language getLanguage(Long id) {
        // Same binding as remove: a plain Long taken from the query string, not from a path
        // segment or the body.
        return languageService.getLanguage(id);
    }

    /**
     * 根据条件查询语言
     * @param filter
     * @return
     */
    @NoLog
    @ApiOperation("根据条件查询语言")
    @PostMapping("query")
    public ResponseEntity<?> queryLanguage(@RequestBody ObjectNode filter){
        Page<Language> data = languageService.queryLanguage(filter);
        return getResponse(data, filter);
    }

}
