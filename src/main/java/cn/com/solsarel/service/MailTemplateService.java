/*
 * Manages MailTemplate records. The CRUD and query calls go straight to MailTemplateRepository,
 * and importMailTemplate stores a batch in one repository call.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.MailTemplate;
import cn.com.solsarel.repository.MailTemplateRepository;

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
public class MailTemplateService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(MailTemplateService.class);

    @Autowired
    protected MailTemplateRepository mailTemplateRepository;

    /**
     * add and update both call save, so whether a row is inserted or updated depends on the
     * entity's own state, not on which method is called.
     */
    public MailTemplate addMailTemplate(MailTemplate mailTemplate) {
        return mailTemplateRepository.save(mailTemplate);
    }

    public MailTemplate updateMailTemplate(MailTemplate mailTemplate) {
        return mailTemplateRepository.save(mailTemplate);
    }

    public void removeMailTemplate(MailTemplate mailTemplate) {
        mailTemplateRepository.delete(mailTemplate);
    }

    /**
     * Returns null when no row matches; the Example and Specification overloads follow the same
     * rule.
     */
    public MailTemplate getMailTemplate(Long id) {
        return mailTemplateRepository.findById(id).orElse(null);
    }

    public MailTemplate getMailTemplate(Example<MailTemplate> example) {
        return mailTemplateRepository.findOne(example).orElse(null);
    }

    public MailTemplate getMailTemplate(Specification<MailTemplate> spec) {
        return mailTemplateRepository.queryOne(spec).orElse(null);
    }

    /**
     * The JSON filter yields both the predicate and the page and sort settings, through helpers
     * inherited from ServiceBase.
     */
    public Page<MailTemplate> queryMailTemplate(ObjectNode filter) {
        Specification<MailTemplate> predicate = getPredicate(MailTemplate.class, filter);
        Pageable pages = getPages(filter);
        return mailTemplateRepository.queryAll(predicate, pages);
    }

    public List<MailTemplate> queryMailTemplate(Example<MailTemplate> example) {
        return mailTemplateRepository.findAll(example);
    }

    public List<MailTemplate> queryMailTemplate(Specification<MailTemplate> spec) {
        return mailTemplateRepository.queryAll(spec);
    }


    /**
     * 导入邮件模板
     *
     * @param mailTemplates
     */
    public void importMailTemplate(List<MailTemplate> mailTemplates) {
        // Each template is saved as given, inserted or updated by its own state as with save.
        // Nothing here checks for templates already stored with the same content, and an empty
        // list saves nothing.
        mailTemplateRepository.saveAll(mailTemplates);
    }

}
