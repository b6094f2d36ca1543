/*
 * Lists the items of one enum type, looked up by name through Config.getEnum, as paged EnumItem
 * records. Utility.getEnumDictionary supplies the key and value pairs, and an optional keyword
 * narrows them. Each remaining pair becomes an EnumItem tagged with the requested type before
 * in-memory paging.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.model.EnumItem;
import cn.com.solsarel.common.utils.Utility;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 枚举项目
 */
@Api(tags = "枚举项目")
@RestController
@RequestMapping("EnumItem")
public class EnumItemController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(EnumItemController.class);

    /**
     * 查询枚举项目
     * @param filter filter
     * @return ResponseEntity
     */
    @ApiOperation(value = "根据条件查询枚举实体")
    @NoLog
    @PostMapping("query")
    public ResponseEntity<?> queryEntity(@RequestBody ObjectNode filter) {
        String keyword = getJsonData(filter, "keyword");
        String enumType = getJsonData(filter, "enumType");

        Class<?> type = Config.getEnum(enumType);
        // When no enum class is found for the name, ApplicationException reports the requested
        // type.
        if(type == null){
            throw new ApplicationException("枚举类型 " + enumType + " 不存在！");
        }

        Map<String, String> items = Utility.getEnumDictionary(type);

        if (!StringUtils.isEmpty(keyword)) {
            // The keyword is a case-sensitive substring of key or value; collecting into a
            // LinkedHashMap keeps the dictionary's iteration order for paging, and the merge
            // function only satisfies toMap, since keys from a map are already unique.
            items = items.entrySet().stream().filter(x -> x.getKey().contains(keyword) || x.getValue().contains(keyword)).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));
        }

        Pageable pages = getPages(filter);

        // The enumType is copied onto each item so every page row carries its type.
        List<EnumItem> entities = items.entrySet().stream().map(x -> new EnumItem(enumType, x.getKey(), x.getValue())).collect(Collectors.toList());
        Page<EnumItem> data = listToPage(entities, pages);
        return getResponse(data, filter);
    }
}
