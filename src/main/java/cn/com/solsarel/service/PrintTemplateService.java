/*
 * Stores print templates under a unique code: add and update reject a code already held by another
 * row, removal only sets a deleted flag, and the remaining methods are lookups and queries
 * delegated to the repository.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.PrintTemplate;
import cn.com.solsarel.repository.PrintTemplateRepository;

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

/**
 * 打印模板服务
 */
@Service
public class PrintTemplateService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(PrintTemplateService.class);

    @Autowired
    protected PrintTemplateRepository printTemplateRepository;

    /**
     * 添加打印模板
     *
     * @param printTemplate 打印模板
     */
    public PrintTemplate addPrintTemplate(PrintTemplate printTemplate) {
        // Query-by-example probe built from new PrintTemplate(true) carrying the incoming code;
        // any match rejects the add with Server_Code_Existed.
        if (this.printTemplateRepository.exists(Example.of(new PrintTemplate(true).setCode(printTemplate.getCode())))) {
            throw new AppException("Server_Code_Existed");
        }
        return this.printTemplateRepository.save(printTemplate);
    }


    /**
     * 更新打印模板
     *
     * @param printTemplate 打印模板
     */
    public PrintTemplate updatePrintTemplate(PrintTemplate printTemplate) {
        // Rows with the template's own id are excluded, so re-saving a template with its unchanged
        // code passes; e.g. template 5 keeping code X fails only if some other row also has code
        // X.
        if (this.printTemplateRepository.findOne((root, query, cb) ->
                cb.and(
                        cb.notEqual(root.get("id"), printTemplate.getId()),
                        cb.equal(root.get("code"), printTemplate.getCode())
                )).isPresent()) {
            throw new AppException("Server_Code_Existed");
        }
        return this.printTemplateRepository.save(printTemplate);
    }

    /**
     * 移除打印模板
     *
     * @param printTemplate 打印模板
     */
    public void removePrintTemplate(PrintTemplate printTemplate) {
        // Soft delete: the row stays in the table with its flag set, and the passed entity is
        // saved as given.
        printTemplate.setIsDeleted(true);
        this.printTemplateRepository.save(printTemplate);
    }

    /**
     * 获取打印模板
     *
     * @param id id
     */
    public PrintTemplate getPrintTemplate(Long id) {
        // Returns null when no row has this id.
        return this.printTemplateRepository.findById(id).orElse(null);
    }

    /**
     * 获取打印模板
     *
     * @param example 查询范例
     */
    public PrintTemplate getPrintTemplate(Example<PrintTemplate> example) {
        return this.printTemplateRepository.findOne(example).orElse(null);
    }

    /**
     * 获取打印模板
     *
     * @param spec 查询
     */
    public PrintTemplate getPrintTemplate(Specification<PrintTemplate> spec) {
        return this.printTemplateRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询打印模板列表
     *
     * @param filter 查询参数
     */
    public Page<PrintTemplate> queryPrintTemplate(ObjectNode filter) {
        // The filter node supplies both the criteria and the page request.
        Specification<PrintTemplate> predicate = getPredicate(PrintTemplate.class, filter);
        Pageable pages = getPages(filter);
        return this.printTemplateRepository.queryAll(predicate, pages);
    }

    /**
     * 查询打印模板列表
     *
     * @param example 查询范例
     */
    public List<PrintTemplate> queryPrintTemplate(Example<PrintTemplate> example) {
        return this.printTemplateRepository.findAll(example);
    }

    /**
     * 查询打印模板列表
     *
     * @param spec 查询
     */
    public List<PrintTemplate> queryPrintTemplate(Specification<PrintTemplate> spec) {
        return this.printTemplateRepository.queryAll(spec);
    }


}
