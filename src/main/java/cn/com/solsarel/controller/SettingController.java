/*
 * Exposes Setting records over HTTP under the Setting prefix with the standard add, update,
 * remove, get and query routes forwarded to SettingService. It also offers reading and writing a
 * single setting's value by its code, so a client can work with one value without handling the
 * whole entity.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Setting;
import cn.com.solsarel.service.SettingService;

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

@Api(tags = "系统设置")
@RestController
@RequestMapping("Setting")
public class SettingController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(SettingController.class);

    @Autowired
    protected SettingService settingService;

    @ApiOperation("新增系统设置")
    @PostMapping("add")
    public Setting addSetting(@RequestBody Setting setting) {
        return settingService.addSetting(setting);
    }

    @ApiOperation("修改系统设置")
    @PutMapping("update")
    public Setting updateSetting(@RequestBody Setting setting) {
        return settingService.updateSetting(setting);
    }

    @ApiOperation("删除系统设置")
    @DeleteMapping("remove")
    public void removeSetting(Long id) {
        // The entity is loaded by id before removal because removeSetting works on the loaded
        // object.
        Setting setting = settingService.getSetting(id);
        settingService.removeSetting(setting);
    }

    @ApiOperation("获取系统设置")
    @GetMapping("get")
    public Setting getSetting(Long id) {
        return settingService.getSetting(id);
    }

    @NoLog
    @ApiOperation("根据条件查询系统设置")
    @PostMapping("query")
    public ResponseEntity<?> querySetting(@RequestBody ObjectNode filter) {
        // The page and the filter that produced it both go to getResponse to build the response.
        Page<Setting> data = settingService.querySetting(filter);
        return getResponse(data, filter);
    }

    @ApiOperation("根据编号获取系统设置值")
    @GetMapping("getValueByCode")
    public String getValueByCode(String code) {
        return settingService.getByCode(code,null);
    }

    @ApiOperation("根据编号设置系统设置值")
    @PostMapping("setValueByCode")
    public String setValueByCode(@RequestBody ObjectNode model) {
        String code = getJsonData(model, "code");
        String value = getJsonData(model, "value");
        return settingService.setByCode(code,value);
    }
}
