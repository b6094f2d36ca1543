/*
 * Saves dictionary types together with their entries, and reads types back through
 * DictTypeRepository. addDictType and updateDictType first scan the type's table data for blocks
 * whose model is "Dict" and reject any block that repeats a name or code. They then save the type
 * and pass its id with the same table data to saveTableData. Both run in one transaction that
 * rolls back on any exception, so a later failure also undoes the type save. Removal is a soft
 * delete through the isDeleted flag, and importDictType writes prepared type and entry lists
 * together.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.model.entity.DictType;
import cn.com.solsarel.repository.DictRepository;
import cn.com.solsarel.repository.DictTypeRepository;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DictTypeService extends ServiceBase {

    @Autowired
    protected DictTypeRepository dictTypeRepository;

    @Autowired
    protected DictRepository dictRepository;

    @Transactional(rollbackFor = Exception.class)
    public DictType addDictType(DictType dictType) {
        // Each table-data element is cast to ObjectNode. Only blocks whose "model" text is "Dict"
        // are checked; others pass unchecked to saveTableData.
        for (Object dict : dictType.getTableData()) {
            ObjectNode item = (ObjectNode) dict;
            if ("Dict".equals(item.get("model").asText())) {
                ArrayNode datas = (ArrayNode) item.get("data");
                // Groups the non-null, non-empty names of the block's data rows and fails if any
                // group holds more than one row. Names A, B, A give a group of 2 for A and throw,
                // while any number of blank names are ignored. Only the submitted rows are
                // compared, not entries already stored.
                boolean hasDuplicateName = StreamSupport.stream(Spliterators.spliteratorUnknownSize(datas.elements(), Spliterator.ORDERED), false)
                        .filter(x->!x.get("name").isNull() && !StringUtils.isEmpty(x.get("name").asText()))
                        .collect(Collectors.groupingBy(x->x.get("name").asText()))
                        .values()
                        .stream()
                        .map(x->x.size())
                        .anyMatch(x->x>1);
                if(hasDuplicateName){
                    throw new AppException("Server_Name_Duplicated");
                }

                // Same grouping as for names, applied to the code field.
                boolean hasDuplicateCode = StreamSupport.stream(Spliterators.spliteratorUnknownSize(datas.elements(), Spliterator.ORDERED), false)
                        .filter(x->!x.get("code").isNull() && !StringUtils.isEmpty(x.get("code").asText()))
                        .collect(Collectors.groupingBy(x->x.get("code").asText()))
                        .values()
                        .stream()
                        .map(x->x.size())
                        .anyMatch(x->x>1);
                if(hasDuplicateCode){
                    throw new AppException("Server_Code_Duplicated");
                }
            }
        }
        // The type is saved first so that its generated id is available for the entries written by
        // saveTableData.
        DictType entity = dictTypeRepository.save(dictType);
        saveTableData(entity.getId(),dictType.getTableData());
        return entity;
    }

    @Transactional(rollbackFor = Exception.class)
    public DictType updateDictType(DictType dictType) {
        // Applies the same per-block name and code checks as addDictType before anything is saved.
        for (Object dict : dictType.getTableData()) {
            ObjectNode item = (ObjectNode) dict;
            if (Objects.equals(item.get("model").asText(), "Dict")) {
                ArrayNode datas = (ArrayNode) item.get("data");

                boolean hasDuplicateName = StreamSupport.stream(Spliterators.spliteratorUnknownSize(datas.elements(), Spliterator.ORDERED), false)
                        .filter(x->!x.get("name").isNull() && !StringUtils.isEmpty(x.get("name").asText()))
                        .collect(Collectors.groupingBy(x->x.get("name").asText()))
                        .values()
                        .stream()
                        .map(x->x.size())
                        .anyMatch(x->x>1);
                if(hasDuplicateName){
                    throw new AppException("Server_Name_Duplicated");
                }

                boolean hasDuplicateCode = StreamSupport.stream(Spliterators.spliteratorUnknownSize(datas.elements(), Spliterator.ORDERED), false)
                        .filter(x->!x.get("code").isNull() && !StringUtils.isEmpty(x.get("code").asText()))
                        .collect(Collectors.groupingBy(x->x.get("code").asText()))
                        .values()
                        .stream()
                        .map(x->x.size())
                        .anyMatch(x->x>1);
                if(hasDuplicateCode){
                    throw new AppException("Server_Code_Duplicated");
                }
            }
        }
        DictType entity =  dictTypeRepository.save(dictType);
        saveTableData(entity.getId(),dictType.getTableData());
        return entity;
    }


    /**
     * Marks the type deleted and saves it; its row and its entries stay in the tables.
     */
    public void removeDictType(DictType dictType) {
        dictType.setIsDeleted(true);
        dictTypeRepository.save(dictType);
    }

    public DictType getDictType(Long id) {
        return dictTypeRepository.findById(id).orElse(null);
    }

    public DictType getDictType(Example<DictType> example) {
        return dictTypeRepository.findOne(example).orElse(null);
    }

    public DictType getDictType(Specification<DictType> spec) {
        return dictTypeRepository.queryOne(spec).orElse(null);
    }

    /**
     * The filter supplies both the predicate and the page settings through the inherited helpers.
     */
    public Page<DictType> queryDictType(ObjectNode filter) {
        Specification<DictType> predicate = getPredicate(DictType.class,filter);
        Pageable pages = getPages(filter);
        return dictTypeRepository.queryAll(predicate,pages);
    }

    public List<DictType> queryDictType(Example<DictType> example) {
        return dictTypeRepository.findAll(example);
    }

    public List<DictType> queryDictType(Specification<DictType> spec) {
        return dictTypeRepository.queryAll(spec);
    }

    /**
     * Save imported dict types and their dicts
     * @param dictTypes
     * @param dicts
     */
    @Transactional(rollbackFor = Exception.class)
    public void importDictType(List<DictType> dictTypes,List<Dict> dicts) {
        // Types are saved before entries inside one transaction, so a failure while saving entries
        // also discards the saved types.
        dictTypeRepository.saveAll(dictTypes);
        dictRepository.saveAll(dicts);
    }
}
