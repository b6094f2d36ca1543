package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.Shortcut;
import cn.com.solsarel.repository.ShortcutRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static java.util.stream.Collectors.toList;

@Service
@Slf4j
public class ShortcutService extends ServiceBase {

    @Autowired
    protected ShortcutRepository shortcutRepository;

    /**
     * 创建
     *
     * @param shortcut
     * @return
     */
    public Shortcut addShortcut(Shortcut shortcut) {
        return shortcutRepository.save(shortcut);
    }

    /**
     * 更新
     *
     * @param shortcut
     * @return
     */
    public Shortcut updateShortcut(Shortcut shortcut) {
        return shortcutRepository.save(shortcut);
    }

    /**
     * 删除
     *
     * @param shortcut
     */
    public void removeShortcut(Shortcut shortcut) {
        shortcutRepository.delete(shortcut);
    }

    /**
     * 根据 ID 获取
     *
     * @param id
     * @return
     */
    public Shortcut getShortcut(Long id) {
        return shortcutRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param example
     * @return
     */
    public Shortcut getShortcut(Example<Shortcut> example) {
        return shortcutRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param spec
     * @return
     */
    public Shortcut getShortcut(Specification<Shortcut> spec) {
        return shortcutRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据查询条件、过滤并排序获取全部分页数据
     *
     * @param filter
     * @return
     */
    public Page<Shortcut> queryShortcut(ObjectNode filter) {
        Specification<Shortcut> predicate = getPredicate(Shortcut.class, filter);
        Pageable pages = getPages(filter);
        return shortcutRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件获取全部
     *
     * @param example
     * @return
     */
    public List<Shortcut> queryShortcut(Example<Shortcut> example) {
        return shortcutRepository.findAll(example);
    }

    /**
     * 根据条件获取全部
     *
     * @param spec
     * @return
     */
    public List<Shortcut> queryShortcut(Specification<Shortcut> spec) {
        return shortcutRepository.queryAll(spec);
    }

    /**
     * 查询我的快捷方式
     *
     * @param currentUserId
     * @return
     */
    public List<Shortcut> queryMyShortcut(Long currentUserId) {
        Example<Shortcut> shortcutExample = Example.of(new Shortcut(true).setUserId(currentUserId));
        return shortcutRepository.findAll(shortcutExample);
    }

    /**
     * 保存我的快捷方式
     *
     * @param shortcuts
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public List<Shortcut> saveShortcut(List<Shortcut> shortcuts) {
        // At most 9 shortcuts per save; a larger list is rejected before anything is read or
        // written.
        if (shortcuts.size() > 9) throw new AppException("Server_Shortcut_Over_Limit");

        // Rows are always scoped to the current user, whatever user ids the incoming shortcuts
        // carry.
        long userId = getCurrentUserId();
        Example<Shortcut> shortcutExample = Example.of(new Shortcut(true).setUserId(userId));
        // Existing rows are loaded before the delete so they can be used later to tell new entries
        // from kept ones.
        List<Shortcut> entities = shortcutRepository.findAll(shortcutExample);

        List<Long> ids = shortcuts.stream().filter(x -> x.getId() != null).map(Shortcut::getId).collect(toList());

        // When at least one incoming shortcut has an id, only the user's rows absent from the
        // list are deleted; if none do, all of the user's old shortcuts are deleted.
        if (!ids.isEmpty()) {
            // Selects this user's shortcuts whose ids are absent from the incoming list.
            List<Shortcut> myShortcuts = shortcutRepository.queryAll((Specification<Shortcut> & Serializable) (root, query, builder) ->
                    builder.and(
                            builder.equal(root.get("userId"), userId),
                            builder.in(root.get("id")).value(ids).not()
                    )
            );
            List<Long> myShortcutIds = myShortcuts.stream().map(Shortcut::getId).collect(toList());
            shortcutRepository.deleteAllByIdInBatch(myShortcutIds);
        } else {
            shortcutRepository.deleteAll(entities);
        }
        // Entries whose id matches none of the user's existing rows are treated as new, including
        // those with a null id; entries that already exist are re-saved so changes to them
        // are persisted.
        List<Shortcut> addList = shortcuts.stream().filter(x -> entities.stream().noneMatch(y -> y.getId().equals(x.getId()))).collect(toList());

        for (Shortcut shortcut : addList) {
            // New shortcuts always get a fresh id.
            shortcut.setId(null);
        }
        for (Shortcut shortcut : shortcuts) {
            // Shortcuts are bound to the current user before saving.
            shortcut.setUserId(userId);
        }
        shortcutRepository.saveAll(shortcuts);

        // Returns the input list, not the saved entities.
        return shortcuts;
    }
}
