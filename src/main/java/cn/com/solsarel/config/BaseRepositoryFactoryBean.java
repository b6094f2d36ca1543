/*
 * Makes every repository built through this factory bean use RepositoryBaseImpl as its
 * implementation class, with Long-typed ids.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.base.RepositoryBaseImpl;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;

/**
 * 仓储工厂：所有仓储以 RepositoryBaseImpl 为基类实现（queryOne、queryAll 等）
 */
public class BaseRepositoryFactoryBean<R extends JpaRepository<T, Long>, T> extends JpaRepositoryFactoryBean<R, T, Long> {

    public BaseRepositoryFactoryBean(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
        // Set in the constructor so that each repository proxy this factory creates is backed by
        // RepositoryBaseImpl.
        setRepositoryBaseClass(RepositoryBaseImpl.class);
    }
}
