/*
 * Lets clients add, change, delete, read and search SequenceSetting records through routes under
 * the SequenceSetting prefix. Request bodies are bound to the entity or to a raw JSON filter, and
 * single-record routes read an id query parameter. Each call is handed to SequenceSettingService
 * unchanged, so any rule about sequence values is enforced there rather than here.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.SequenceSetting;
import cn.com.solsarel.service.SequenceSettingService;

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

@Api(tags = "序列号设置")
@RestController
@RequestMapping("SequenceSetting")
public class SequenceSettingController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(SequenceSettingController.class);

    @Autowired
    protected SequenceSettingService sequenceSettingService;

    @ApiOperation("新增序列号设置")
    @PostMapping("add")
    public SequenceSetting addSequenceSetting(@RequestBody SequenceSetting sequenceSetting) {
        return sequenceSettingService.addSequenceSetting(sequenceSetting);
    }

    @ApiOperation("修改序列号设置")
    @PutMapping("update")
    public SequenceSetting updateSequenceSetting(@RequestBody SequenceSetting sequenceSetting) {
        return sequenceSettingService.updateSequenceSetting(sequenceSetting);
    }

    @ApiOperation("删除序列号设置")
    @DeleteMapping("remove")
    public void removeSequenceSetting(Long id) {
        SequenceSetting sequenceSetting = sequenceSettingService.getSequenceSetting(id);
        sequenceSettingService.removeSequenceSetting(sequenceSetting);
    }

    @ApiOperation("获取序列号设置")
    @GetMapping("get")
    public SequenceSetting getSequenceSetting(Long id) {
        return sequenceSettingService.getSequenceSetting(id);
    }

    @NoLog
    @ApiOperation("根据条件查询序列号设置")
    @PostMapping("query")
    public ResponseEntity<?> querySequenceSetting(@RequestBody ObjectNode filter) {
        Page<SequenceSetting> data = sequenceSettingService.querySequenceSetting(filter);
        return getResponse(data, filter);
    }
}
