/*
 * Serves admin endpoints for translated texts (I18nText). Each record pairs a code with up to five
 * text columns, one per language. Plain create, read, update, delete and query calls delegate to
 * I18nTextService. queryForEdit builds the list of codes that a given I18nType requires from
 * entity classes, enums, dictionaries, permissions or data views, and fills each code with its
 * stored record or an unsaved default. getAll assembles every enabled language's code-to-text map.
 * That result is cached under the key getAll, and each write endpoint evicts it so the next read
 * rebuilds it from the database.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.DictType;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.enums.I18nType;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.DictTypeRepository;
import cn.com.solsarel.repository.I18nTextRepository;
import cn.com.solsarel.repository.LanguageRepository;
import cn.com.solsarel.repository.PermissionRepository;
import cn.com.solsarel.service.I18nTextService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 多语言文本 前端控制器
 */
@Api(tags = "多语言文本")
@CacheConfig(cacheNames = "I18nText")
@RestController
@RequestMapping("I18nText")
public class I18nTextController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(I18nTextController.class);

    @Autowired
    protected I18nTextService i18nTextService;
    @Autowired
    protected I18nTextRepository i18nTextRepository;
    /**
     * These repositories are read directly by queryI18nTextForEdit and getAll to list the source
     * rows that need translations and the languages to publish.
     */
    @Autowired
    protected DictTypeRepository dictTypeRepository;
    @Autowired
    protected PermissionRepository permissionRepository;
    @Autowired
    protected DataViewRepository dataViewRepository;
    @Autowired
    protected LanguageRepository languageRepository;

    /**
     * Every write endpoint evicts the cache entry that getAll fills. This keeps a stale
     * translation map from being served after a change.
     */
    @CacheEvict(key = "'getAll'")
    @ApiOperation("新增多语言文本")
    @PostMapping("add")
    public I18nText addI18nText(@RequestBody I18nText i18nText) {
        return i18nTextService.addI18nText(i18nText);
    }

    @CacheEvict(key = "'getAll'")
    @ApiOperation("修改多语言文本")
    @PutMapping("update")
    public I18nText updateI18nText(@RequestBody I18nText i18nText) {
        return i18nTextService.updateI18nText(i18nText);
    }

    @CacheEvict(key = "'getAll'")
    @ApiOperation("删除多语言文本")
    @DeleteMapping("remove")
    public void removeI18nText(Long id) {
        // The record is loaded first because the service's remove method takes an entity rather
        // than an id.
        var entity = i18nTextService.getI18nText(id);
        i18nTextService.removeI18nText(entity);
    }

    @ApiOperation("获取多语言文本")
    @GetMapping("get")
    public I18nText getI18nText(Long id) {
        return i18nTextService.getI18nText(id);
    }

    @NoLog
    @ApiOperation(value = "根据条件查询多语言文本")
    @PostMapping("query")
    public ResponseEntity<?> queryI18nText(@RequestBody ObjectNode filter) {
        var data = i18nTextService.queryI18nText(filter);
        return getResponse(data, filter);
    }

    @CacheEvict(key = "'getAll'")
    @ApiOperation("保存多语言文本")
    @PostMapping("save")
    public void saveI18nText(@RequestBody ObjectNode model) {
        var i18nType = getJsonData(model, "i18nType", I18nType.class);
        var category = getJsonData(model, "category");
        var data = getJsonDataList(model, "data", I18nText.class);
        i18nTextService.saveI18nText(i18nType, category, data);
    }

    @ApiOperation("查询多语言文本")
    @GetMapping("queryForEdit")
    public List<I18nText> queryI18nTextForEdit(I18nType i18nType, String category) {
        // These stored records are the only existing translations considered. Every branch below
        // matches against them by exact code.
        var i18nTexts = i18nTextService.queryI18nTextForEdit(i18nType, category);
        var result = new ArrayList<I18nText>();
        // The Model branch ignores category and walks every entity type from entityInst, sorted by
        // simple name. For example, a class named User yields the code Model_User.
        if (i18nType == I18nType.Model) {
            for (var type : entityInst.getTypes().stream().sorted(Comparator.comparing(Class::getSimpleName)).collect(Collectors.toList())) {
                var code = "Model_" + type.getSimpleName();
                // If several stored records share a code, findFirst keeps the first one in the
                // service's order.
                var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                if (i18nText == null) {
                    // When a type has no ApiModel annotation, the placeholder is left with an
                    // empty text1.
                    var apiModel = type.getAnnotation(ApiModel.class);
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                    if (apiModel != null) {
                        i18nText.setText1(apiModel.value());
                    }
                }
                result.add(i18nText);
            }
        } else if (i18nType == I18nType.Enum) {
            // Only enums whose simple name equals category are kept, so a null or unmatched
            // category gives an empty list.
            for (var type : Config.getEnums().stream().filter(x -> x.getSimpleName().equals(category)).sorted(Comparator.comparing(Class::getSimpleName)).collect(Collectors.toList())) {
                for (var key : type.getEnumConstants()) {
                    // The constant is concatenated through its toString. For example, constant
                    // Model of enum I18nType gives Enum_I18nType_Model.
                    var code = "Enum_" + type.getSimpleName() + "_" + key;
                    var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                    if (i18nText == null) {
                        // The default text comes from the enum type's ApiModel annotation, so
                        // every constant of one enum gets the same text1.
                        var apiModel = type.getAnnotation(ApiModel.class);
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code);
                        if (apiModel != null) {
                            i18nText.setText1(apiModel.value());
                        }
                    }
                    result.add(i18nText);
                }
            }
        } else if (i18nType == I18nType.Dict) {
            // Dictionary types are found by example with code set to category and are ordered by
            // orderNo. Each entry becomes Dict_<typeCode>_<entryCode>, with the entry's name as
            // the default text.
            for (var dictType : dictTypeRepository.findAll(Example.of(new DictType(true).setCode(category))).stream().sorted(Comparator.comparing(DictType::getOrderNo)).collect(Collectors.toList())) {
                // Entries with an empty code are skipped, because the code forms part of the
                // translation key.
                for (var dict : dictType.getDictEntitiesOfType().stream().filter(x -> !StringUtils.isEmpty(x.getCode())).collect(Collectors.toList())) {
                    var code = "Dict_" + dictType.getCode() + "_" + dict.getCode();
                    var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                    if (i18nText == null) {
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code);
                        i18nText.setText1(dict.getName());
                    }
                    result.add(i18nText);
                }
            }
        } else if (i18nType == I18nType.Permission) {
            // The Permission branch ignores category. It always starts with two fixed codes that
            // have no default text, Permission_home and Permission_home_SubName.
            String code = "Permission_home";
            var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
            if (i18nText == null) {
                i18nText = new I18nText();
                i18nText.setI18nType(i18nType);
                i18nText.setCode(code);
            }
            result.add(i18nText);

            String code1 = "Permission_home_SubName";
            i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code1)).findFirst().orElse(null);
            if (i18nText == null) {
                i18nText = new I18nText();
                i18nText.setI18nType(i18nType);
                i18nText.setCode(code1);
            }
            result.add(i18nText);

            // Permissions without a url are dropped and the rest are ordered by orderNo. Each one
            // produces two rows, Permission_<url> defaulting to its name and
            // Permission_<url>_SubName defaulting to its subName.
            for (var permission : permissionRepository.findAll().stream().filter(x -> !StringUtils.isEmpty(x.getUrl())).sorted(Comparator.comparing(Permission::getOrderNo)).collect(Collectors.toList())) {
                String code2 = "Permission_" + permission.getUrl();
                i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code2);
                    i18nText.setText1(permission.getName());
                }
                result.add(i18nText);

                String code3 = "Permission_" + permission.getUrl() + "_SubName";
                i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code3)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code3);
                    i18nText.setText1(permission.getSubName());
                }
                result.add(i18nText);
            }
        } else if (i18nType == I18nType.DataView) {
            // Data views are matched by example with code set to category and sorted by code. For
            // each view, the rows come in this order: its name, its description under the $Desc
            // suffix, its columns, and its filters.
            for (var dataView : dataViewRepository.findAll(Example.of(new DataView(true).setCode(category))).stream().sorted(Comparator.comparing(DataView::getCode)).collect(Collectors.toList())) {
                var code = "DataView_" + dataView.getCode();
                var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                    i18nText.setText1(dataView.getName());
                }
                result.add(i18nText);

                String code1 = "DataView_" + dataView.getCode() + "_$Desc";
                i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code1)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code1);
                    i18nText.setText1(dataView.getDescription());
                }
                result.add(i18nText);

                // Only view columns with a null userId are included; columns with a userId set are
                // skipped.
                for (var viewColumn : dataView.getViewColumnEntities().stream().filter(x -> x.getUserId() == null).collect(Collectors.toList())) {
                    String code2 = "DataView_" + dataView.getCode() + "_" + viewColumn.getCode();
                    i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                    if (i18nText == null) {
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code2);
                        i18nText.setText1(viewColumn.getName());
                    }
                    result.add(i18nText);
                }

                for (var filterColumn : dataView.getFilterColumnEntities()) {
                    // The operator is part of the code, so one column filtered with two operators
                    // needs two translations. For example, view V, column age and operator Gt give
                    // DataView_V_Filter_age_Gt.
                    String code2 = "DataView_" + dataView.getCode() + "_Filter_" + filterColumn.getCode() + "_" + filterColumn.getOperator();
                    i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                    if (i18nText == null) {
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code2);
                        i18nText.setText1(filterColumn.getName());
                    }
                    result.add(i18nText);
                }
            }
        }  else if (i18nType == I18nType.Front || i18nType == I18nType.Server) {
            // Front and Server have no source table, so the rows are just the stored codes, one
            // per distinct code, keeping the first record of each.
            for (var code : i18nTexts.stream().map(x -> x.getCode()).distinct().collect(Collectors.toList())) {
                var i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                }
                result.add(i18nText);
            }
        }
        // Any other type matches no branch and returns an empty list.
        return result;
    }

    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @Cacheable(key = "'getAll'")
    @ApiOperation("获取全部多语言文本")
    @GetMapping("getAll")
    public ObjectNode getAll() {
        var i18ns = JSON.createObjectNode();
        // Only languages whose isDisabled is null or false are included. The intersection cast
        // makes the lambda Specification serializable.
        var languages = languageRepository.findAll((Specification<Language> & Serializable) (root, query, cb) -> cb.or(cb.isNull(root.get("isDisabled")), cb.isFalse(root.get("isDisabled"))));
        var i18nTexts = i18nTextRepository.findAll();
        for (var language : languages) {
            var i18n = JSON.createObjectNode();
            i18n.put("name", language.getName());
            var text = JSON.createObjectNode();
            for (var i18nText : i18nTexts) {
                // A language's orderNo selects the text column, so a language with orderNo 2 reads
                // text2. Any other orderNo leaves its text object empty.
                switch (language.getOrderNo()) {
                    case 1:
                        // If two stored records share a code, the later one overwrites the
                        // earlier, and a null text is stored as JSON null.
                        text.put(i18nText.getCode(), i18nText.getText1());
                        break;
                    case 2:
                        text.put(i18nText.getCode(), i18nText.getText2());
                        break;
                    case 3:
                        text.put(i18nText.getCode(), i18nText.getText3());
                        break;
                    case 4:
                        text.put(i18nText.getCode(), i18nText.getText4());
                        break;
                    case 5:
                        text.put(i18nText.getCode(), i18nText.getText5());
                        break;
                }
            }
            i18n.set("text", text);
            // Languages that share a code overwrite each other, and the last one processed wins.
            i18ns.set(language.getCode(), i18n);
        }
        return i18ns;
    }
}
