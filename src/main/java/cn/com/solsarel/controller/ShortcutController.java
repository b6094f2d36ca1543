/*
 * Manages Shortcut records over HTTP under the Shortcut prefix through ShortcutService, with the
 * usual add, update, remove, get and filtered page query routes. It adds queryMy, which lists the
 * shortcuts belonging to the calling user. That user's id is taken from the inherited current-user
 * lookup rather than from anything the client sends.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.model.entity.Shortcut;
import cn.com.solsarel.service.ShortcutService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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

@Api(tags = "快捷工具")
@RestController
@RequestMapping("Shortcut")
public class ShortcutController extends AdminControllerBase {
    private static final Logger log = LoggerFactory.getLogger(ShortcutController.class);

    @Autowired
    protected ShortcutService shortcutService;

    @ApiOperation("新增快捷工具")
    @PostMapping("add")
    public Shortcut addShortcut(@RequestBody Shortcut shortcut) {
        return shortcutService.addShortcut(shortcut);
    }

    @ApiOperation("修改快捷工具")
    @PutMapping("update")
    public Shortcut updateShortcut(@RequestBody Shortcut shortcut) {
        return shortcutService.updateShortcut(shortcut);
    }

    @ApiOperation("删除快捷工具")
    @DeleteMapping("remove")
    public void removeShortcut(Long id) {
        // The shortcut is loaded by its id query parameter and then passed to removeShortcut,
        // which takes the entity rather than the id.
        Shortcut shortcut = shortcutService.getShortcut(id);
        shortcutService.removeShortcut(shortcut);
    }

    @ApiOperation("获取快捷工具")
    @GetMapping("get")
    public Shortcut getShortcut(Long id) {
        return shortcutService.getShortcut(id);
    }

    @NoLog
    @ApiOperation("根据条件查询快捷工具")
    @PostMapping("query")
    public ResponseEntity<?> queryShortcut(@RequestBody ObjectNode filter) {
        // The filter selects the page inside the service and is also given to getResponse
        // alongside that page.
        Page<Shortcut> data = shortcutService.queryShortcut(filter);
        return getResponse(data, filter);
    }

    @NoLog
    @ApiOperation("查询我的快捷工具")
    @PostMapping("queryMy")
    public List<Shortcut> queryMyShortcut() {
        return shortcutService.queryMyShortcut(getCurrentUserId());
    }
}
