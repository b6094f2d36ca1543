/*
 * On application start, this collects every JPA entity class from the metamodel and passes them to
 * entityInst, then loads enums and extensions from the base package. When ddl-auto is "update", it
 * sets the ext discriminator column of each base entity table to match that entity's latest
 * subclass. If an ehcache CacheManager bean exists, it creates every cache named by @CacheConfig
 * classes in the base package. When multi-instance mode is on, it registers this server instance.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.base.EntityInst;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.service.SystemService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.DiscriminatorValue;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Table;
import javax.persistence.metamodel.Type;

import net.sf.ehcache.CacheManager;

import org.hibernate.annotations.Immutable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Component;

/**
 * Description: 应用准备完成，在此初始化应用所需基础数据和基础服务
 */
@Component
public class ApplicationReady implements ApplicationListener<ApplicationStartedEvent> {
    /**
     * The injected fields are filled by Spring before the start event fires, so onApplicationEvent
     * can use them directly.
     */
    private static final Logger log = LoggerFactory.getLogger(ApplicationReady.class);
    @PersistenceContext
    protected EntityManager dataBase;

    @Autowired
    protected  SystemService systemService;
    @Autowired
    protected PropertyConfig config;

    /**
     * Defaults to "none" when the property is absent, so the equals check below never sees null;
     * only the exact lowercase value "update" triggers the ext column sync.
     */
    @Value("${spring.jpa.hibernate.ddl-auto:none}")
    private String ddlAuto;
    @Autowired
    EntityInst entityInst;

    @Override
    public void onApplicationEvent(ApplicationStartedEvent event) {
        // Maps each metamodel entity to its Java class; collecting into a Set removes duplicates,
        // and the raw cast turns the stream result into the Set<Class<?>> expected by entityInst.
        Set<Class<?>> entityTypes=(Set)dataBase.getMetamodel().getEntities().stream().map(Type::getJavaType).collect(Collectors.toSet());
        // The entity types must be registered here before updateTableExt runs, because it asks
        // entityInst.getLatestEntityType for each base entity.
        entityInst.registryEntityTypes(entityTypes);
        entityInst.loadEnums(Constant.BASE_PACKAGE);
        entityInst.loadExtensions(Constant.BASE_PACKAGE);

        if (ddlAuto.equals("update")) {
            updateTableExt(entityTypes);
        }

        // Stays null when no CacheManager bean is defined; the swallowed exception then causes the
        // whole cache creation block to be skipped.
        CacheManager cacheManager=null;
        try{
            //创建缓存
            cacheManager=SpringUtils.getBean(CacheManager.class);
        }catch (NoSuchBeanDefinitionException e){
            //未配置ehcache时跳过缓存创建
        }

        if (cacheManager!=null) {
            // Passing false disables the default component filters, so only classes carrying
            // @CacheConfig are found.
            ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
            provider.addIncludeFilter(new AnnotationTypeFilter(CacheConfig.class));
            Set<BeanDefinition> caches = provider.findCandidateComponents(Constant.BASE_PACKAGE);
            for (BeanDefinition beanDefinition : caches) {
                Class<?> clazz = null;
                try {
                    // A class name that cannot be loaded leaves clazz null, and that candidate is
                    // skipped.
                    clazz = Class.forName(beanDefinition.getBeanClassName());
                } catch (ClassNotFoundException e) {
                    // not found
                }
                if (clazz != null) {
                    if (clazz.isAnnotationPresent(CacheConfig.class)) {
                        CacheConfig cacheConfig = clazz.getAnnotation(CacheConfig.class);
                        for (String cacheName : cacheConfig.cacheNames()) {
                            // Existing caches are left as they are, so a cache name declared by
                            // several classes is created only once.
                            if (!cacheManager.cacheExists(cacheName)) {
                                cacheManager.addCache(cacheName);
                                log.trace("add cache " + cacheName);
                            }
                        }
                    }
                }
            }
        }

        if (config.isMultiInstanceEnable()) {
            // This local variable hides the injected field and fetches the service from the
            // application context instead.
            SystemService systemService=SpringUtils.getBean(SystemService.class);
            systemService.registerServerInstance();
        }
    }

    private void updateTableExt(Set<Class<?>> classes)
    {
        // Only classes whose immediate superclass is EntityBase are kept; deeper subclasses are
        // reached through getLatestEntityType instead.
        List<Class<?>> baseEntities=classes.stream().filter(x->x.getSuperclass().equals(EntityBase.class)).collect(Collectors.toList());

        StringBuilder extAlterSql=new StringBuilder("\n");
        for (Class<?> baseEntity: baseEntities){
            if (baseEntity.isAnnotationPresent(Immutable.class)) {
                continue;
            }
            Class<?> latestEntity=entityInst.getLatestEntityType(baseEntity);
            if (!latestEntity.equals(baseEntity)) {
                //存在扩展子类时，按最后一个子类的鉴别器值更新ext字段
                javax.persistence.Table table=baseEntity.getAnnotation(javax.persistence.Table.class);
                DiscriminatorValue level=latestEntity.getAnnotation(DiscriminatorValue.class);

                if (level!=null) {
                     // The ALTER statements are only gathered into extAlterSql and written to the
                     // debug log at the end. Only the UPDATE below is executed.
                     extAlterSql.append(String.format("ALTER TABLE %s MODIFY COLUMN ext int NOT NULL DEFAULT %s COMMENT '鉴别器';\n", table.name(),level.value()));
                    String sql=String.format("update %s set ext=%s where ext<%s;", table.name(),level.value(),level.value());
                    systemService.updateTableExt(sql);
                }
            }
        }
        log.debug(extAlterSql.toString());
    }
}
