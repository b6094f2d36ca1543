/*
 * Spring service for key-value settings stored as rows with a code and a string value. Besides
 * plain CRUD and queries, it offers code-based reads that treat a missing row and an empty or null
 * value alike, returning null, a caller-supplied default, or the value converted to a requested
 * type. setByCode writes by code inside a transaction, updating the matching row or creating one.
 * Each code-based method finds its row with an Example probe built around the code.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.model.entity.Setting;
import cn.com.solsarel.repository.SettingRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Optional;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SettingService extends ServiceBase {

    @Autowired
    protected SettingRepository settingRepository;

    /**
     * 创建
     *
     * @param setting
     * @return
     */
    public Setting addSetting(Setting setting) {
        return settingRepository.save(setting);
    }

    /**
     * 更新
     *
     * @param setting
     * @return
     */
    public Setting updateSetting(Setting setting) {
        return settingRepository.save(setting);
    }

    /**
     * 删除
     *
     * @param setting
     */
    public void removeSetting(Setting setting) {
        // Hard delete of the row; code-based reads for its code then fall back to null or their
        // defaults.
        settingRepository.delete(setting);
    }

    /**
     * 根据 ID 获取
     *
     * @param id
     * @return
     */
    public Setting getSetting(Long id) {
        return settingRepository.findById(id).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param example
     * @return
     */
    public Setting getSetting(Example<Setting> example) {
        return settingRepository.findOne(example).orElse(null);
    }

    /**
     * 根据条件获取
     *
     * @param spec
     * @return
     */
    public Setting getSetting(Specification<Setting> spec) {
        return settingRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据查询条件、过滤并排序获取全部分页数据
     *
     * @param filter
     * @return
     */
    public Page<Setting> querySetting(ObjectNode filter) {
        Specification<Setting> predicate = getPredicate(Setting.class, filter);
        Pageable pages = getPages(filter);
        return settingRepository.queryAll(predicate, pages);
    }

    /**
     * 根据条件获取全部
     *
     * @param example
     * @return
     */
    public List<Setting> querySetting(Example<Setting> example) {
        return settingRepository.findAll(example);
    }

    /**
     * 根据条件获取全部
     *
     * @param spec
     * @return
     */
    public List<Setting> querySetting(Specification<Setting> spec) {
        return settingRepository.queryAll(spec);
    }

    /**
     * 根据 code 获取某个设置值
     *
     * @param code
     * @return
     */
    public Setting getByCode(String code) {
        // Returns the row even when its value is empty; only a missing row gives null. If more
        // than one row matches the probe, findOne throws.
        Optional<Setting> settingOptional = settingRepository.findOne(Example.of(new Setting(true).setCode(code)));
        return settingOptional.isPresent() ? settingOptional.get() : null;
    }

    /**
     * 根据 code 获取某个设置值，默认值
     *
     * @param code
     * @param defaultValue
     * @return
     */
    public String getByCode(String code, String defaultValue) {
        Optional<Setting> settingOptional = settingRepository.findOne(Example.of(new Setting(true).setCode(code)));
        Setting setting = settingOptional.isPresent() ? settingOptional.get() : null;
        // StringUtils.isEmpty covers both null and empty strings, so a stored "" with default
        // "8080" yields "8080"; whitespace such as " " is not empty and is returned as is.
        return (setting == null || StringUtils.isEmpty(setting.getSettingValue())) ? defaultValue : setting.getSettingValue();
    }

    /**
     * 根据 Code 获取值，如果没配置则返回 null
     *
     * @param code
     * @return
     */
    public String getByCodeOrDefault(String code) {
        // There is no default parameter: a missing row and a null or empty value both give null,
        // otherwise the stored string.
        Optional<Setting> settingOptional = settingRepository.findOne(Example.of(new Setting(true).setCode(code)));
        Setting setting = settingOptional.isPresent() ? settingOptional.get() : null;
        if (setting == null || StringUtils.isEmpty(setting.getSettingValue())) {
            return null;
        } else {
            return setting.getSettingValue();
        }
    }

    /**
     * 根据 code 获取某个设置值
     *
     * @param code
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getByCode(String code, Class<T> clazz, T defaultValue) {
        Optional<Setting> settingOptional = settingRepository.findOne(Example.of(new Setting(true).setCode(code)));
        Setting setting = settingOptional.isPresent() ? settingOptional.get() : null;
        // ConvertUtils turns the stored string into the requested type, e.g. "30" with
        // Integer.class gives 30; the cast to T is unchecked.
        return (setting == null || StringUtils.isEmpty(setting.getSettingValue())) ?
                defaultValue :
                (T) ConvertUtils.convert(setting.getSettingValue(), clazz);
    }

    /**
     * 根据 code 设置某个值，有就更新，没有就创建
     *
     * @param code
     * @param value
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public String setByCode(String code, String value) {
        Optional<Setting> settingOptional = settingRepository.findOne(Example.of(new Setting(true).setCode(code)));
        Setting setting = settingOptional.isPresent() ? settingOptional.get() : null;
        // No row for the code: a new entity is made with only the code set here, so the following
        // save inserts it.
        if (setting == null) {
            setting = new Setting();
            setting.setCode(code);
        }
        setting.setSettingValue(value);
        settingRepository.save(setting);
        // Returns the value passed in, not the saved entity; a null value is stored as is and
        // later reads treat it as unset.
        return value;
    }
}
