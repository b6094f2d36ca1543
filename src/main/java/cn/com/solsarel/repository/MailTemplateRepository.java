package cn.com.solsarel.repository;

import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.model.entity.MailTemplate;

/**
 * <p>
 * MailTemplate仓储接口
 * </p>
 *
 */
public interface MailTemplateRepository extends RepositoryBase<MailTemplate> {
}
