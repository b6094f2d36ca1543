/*
 * Exposes an HTTP GET endpoint at open/Material/get that returns the id request parameter
 * unchanged as the response body, without looking anything up; it is also described for Swagger.
 */
package cn.com.solsarel.controller.open;

import cn.com.solsarel.common.base.OpenControllerBase;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "物料")
@RestController
@RequestMapping("open/Material")
public class MaterialController extends OpenControllerBase {

	private static final Logger log = LoggerFactory.getLogger(MaterialController.class);

	@ApiOperation("获取物料")
	@GetMapping("get")
	public Long getApiLog(Long id) {
		return id;
	}
}
