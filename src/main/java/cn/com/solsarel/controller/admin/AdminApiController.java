/*
 * Lists the request paths of the application's own admin endpoints, read live from Spring MVC's
 * handler mapping rather than from storage. A mapped handler is kept only when its controller
 * extends AdminControllerBase and its method carries neither AllowAnonymous nor Public. Its path
 * patterns become AdminApi entries with sequential ids. The list is then narrowed by an optional
 * case-insensitive keyword and cut to the requested page.
 */
package cn.com.solsarel.controller.admin;

import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.attribute.Public;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.model.ListData;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.model.extension.AdminApi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 管理接口(AdminApi)控制器
 *
 */
@Api(tags = "管理接口控制器")
@RestController
@RequestMapping("AdminApi")
public class AdminApiController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(AdminApiController.class);

    @NoLog
    @ApiOperation("查询管理接口")
    @PostMapping("query")
    public ListData<AdminApi> QueryApi(@RequestBody ObjectNode filter) {
        List<AdminApi> apis = new ArrayList<>();
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = SpringUtils.getBean(RequestMappingHandlerMapping.class)
                .getHandlerMethods();

        for (Map.Entry<RequestMappingInfo, HandlerMethod> infoEntry : handlerMethods.entrySet()) {
            HandlerMethod handlerMethod = infoEntry.getValue();
            // 排除匿名访问的的接口
            if (handlerMethod.hasMethodAnnotation(AllowAnonymous.class)) {
                continue;
            }
            // 排除非管理接口
            if (!AdminControllerBase.class.isAssignableFrom(handlerMethod.getBeanType())) {
                continue;
            }
            // 排除公有接口
            if (handlerMethod.hasMethodAnnotation(Public.class)) {
                continue;
            }
            // 排除所匹配的接口为空
            if (infoEntry.getKey().getPatternsCondition() == null) {
                continue;
            }
            // A handler can map several patterns. A pattern already in the list is skipped, so
            // each path appears once and ids run 1, 2, 3 in the order new patterns are met.
            Set<String> patterns = infoEntry.getKey().getPatternsCondition().getPatterns();
            for (String pattern : patterns) {
                if(apis.stream().noneMatch(x -> x.getApi().equals(pattern))) {
                    AdminApi adminApi = new AdminApi();
                    adminApi.setId((long) (apis.size() + 1));
                    adminApi.setApi(pattern);
                    apis.add(adminApi);
                }
            }
        }
        apis = apis.stream().distinct().collect(Collectors.toList());
        // A missing api_c field gives an empty keyword and no filtering. Otherwise a keyword such
        // as "activity" keeps /Activity/add, because both sides are lower-cased. Ids keep their
        // pre-filter values, so filtered results may show gaps such as 2, 5, 9.
        String keyword = Optional.ofNullable(filter.get("api_c")).map(JsonNode::asText).orElse("");
        if (StringUtils.isNotEmpty(keyword))
            apis = apis.stream().filter(x -> x.getApi().toLowerCase().contains(keyword.toLowerCase()))
                    .collect(Collectors.toList());
        Pageable pages = this.getPages(filter);
        // Total is taken after the keyword filter but before paging, so it counts every match.
        // With a page size of 10 and an offset of 20, skip and limit return matches 21 to 30.
        int total = apis.size();
        apis = apis.stream().skip(pages.getOffset()).limit(pages.getPageSize()).collect(Collectors.toList());
        return new ListData<>(total, apis);
    }
}
