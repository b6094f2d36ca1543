/*
 * Thin service over NoticeRepository for Notice entities: add and update both call save, and each
 * single-item lookup returns null instead of an empty Optional when nothing matches. The
 * ObjectNode query turns one filter node into both a Specification and a Pageable through the
 * inherited getPredicate and getPages before calling the repository's paged queryAll.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.Notice;
import cn.com.solsarel.repository.NoticeRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class NoticeService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(NoticeService.class);

    @Autowired
    protected NoticeRepository noticeRepository;

    /**
     * 增加通知
     */
    public Notice addNotice(Notice notice) {
        // Spring Data's save chooses between insert and update, so addNotice and updateNotice make
        // the same call.
        return noticeRepository.save(notice);
    }

    /**
     * 更新通知
     */
    public Notice updateNotice(Notice notice) {
        return noticeRepository.save(notice);
    }

    /**
     * 删除通知
     */
    public void removeNotice(Notice notice) {
        noticeRepository.delete(notice);
    }

    /**
     * 获取通知
     */
    public Notice getNotice(Long id) {
        // An unknown id yields null, so callers null-check instead of handling Optional.
        return noticeRepository.findById(id).orElse(null);
    }

    /**
     * 获取通知
     */
    public Notice getNotice(Example<Notice> example) {
        return noticeRepository.findOne(example).orElse(null);
    }

    /**
     * 获取通知
     */
    public Notice getNotice(Specification<Notice> spec) {
        return noticeRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询通知
     * @param filter 过滤条件
     */
    public Page<Notice> queryNotice(ObjectNode filter) {
        Specification<Notice> predicate = getPredicate(Notice.class, filter);
        Pageable pages = getPages(filter);
        // The same filter node supplies the conditions and the page and sort settings.
        return noticeRepository.queryAll(predicate, pages);
    }

    /**
     * 查询通知
     */
    public List<Notice> queryNotice(Example<Notice> example) {
        return noticeRepository.findAll(example);
    }

    /**
     * 查询通知
     */
    public List<Notice> queryNotice(Specification<Notice> spec) {
        return noticeRepository.queryAll(spec);
    }
}
