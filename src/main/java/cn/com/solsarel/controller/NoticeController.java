/*
 * REST endpoints under the Notice path add, update, remove, fetch and query notices, each
 * delegating directly to NoticeService. Add and update bind entities from the JSON body, and get
 * and remove take ids from a request parameter. Query returns a page wrapped by the base class's
 * getResponse together with the request filter.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Notice;
import cn.com.solsarel.service.NoticeService;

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
 * 通知公告
 */
@Api(tags = "通知公告")
@RestController
@RequestMapping("Notice")
public class NoticeController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(NoticeController.class);

    /**
     * This is the only injected dependency; the handlers keep no state between requests.
     */
    @Autowired
    protected NoticeService noticeService;

    /**
     * 新增通知公告。
     */
    @ApiOperation("新增通知公告")
    @PostMapping("add")
    public Notice addNotice(@RequestBody Notice notice) {
        return noticeService.addNotice(notice);
    }

    /**
     * 修改通知公告。
     */
    @ApiOperation("修改通知公告")
    @PutMapping("update")
    public Notice updateNotice(@RequestBody Notice notice) {
        return noticeService.updateNotice(notice);
    }

    /**
     * 删除通知公告。
     */
    @ApiOperation("删除通知公告")
    @DeleteMapping("remove")
    public void removeNotice(Long id) {
        // Removal takes two steps: the notice is loaded by id, then the loaded entity, not the id,
        // is passed to removeNotice.
        Notice notice = noticeService.getNotice(id);
        noticeService.removeNotice(notice);
    }

    /**
     * 获取通知公告。
     */
    @ApiOperation("获取通知公告")
    @GetMapping("get")
    public Notice getNotice(Long id) {
        return noticeService.getNotice(id);
    }

    /**
     * 根据条件查询通知公告。
     */
    @NoLog
    @ApiOperation("根据条件查询通知公告")
    @PostMapping("query")
    public ResponseEntity<?> queryNotice(@RequestBody ObjectNode filter) {
        // The filter is used twice, once for the paged query and again when building the response.
        Page<Notice> data = noticeService.queryNotice(filter);

        return getResponse(data, filter);
    }
}
