/*
 * Provides create, read, update, delete and query access to enum descriptions through
 * EnumDescriptionRepository, plus a lookup by enum type and value. Saves go straight to the
 * repository without checks, removal deletes the row, and the single-result getters turn an empty
 * result into null. findOne instead returns the Optional itself, so callers can tell a missing
 * description apart without a null check.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.EnumDescription;
import cn.com.solsarel.repository.EnumDescriptionRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class EnumDescriptionService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(EnumDescriptionService.class);

    @Autowired
    protected EnumDescriptionRepository enumDescriptionRepository;

    public EnumDescription addEnumDescription(EnumDescription enumDescription) {
        return enumDescriptionRepository.save(enumDescription);
    }

    public EnumDescription updateEnumDescription(EnumDescription enumDescription) {
        return enumDescriptionRepository.save(enumDescription);
    }

    /**
     * Deletes the row itself; there is no soft-delete flag here.
     */
    public void removeEnumDescription(EnumDescription enumDescription) {
        enumDescriptionRepository.delete(enumDescription);
    }

    public EnumDescription getEnumDescription(Long id) {
        return enumDescriptionRepository.findById(id).orElse(null);
    }

    public EnumDescription getEnumDescription(Example<EnumDescription> example) {
        return enumDescriptionRepository.findOne(example).orElse(null);
    }

    public EnumDescription getEnumDescription(Specification<EnumDescription> spec) {
        return enumDescriptionRepository.queryOne(spec).orElse(null);
    }

    /**
     * Predicate and page both come from the filter node through the ServiceBase helpers.
     */
    public Page<EnumDescription> queryEnumDescription(ObjectNode filter) {
        Specification<EnumDescription> predicate = getPredicate(EnumDescription.class,filter);
        Pageable pages = getPages(filter);
        return enumDescriptionRepository.queryAll(predicate,pages);
    }

    public List<EnumDescription> queryEnumDescription(Example<EnumDescription> example) {
        return enumDescriptionRepository.findAll(example);
    }

    public List<EnumDescription> queryEnumDescription(Specification<EnumDescription> spec) {
        return enumDescriptionRepository.queryAll(spec);
    }

    /**
     * Builds an example from a new EnumDescription(true) with only type and value set, and asks
     * the repository for one match. It returns an empty Optional when none exists.
     */
    public Optional<EnumDescription> findOne(String enumType, String enumValue) {
        return enumDescriptionRepository.findOne(Example.of(new EnumDescription(true)
                .setEnumType(enumType)
                .setEnumValue(enumValue)));
    }
}
