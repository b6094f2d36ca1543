/*
 * Gives create, read, update, delete and query access to Language records, handing each call
 * straight to LanguageRepository.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.repository.LanguageRepository;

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
public class LanguageService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(LanguageService.class);

    @Autowired
    protected LanguageRepository languageRepository;

    /**
     * add and update both call save, so whether a row is inserted or updated depends on the
     * entity's state, not on which method is called.
     */
    public Language addLanguage(Language language) {
        return languageRepository.save(language);
    }

    public Language updateLanguage(Language language) {
        return languageRepository.save(language);
    }

    public void removeLanguage(Language language) {
        languageRepository.delete(language);
    }

    /**
     * Returns null when no row matches; the Example and Specification overloads do the same.
     */
    public Language getLanguage(Long id) {
        return languageRepository.findById(id).orElse(null);
    }

    public Language getLanguage(Example<Language> example) {
        return languageRepository.findOne(example).orElse(null);
    }

    public Language getLanguage(Specification<Language> spec) {
        return languageRepository.queryOne(spec).orElse(null);
    }

    /**
     * One JSON filter supplies both the predicate and the page and sort settings, through
     * inherited ServiceBase helpers.
     */
    public Page<Language> queryLanguage(ObjectNode filter) {
        Specification<Language> predicate = getPredicate(Language.class, filter);
        Pageable pages = getPages(filter);
        return languageRepository.queryAll(predicate, pages);
    }

    public List<Language> queryLanguage(Example<Language> example) {
        return languageRepository.findAll(example);
    }

    public List<Language> queryLanguage(Specification<Language> spec) {
        return languageRepository.queryAll(spec);
    }
}
