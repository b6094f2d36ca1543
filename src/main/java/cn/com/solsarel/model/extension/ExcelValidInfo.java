/*
 * Validation result for one imported Excel row: column indexes by header and by property, and
 * error lists per key.
 */
package cn.com.solsarel.model.extension;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * @title: Excel导入校验信息
 */
@ApiModel("Excel导入校验信息")
@Data
public class ExcelValidInfo {

    @ApiModelProperty("行号")
    private int row;

    @ApiModelProperty("表头列号")
    private Map<String, Integer> header;

    @ApiModelProperty("属性列号")
    private Map<String, Integer> columns;

    @ApiModelProperty("错误信息")
    private Map<String, List<String>> errors;

    /**
     * Boxed, so null until set; row starts at 0.
     */
    @ApiModelProperty("是否有错误")
    private Boolean hasError;
}
