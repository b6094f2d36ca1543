/*
 * Manages notifications over REST. The usual add, update, remove, get and query endpoints delegate
 * to NotificationService, and three more act for the signed-in user as returned by the base
 * class's getCurrentUserId. queryMy pages that user's notifications and adds a separate unread
 * count, and clear works on that user's notifications with no request body. read marks one
 * notification by an id taken from the JSON body.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.model.entity.Notification;
import cn.com.solsarel.service.NotificationService;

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
 * 通知
 */
@Api(tags = "通知")
@RestController
@RequestMapping("Notification")
public class NotificationController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(NotificationController.class);

    @Autowired
    protected NotificationService notificationService;

    /**
     * 新增通知。
     */
    @ApiOperation("新增通知")
    @PostMapping("add")
    public Notification addNotification(@RequestBody Notification notification) {
        return notificationService.addNotification(notification);
    }

    /**
     * 修改通知。
     */
    @ApiOperation("修改通知")
    @PutMapping("update")
    public Notification updateNotification(@RequestBody Notification notification) {
        return notificationService.updateNotification(notification);
    }

    /**
     * 删除通知。
     */
    @ApiOperation("删除通知")
    @DeleteMapping("remove")
    public void removeNotification(Long id) {
        // The notification is loaded first because the service removes by entity; the id arrives
        // as a request parameter.
        Notification notification = notificationService.getNotification(id);
        notificationService.removeNotification(notification);
    }

    /**
     * 获取通知。
     */
    @ApiOperation("获取通知")
    @GetMapping("get")
    public Notification getNotification(Long id) {
        return notificationService.getNotification(id);
    }

    /**
     * 根据条件查询通知。
     */
    @NoLog
    @ApiOperation("根据条件查询通知")
    @PostMapping("query")
    public ResponseEntity<?> queryNotification(@RequestBody ObjectNode filter) {
        Page<Notification> data = notificationService.queryNotification(filter);

        return getResponse(data, filter);
    }

    /**
     * 查询我的通知。
     */
    @NoLog
    @ApiOperation("查询我的通知")
    @PostMapping("queryMy")
    public ObjectNode queryMyNotification(@RequestBody ObjectNode filter) {
        // The user id is read once so the page query and the unread count both use the same user.
        Long currentUserId = getCurrentUserId();

        Page<Notification> data = notificationService.queryMyNotification(filter, currentUserId);
        // The count ignores the filter: it passes only the user id and false for both flags, so it
        // covers all of that user's matching notifications, not just the current page.
        int unreadCount = notificationService.countAllByDestinationIdAndIsReadAndIsRemoved(currentUserId, false, false);

        // The response is built by hand instead of through getResponse, with the keys totalCount,
        // unreadCount and data. The cast narrows the page's long total to int.
        ObjectNode obj = JSON.createObjectNode();
        obj.put("totalCount", (int) data.getTotalElements());
        obj.put("unreadCount", unreadCount);
        obj.putPOJO("data", data.getContent());
        return obj;
    }

    /**
     * 清空通知。
     */
    @ApiOperation("清空通知")
    @PostMapping("clear")
    public void clearNotification() {
        notificationService.clearNotification(getCurrentUserId());
    }

    /**
     * 将通知设为已读。
     */
    @ApiOperation("将通知设为已读")
    @PostMapping("read")
    public void readNotification(@RequestBody ObjectNode model) {
        // The id is read from the JSON body's "id" field and converted to Long by the base class
        // helper.
        Long id = getJsonData(model, "id", Long.class);
        notificationService.readNotification(id);
    }
}
