/*
 * Serves the multilingual text table: plain CRUD and paged query through I18nTextService, a bulk
 * save, an edit view, and an anonymous dump of every text for every enabled language. The edit
 * view joins the texts already stored for one I18nType and category with codes generated from the
 * live system, namely model classes, enum constants, dictionaries, permissions and data views, so
 * entries that were never saved still show up, most with a default Text1. Codes are built as a
 * prefix, source codes and suffixes joined by underscores, and a stored row is matched only when
 * its code equals the generated string exactly. The getAll endpoint reads the repositories
 * directly and picks one of five text columns per language.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.model.entity.DictType;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.entity.ViewColumn;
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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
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
 * 多语言文本控制器
 */
@Api(tags = "多语言文本")
@RestController
@RequestMapping("I18nText")
public class I18nTextController extends ControllerBase {

    private static final Logger log = LoggerFactory.getLogger(I18nTextController.class);

    @Autowired
    protected I18nTextService i18nTextService;
    /**
     * These repositories are used directly by queryForEdit and GetAll to read source data,
     * bypassing the service layer.
     */
    @Autowired
    protected I18nTextRepository i18nTextRepository;
    @Autowired
    protected DictTypeRepository dictTypeRepository;
    @Autowired
    protected PermissionRepository permissionRepository;
    @Autowired
    protected DataViewRepository dataViewRepository;
    @Autowired
    protected LanguageRepository languageRepository;

    /**
     * 新增多语言文本
     * @param i18nText
     * @return
     */
    @ApiOperation("新增多语言文本")
    @PostMapping("add")
    public I18nText addI18nText(@RequestBody I18nText i18nText) {
        return i18nTextService.addI18nText(i18nText);
    }

    /**
     * 修改多语言文本
     * @param i18nText
     * @return
     */
    @ApiOperation("修改多语言文本")
    @PutMapping("update")
    public I18nText updateI18nText(@RequestBody I18nText i18nText) {
        return i18nTextService.updateI18nText(i18nText);
    }

    /**
     * 删除多语言文本
     * @param id
     */
    @ApiOperation("删除多语言文本")
    @DeleteMapping("remove")
    public void removeI18nText(Long id) {
        I18nText i18nText = i18nTextService.getI18nText(id);
        i18nTextService.removeI18nText(i18nText);
    }

    /**
     * 获取多语言文本
     * @param id
     * @return
     */
    @ApiOperation("获取多语言文本")
    @GetMapping("get")
    public I18nText getI18nText(Long id) {
        return i18nTextService.getI18nText(id);
    }

    /**
     * 根据条件查询多语言文本
     * @param filter
     * @return
     */
    @NoLog
    @ApiOperation("根据条件查询多语言文本")
    @PostMapping("query")
    public ResponseEntity<?> queryI18nText(@RequestBody ObjectNode filter){
        Page<I18nText> data = i18nTextService.queryI18nText(filter);
        return getResponse(data, filter);
    }

    /**
     * 保存多语言文本
     * @param model
     */
    @ApiOperation("保存多语言文本")
    @PostMapping("save")
    public void saveI18nText(@RequestBody ObjectNode model){
        // The body is expected to carry i18nType, category and a data array; the three values are
        // read through the base-class JSON helpers and passed to the service in one call.
        I18nType i18nType = getJsonData(model, "i18nType", I18nType.class);
        String category = getJsonData(model, "category");
        List<I18nText> data = getJsonDataList(model, "data", I18nText.class);
        i18nTextService.saveI18nText(i18nType, category, data);
    }

    /**
     * 查询多语言文本
     * @param i18nType
     * @return
     */
    @ApiOperation("查询多语言文本")
    @GetMapping("queryForEdit")
    public List<I18nText> queryI18nTextForEdit(I18nType i18nType, String category){
        // Loads what is already stored for this type and category; every branch below looks codes
        // up in this list and only creates a fresh, unsaved I18nText when no stored row matches.
        List<I18nText> i18nTexts = i18nTextService.queryI18nTextForEdit(i18nType, category);
        List<I18nText> result = new ArrayList<>();
        // Model entries ignore category and cover every class from Config.getTypes; for a class
        // named Order the code is Model_Order and the default Text1 is its ApiModel value, left
        // unset when the class has no ApiModel.
        if(i18nType == I18nType.Model){
            for(Class<?> type : Config.getTypes()){
                String code = "Model_" + type.getSimpleName();
                // Linear search per code, so the cost grows with stored rows times generated
                // codes; findFirst keeps the first row if the same code was stored twice.
                I18nText i18nText = i18nTexts.stream().filter(x->x.getCode().equals(code)).findFirst().orElse(null);
                if(i18nText == null){
                    ApiModel apiModel = type.getAnnotation(ApiModel.class);
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                    if(apiModel != null)  i18nText.setText1(apiModel.value());
                }
                result.add(i18nText);
            }
        }else if(i18nType == I18nType.Enum){
            // Only the enum whose simple name equals category is expanded, one entry per constant;
            // a category naming no enum yields an empty list for this branch.
            for(Class<?> type: Config.getEnums().stream().filter(x->x.getSimpleName().equals(category)).collect(Collectors.toList())){
                for(Object enumConstant: type.getEnumConstants()){
                    String key = ((Enum<?>)enumConstant).name();
                    String code = "Enum_" + type.getSimpleName() + "_" + key;
                    I18nText i18nText = i18nTexts.stream().filter(x->x.getCode().equals(code)).findFirst().orElse(null);
                    if(i18nText == null){
                        // The default Text1 comes from the ApiModel on the enum class, not on the
                        // constant, so every constant of one enum starts with the same text.
                        ApiModel apiModel = type.getAnnotation(ApiModel.class);
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code);
                        if(apiModel != null)  i18nText.setText1(apiModel.value());
                    }
                    result.add(i18nText);
                }
            }
        }else if(i18nType == I18nType.Dict){
            // Dictionary types are found by example with code set to category; for type Sex and
            // dict code 1 the code becomes Dict_Sex_1, defaulting to the dict's name.
            for(DictType dictType : dictTypeRepository.findAll(Example.of(new DictType(true).setCode(category)))) {
                // Dicts whose code is null or empty are skipped, since the dict code is part of
                // the key.
                for (Dict dict : dictType.getDictEntitiesOfType().stream().filter(x -> !StringUtils.isEmpty(x.getCode())).collect(Collectors.toList())) {
                    String code = "Dict_" + dictType.getCode() + "_" + dict.getCode();
                    I18nText i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                    if (i18nText == null) {
                        i18nText = new I18nText();
                        i18nText.setI18nType(i18nType);
                        i18nText.setCode(code);
                        i18nText.setText1(dict.getName());
                    }
                    result.add(i18nText);
                }
            }
        }else if(i18nType == I18nType.Permission) {
            // Permission_home and its _SubName entry are always listed first and, unlike the
            // entries built in the loop below, get no default Text1.
            String code = "Permission_home";
            I18nText i18nText = i18nTexts.stream().filter(x->x.getCode().equals(code)).findFirst().orElse(null);
            if (i18nText == null) {
                i18nText = new I18nText();
                i18nText.setI18nType(i18nType);
                i18nText.setCode(code);
            }
            result.add(i18nText);

            String code1 = "Permission_home_SubName";
            I18nText i18nText1 = i18nTexts.stream().filter(x->x.getCode().equals(code1)).findFirst().orElse(null);
            if (i18nText1 == null) {
                i18nText1 = new I18nText();
                i18nText1.setI18nType(i18nType);
                i18nText1.setCode(code1);
            }
            result.add(i18nText1);

            // All permissions are loaded, and those with an empty url are dropped because the url
            // is the key; a url of a/b gives Permission_a/b for the name and
            // Permission_a/b_SubName for the sub name.
            for (Permission permission : permissionRepository.findAll().stream().filter(x -> !StringUtils.isEmpty(x.getUrl())).collect(Collectors.toList())) {
                String code2 = "Permission_" + permission.getUrl();
                I18nText i18nText2 = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                if (i18nText2 == null) {
                    i18nText2 = new I18nText();
                    i18nText2.setI18nType(i18nType);
                    i18nText2.setCode(code2);
                    i18nText2.setText1(permission.getName());
                }
                result.add(i18nText2);

                String code3 = "Permission_" + permission.getUrl() + "_SubName";
                I18nText i18nText3 = i18nTexts.stream().filter(x -> x.getCode().equals(code3)).findFirst().orElse(null);
                if (i18nText3 == null) {
                    i18nText3 = new I18nText();
                    i18nText3.setI18nType(i18nType);
                    i18nText3.setCode(code3);
                    i18nText3.setText1(permission.getSubName());
                }
                result.add(i18nText3);
            }
        }else if(i18nType == I18nType.DataView) {
            // Each data view matching category yields a name entry, a description entry under the
            // _$Desc suffix, then its columns and filters, all prefixed DataView_ plus the view
            // code.
            for (DataView dataView : dataViewRepository.findAll(Example.of(new DataView(true).setCode(category)))) {
                String code = "DataView_" + dataView.getCode();
                I18nText i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                    i18nText.setText1(dataView.getName());
                }
                result.add(i18nText);

                String code1 = "DataView_" + dataView.getCode() + "_$Desc";
                I18nText i18nText1 = i18nTexts.stream().filter(x -> x.getCode().equals(code1)).findFirst().orElse(null);
                if (i18nText1 == null) {
                    i18nText1 = new I18nText();
                    i18nText1.setI18nType(i18nType);
                    i18nText1.setCode(code1);
                    i18nText1.setText1(dataView.getDescription());
                }
                result.add(i18nText1);

                // Only view columns whose userId is null are listed; columns carrying a userId get
                // no entry.
                for (ViewColumn viewColumn : dataView.getViewColumnEntities().stream().filter(x->x.getUserId() == null).collect(Collectors.toList())) {
                    String code2 = "DataView_" + dataView.getCode() + "_" + viewColumn.getCode();
                    I18nText i18nText2 = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                    if (i18nText2 == null) {
                        i18nText2 = new I18nText();
                        i18nText2.setI18nType(i18nType);
                        i18nText2.setCode(code2);
                        i18nText2.setText1(viewColumn.getName());
                    }
                    result.add(i18nText2);
                }

                for (FilterColumn filterColumn: dataView.getFilterColumnEntities()) {
                    // The operator is part of the key, so one filter column code used with two
                    // operators produces two separate entries, for example DataView_V_Filter_c_
                    // followed by each operator's string form.
                    String code2 = "DataView_" + dataView.getCode() + "_Filter_" + filterColumn.getCode() + "_" + filterColumn.getOperator();
                    I18nText i18nText2 = i18nTexts.stream().filter(x -> x.getCode().equals(code2)).findFirst().orElse(null);
                    if (i18nText2 == null) {
                        i18nText2 = new I18nText();
                        i18nText2.setI18nType(i18nType);
                        i18nText2.setCode(code2);
                        i18nText2.setText1(filterColumn.getName());
                    }
                    result.add(i18nText2);
                }
            }
        }else if(i18nType == I18nType.Front || i18nType == I18nType.Server){
            // Front and Server texts have no source to generate from, so only stored codes are
            // listed, one entry per distinct code in stored order.
            for(String code: i18nTexts.stream().map(x->x.getCode()).distinct().collect(Collectors.toList())) {
                I18nText i18nText = i18nTexts.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
                if (i18nText == null) {
                    i18nText = new I18nText();
                    i18nText.setI18nType(i18nType);
                    i18nText.setCode(code);
                }
                result.add(i18nText);
            }
        }
        // Any other I18nType falls through every branch and returns an empty list.
        return result;
    }

    /**
     * Reachable without login, as both annotations open it to anonymous callers; it returns an
     * object keyed by language code, each value holding name and a text map of code to
     * translation.
     */
    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @ApiOperation("获取全部多语言文本")
    @GetMapping("getAll")
    public ObjectNode GetAll(){
        ObjectNode i18ns = JSON.createObjectNode();
        // Disabled languages are excluded; a null isDisabled counts as enabled.
        List<Language> languages = languageRepository.findAll((root, query, cb) -> {
            return cb.or(cb.isNull(root.get("isDisabled")),cb.isFalse(root.get("isDisabled")));
        });
        // All texts are loaded once and reused for every language instead of querying per
        // language.
        List<I18nText> i18nTexts = i18nTextRepository.findAll();
        for(Language language : languages){
            ObjectNode i18n = JSON.createObjectNode();
            i18n.put("name",language.getName());
            ObjectNode text = JSON.createObjectNode();
            for(I18nText i18nText : i18nTexts){
                // orderNo picks the column, 1 reading Text1 up to 5 reading Text5, so a language
                // with orderNo 2 gets text.Model_Order = Text2; any other orderNo matches no case
                // and leaves its text map empty.
                switch(language.getOrderNo())
                {
                    case 1:
                        // A repeated code overwrites the earlier value in the map, so the last
                        // stored row wins.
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
            // Two languages sharing a code would overwrite each other here, the later one in query
            // order winning.
            i18ns.set(language.getCode(), i18n);
        }
        return  i18ns;
    }
}
