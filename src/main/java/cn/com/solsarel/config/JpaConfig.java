/*
 * Supplies the application's EntityManagerFactoryBuilder, built from Spring Boot's JPA properties
 * plus a forced hibernate.proc.param_null_passing setting. When supportCustomModel is on, model
 * names read from bas_custom_table and bas_extend_column become fully qualified entity class
 * names. Both lists go to a CustomModelMemoryClassLoader that Hibernate uses for loading classes.
 * The custom-table names are also registered through a persistence unit post processor on the
 * builder. Repositories across cn.com.solsarel packages are created by BaseRepositoryFactoryBean.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.autoconfigure.orm.jpa.EntityManagerFactoryBuilderCustomizer;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.jpa.JpaVendorAdapter;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitManager;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 主数据库配置类
 */
@Configuration
@EnableTransactionManagement
@EnableConfigurationProperties(DataSourceProperties.class)
@EnableJpaRepositories(basePackages = "cn.com.solsarel.*", repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class)
public class JpaConfig {
	private static final Logger log = LoggerFactory.getLogger(JpaConfig.class);

	@Autowired
	PropertyConfig config;

	@Autowired
	JpaProperties properties;

	@Autowired
	DataSourceProperties dataSourceProperties;

	@Autowired
	JdbcTemplate jdbcTemplate;

	@Bean
	public EntityManagerFactoryBuilder entityManagerFactoryBuilder(JpaVendorAdapter jpaVendorAdapter,
			ObjectProvider<PersistenceUnitManager> persistenceUnitManager,
			ObjectProvider<EntityManagerFactoryBuilderCustomizer> customizers) {
		// Copies the configured properties so the added keys do not alter the shared JpaProperties
		// map.
		Map<String, Object> propertyMap = new HashMap<>(properties.getProperties());
		propertyMap.put("hibernate.proc.param_null_passing", true);
		// 支持自定义表
		if (config.isSupportCustomModel()) {
			// 自定义表
            List<String> customModels = jdbcTemplate.queryForList("select model_name from bas_custom_table", String.class);
            // Each bare name becomes a class name, e.g. "Foo" becomes BASE_PACKAGE +
            // ".model.entity.Foo".
            customModels = customModels.stream().map(x-> Constant.BASE_PACKAGE+".model.entity." + x).collect(Collectors.toList());
            // 扩展表
            List<String> extendModels = jdbcTemplate.queryForList("select model_name from bas_extend_column", String.class);
            extendModels = extendModels.stream().map(x-> Constant.BASE_PACKAGE+".model.entity." + x).collect(Collectors.toList());
            // The loader receives the data source settings and both name lists.
            propertyMap.put("hibernate.classLoaders", new CustomModelMemoryClassLoader(dataSourceProperties, customModels, extendModels));
		}
        EntityManagerFactoryBuilder builder = new EntityManagerFactoryBuilder(jpaVendorAdapter, propertyMap,
                persistenceUnitManager.getIfAvailable());
        // Applies every registered customizer in their declared order before the custom post
        // processor is set.
        customizers.orderedStream().forEach((customizer) -> customizer.customize(builder));
		if (config.isSupportCustomModel()) {
			// The custom-table list is queried again here; only these names, not the extension
			// ones, go to the post processor.
			List<String> customModels = jdbcTemplate.queryForList("select model_name from bas_custom_table", String.class);
			customModels = customModels.stream().map(x-> Constant.BASE_PACKAGE+".model.entity." + x).collect(Collectors.toList());
            // Setting the array replaces any post processors a customizer may have set earlier.
            builder.setPersistenceUnitPostProcessors(new PersistenceUnitPostProcessor[] {new CustomModelPersistenceUnitPostProcessor(customModels)});
		}
        return builder;
    }
}
