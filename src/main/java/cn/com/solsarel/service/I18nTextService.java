/*
 * Stores and edits multilingual text rows, grouped by an I18nType and an optional category.
 * Besides the pass-through CRUD, saveI18nText replaces a whole group in one transaction: it
 * deletes the group's rows and then inserts the supplied list. queryI18nTextForEdit reads the same
 * group back, sorted by code. Both methods select a group the same way. An empty category selects
 * the whole type; otherwise the code must be the type name, an underscore and the category,
 * optionally followed by more.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.enums.I18nType;
import cn.com.solsarel.repository.I18nTextRepository;
import cn.com.solsarel.repository.LanguageRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class I18nTextService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(I18nTextService.class);

    @Autowired
    protected I18nTextRepository i18nTextRepository;

    @Autowired
    protected LanguageRepository languageRepository;

    /**
     * add and update share save, so insert versus update is decided by the entity's state, not by
     * which method is called.
     */
    public I18nText addI18nText(I18nText i18nText) {
        return i18nTextRepository.save(i18nText);
    }

    public I18nText updateI18nText(I18nText i18nText) {
        return i18nTextRepository.save(i18nText);
    }

    public void removeI18nText(I18nText i18nText) {
        i18nTextRepository.delete(i18nText);
    }

    /**
     * Returns null when no row has this id; the Example and Specification overloads also give null
     * on no match.
     */
    public I18nText getI18nText(Long id) {
        return i18nTextRepository.findById(id).orElse(null);
    }

    public I18nText getI18nText(Example<I18nText> example) {
        return i18nTextRepository.findOne(example).orElse(null);
    }

    public I18nText getI18nText(Specification<I18nText> spec) {
        return i18nTextRepository.queryOne(spec).orElse(null);
    }

    /**
     * The JSON filter is turned into both the predicate and the paging by helpers inherited from
     * ServiceBase.
     */
    public Page<I18nText> queryI18nText(ObjectNode filter) {
        Specification<I18nText> predicate = getPredicate(I18nText.class, filter);
        Pageable pages = getPages(filter);
        return i18nTextRepository.queryAll(predicate, pages);
    }

    public List<I18nText> queryI18nText(Example<I18nText> example) {
        return i18nTextRepository.findAll(example);
    }

    public List<I18nText> queryI18nText(Specification<I18nText> spec) {
        return i18nTextRepository.queryAll(spec);
    }

    /**
     * 保存多语言文本
     *
     * @param i18nType
     * @param category
     * @param data
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveI18nText(I18nType i18nType, String category, List<I18nText> data) {

        // The two branches mirror the selection in queryI18nTextForEdit, so the rows shown for
        // editing are exactly the rows this save deletes.
        List<Long> ids;
        if (StringUtils.isEmpty(category)) {
            // For an empty or null category, the probe is built with only the type set, and the
            // query collects the ids of every row of that type.
            ids = i18nTextRepository.findAll(Example.of(new I18nText(true).setI18nType(i18nType)))
                    .stream().map(EntityBase::getId).collect(Collectors.toList());
        } else {
            // With a type named T and category Order, this matches code T_Order exactly, or codes
            // that start with T_Order_ followed by anything; the prefix is escaped so that _ and %
            // match literally in SQL LIKE.
            ids = i18nTextRepository.findAll((root, query, builder) -> {
                // i18n_type
                Predicate predicateI18NType = builder.equal(root.get("i18nType"), i18nType);
                // code
                Predicate predicateCode = builder.or(
                        builder.equal(root.get("code"), i18nType.name() + "_" + category),
                        builder.like(root.get("code"), escapeLike(i18nType.name() + "_" + category) + "!_%", '!')
                );
                return builder.and(predicateI18NType, predicateCode);
            }).stream().map(EntityBase::getId).collect(Collectors.toList());
        }
        // The old rows go in one bulk delete, and the flush pushes pending changes before the new
        // rows are saved. rollbackFor covers checked exceptions too, so any failure restores the
        // deleted rows instead of leaving the group half-replaced.
        i18nTextRepository.deleteAllByIdInBatch(ids);
        i18nTextRepository.flush();
        List<I18nText> i18nTexts = new ArrayList<>();
        for (I18nText i18nText : data) {
            // Clearing the id makes saveAll insert a new row rather than try to update one that
            // was just deleted.
            i18nText.setId(null);
            // Null texts are replaced with empty strings, so rows written here never hold null in
            // Text1 to Text5.
            i18nText.setText1(StringUtils.defaultString(i18nText.getText1()));
            i18nText.setText2(StringUtils.defaultString(i18nText.getText2()));
            i18nText.setText3(StringUtils.defaultString(i18nText.getText3()));
            i18nText.setText4(StringUtils.defaultString(i18nText.getText4()));
            i18nText.setText5(StringUtils.defaultString(i18nText.getText5()));
            i18nTexts.add(i18nText);
        }
        i18nTextRepository.saveAll(i18nTexts);
    }

    /**
     * 查询多语言文本（编辑用）
     *
     * @param i18nType
     * @param category
     * @return
     */
    public List<I18nText> queryI18nTextForEdit(I18nType i18nType, String category) {
        List<I18nText> i18nTexts;
        if (StringUtils.isEmpty(category)) {
            // Uses the same group selection as saveI18nText, first by type alone and then by type
            // plus code pattern.
            i18nTexts = i18nTextRepository.findAll(Example.of(new I18nText(true).setI18nType(i18nType)));
        } else {
            i18nTexts = i18nTextRepository.findAll((root, query, builder) -> {
                // i18n_type
                Predicate predicateI18NType = builder.equal(root.get("i18nType"), i18nType);
                // code
                Predicate predicateCode = builder.or(
                        builder.equal(root.get("code"), i18nType.name() + "_" + category),
                        builder.like(root.get("code"), escapeLike(i18nType.name() + "_" + category) + "!_%", '!')
                );
                return builder.and(predicateI18NType, predicateCode);
            });
        }
        // Sorts ascending by code in memory; every code in the group must be non-null or the
        // comparator throws.
        i18nTexts.sort(Comparator.comparing(I18nText::getCode));
        return i18nTexts;
    }

    private static String escapeLike(String s) {
        return s.replace("!", "!!").replace("%", "!%").replace("_", "!_");
    }
}
