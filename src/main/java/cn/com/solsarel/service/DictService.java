/*
 * Stores and reads dictionary entries through DictRepository, using the paging and predicate
 * helpers inherited from ServiceBase. Adds and updates first reject a name or code already used by
 * another entry of the same type, and only then save. Removal just sets a deleted flag and saves,
 * so the row stays in the table. Single-item lookups return null when nothing matches.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.repository.DictRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * Dict Service
 */
@Service
public   class DictService extends  ServiceBase{

    @Autowired
    protected DictRepository dictRepository;

    /**
     * Probes the repository with an example holding only typeId and name, then one holding only
     * typeId and code. A blank name or code skips its probe, so several entries may leave them
     * empty. Name is checked before code, so an entry that clashes on both reports the name.
     */
    public Dict addDict(Dict dict) {
        if(!StringUtils.isEmpty(dict.getName()) && dictRepository.count(Example.of(new Dict().setTypeId(dict.getTypeId()).setName(dict.getName())))>0){
            throw new AppException("Server_Name_Existed");
        }
        if(!StringUtils.isEmpty(dict.getCode()) && dictRepository.count(Example.of(new Dict().setTypeId(dict.getTypeId()).setCode(dict.getCode())))>0){
            throw new AppException("Server_Code_Existed");
        }
        return dictRepository.save(dict);
    }



    /**
     * Unlike addDict, a match is allowed when it is the same record: entry 7 renamed to a name
     * only entry 7 holds passes, while a match with entry 9 throws.
     */
    public Dict updateDict(Dict dict) {
        if(!StringUtils.isEmpty(dict.getName())){
            Dict existDict =  dictRepository.findOne(Example.of(new Dict().setTypeId(dict.getTypeId()).setName(dict.getName()))).orElse(null);
            if(existDict!=null && !existDict.getId().equals(dict.getId())){
                throw new AppException("Server_Name_Existed");
            }
        }
        if(!StringUtils.isEmpty(dict.getCode())){
            Dict existDict =  dictRepository.findOne(Example.of(new Dict().setTypeId(dict.getTypeId()).setCode(dict.getCode()))).orElse(null);
            if(existDict!=null && !existDict.getId().equals(dict.getId())){
                throw new AppException("Server_Code_Existed");
            }
        }
        return dictRepository.save(dict);
    }


    public void removeDict(Dict dict) {
        dict.setIsDeleted(true);
        dictRepository.save(dict);
    }

    public Dict getDict(Long id) {
        return dictRepository.findById(id).orElse(null);
    }

    public Dict getDict(Example<Dict> example) {
        return dictRepository.findOne(example).orElse(null);
    }

    public Dict getDict(Specification<Dict> spec) {
        return dictRepository.queryOne(spec).orElse(null);
    }

    /**
     * The one filter node both selects the rows and sets the page, read by the inherited
     * getPredicate and getPages.
     */
    public Page<Dict> queryDict(ObjectNode filter) {
        Specification<Dict> predicate = getPredicate(Dict.class,filter);
        Pageable pages = getPages(filter);
        return dictRepository.queryAll(predicate,pages);
    }

    public List<Dict> queryDict(Example<Dict> example) {
        return dictRepository.findAll(example);
    }

    public List<Dict> queryDict(Specification<Dict> spec) {
        return dictRepository.queryAll(spec);
    }

}
