/*
 * Returns the items of one named enum as id and name pairs, where the name is resolved in three
 * steps. Each constant's id is its name(), and the display name starts as that same name. An
 * ApiModelProperty value on the constant's field replaces it if present, and a description stored
 * through EnumDescriptionService for the same enum type and item replaces it again. An unknown
 * enum type raises AppException.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.EnumDescription;
import cn.com.solsarel.service.EnumDescriptionService;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 枚举
 */
@Api(tags = "枚举")
@RestController
@RequestMapping("Enum")
public class EnumController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(EnumController.class);

    @Autowired
    protected EnumDescriptionService enumDescriptionService;

    /**
     * 查询枚举字典
     * @param enumType 枚举类型
     * @return ArrayNode
     */
    @NoLog
    @ApiOperation(value = "查询枚举字典")
    @GetMapping("queryEnumItem")
    public ArrayNode queryEnumItem(String enumType){
        Enum[] values = Utility.queryEnum(enumType);
        // A null result from Utility.queryEnum is treated as an unknown type and reported with the
        // requested name.
        if(values == null){
            throw new AppException("Server_Enum_Not_Exist", enumType);
        }

        ArrayNode result = JSON.createArrayNode();
        for (Enum value : values){
            ObjectNode model = JSON.createObjectNode();
            model.put("id", value.name());

            String name = value.name();
            ApiModelProperty annotation = null;

            try {
                // Enum constants are public static fields named after the constant, so
                // getField(name) reaches the field that carries the annotation; if it is not
                // found, the annotation stays null and the name is kept.
                annotation = value.getClass().getField(value.name()).getAnnotation(ApiModelProperty.class);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            if (annotation != null) {
                name = annotation.value();
            }

            // A stored description is looked up per item and takes precedence over the annotation;
            // e.g. a constant annotated "X" with stored description "Y" is returned with name "Y".
            Optional<EnumDescription> enumDescription = enumDescriptionService.findOne(enumType, value.name());
            if (enumDescription.isPresent()) {
                name = enumDescription.get().getDescription();
            }
            model.put("name", name);
            result.add(model);
        }

        return result;
    }
}
