/*
 * Supplies Spring Data JPA auditing with the current user's id, read from ContextHolder under
 * "userId", to fill creator and modifier fields on save.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.ContextHolder;

import java.util.Optional;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

/**
 * 保存时记录创建人、修改人(当前登录用户)
 */
@Configuration
@EnableJpaAuditing
public class AuditConfig {
    @Bean
    public AuditorAware<Long> auditorAware() {
        // An absent value gives an empty Optional and no auditor; a stored value that is not a
        // Long throws ClassCastException here.
        return () -> Optional.ofNullable((Long) ContextHolder.get("userId"));
    }
}
