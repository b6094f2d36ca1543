/*
 * Exposes a Querydsl JPAQueryFactory bean built on the container-injected JPA EntityManager, so
 * other beans can build typed JPA queries.
 */
package cn.com.solsarel.config;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class QueryDslConfig {
    @PersistenceContext
    @Resource
    private EntityManager entityManager;

    @Bean
    public JPAQueryFactory queryFactory() {
        // The factory holds this EntityManager, so every query it creates runs through it.
        return new JPAQueryFactory(entityManager);
    }
}
