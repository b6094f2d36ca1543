/*
 * Spring service for sequence settings that keeps their code unique on create and update before
 * storing them through the repository. Creation probes by example for any row with the same code;
 * update instead runs a criteria query that ignores the row being updated, so a record can keep
 * its own code. Removal is a plain delete with no checks, and lookups return null rather than an
 * empty Optional. The paged query builds its specification and paging from one JSON filter node
 * using inherited helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.SequenceSetting;
import cn.com.solsarel.repository.SequenceSettingRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class SequenceSettingService extends ServiceBase {

    @Autowired
    protected SequenceSettingRepository sequenceSettingRepository;

    /**
     * 创建
     *
     * @param sequenceSetting
     * @return
     */
    public SequenceSetting addSequenceSetting(SequenceSetting sequenceSetting) {
        // The probe carries the incoming code, so any stored setting with that code makes exists
        // true and creation stops with Server_Code_Existed before save.
        boolean exists = sequenceSettingRepository.exists(Example.of(new SequenceSetting(true)
                .setCode(sequenceSetting.getCode())));
        if (exists) throw new AppException("Server_Code_Existed");
        return sequenceSettingRepository.save(sequenceSetting);
    }

    /**
     * 更新
     *
     * @param sequenceSetting
     * @return
     */
    public SequenceSetting updateSequenceSetting(SequenceSetting sequenceSetting) {
        // Matches rows with the same code but a different id: updating id 5 to code A passes when
        // only row 5 has A, but fails when row 7 also has A. The Serializable intersection cast
        // makes the lambda serializable; findOne fails if more than one row matches.
        Optional<SequenceSetting> one = sequenceSettingRepository.findOne((Specification<SequenceSetting> & Serializable)
                (root, query, cb) -> cb.and(
                        cb.notEqual(root.get("id"), sequenceSetting.getId()),
                        cb.equal(root.get("code"), sequenceSetting.getCode())
                ));
        if (one.isPresent()) throw new AppException("Server_Code_Existed");

        return sequenceSettingRepository.save(sequenceSetting);
    }

    /**
     * 删除
     *
     * @param sequenceSetting
     */
    public void removeSequenceSetting(SequenceSetting sequenceSetting) {
        // Deletes the row outright; unlike add and update, no code check is made here.
        sequenceSettingRepository.delete(sequenceSetting);
    }

    /**
     * 根据 ID 获取
     *
     * @param id
     * @return
     */
    public SequenceSetting getSequenceSetting(Long id) {
        return sequenceSettingRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param example
     * @return
     */
    public SequenceSetting getSequenceSetting(Example<SequenceSetting> example) {
        return sequenceSettingRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param spec
     * @return
     */
    public SequenceSetting getSequenceSetting(Specification<SequenceSetting> spec) {
        return sequenceSettingRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据查询条件、过滤并排序获取全部分页数据
     *
     * @param filter
     * @return
     */
    public Page<SequenceSetting> querySequenceSetting(ObjectNode filter) {
        Specification<SequenceSetting> predicate = getPredicate(SequenceSetting.class, filter);
        Pageable pages = getPages(filter);
        return sequenceSettingRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件获取全部
     *
     * @param example
     * @return
     */
    public List<SequenceSetting> querySequenceSetting(Example<SequenceSetting> example) {
        return sequenceSettingRepository.findAll(example);
    }

    /**
     * 根据条件获取全部
     *
     * @param spec
     * @return
     */
    public List<SequenceSetting> querySequenceSetting(Specification<SequenceSetting> spec) {
        return sequenceSettingRepository.queryAll(spec);
    }
}
