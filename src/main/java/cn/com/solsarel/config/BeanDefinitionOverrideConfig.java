/*
 * Scans the base package when constructed and collects replacement classes. These are subclasses
 * of ControllerBase, ServiceBase or RepositoryBase that have no @RestController, @Service or
 * @Repository annotation. Each is keyed by its simple class name with a lowercase first letter.
 * During registry post-processing, any existing bean definition with a matching name is removed
 * and replaced by a plain root definition of the scanned class. Other beans that inject that name
 * then receive the replacement class.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.ControllerBase;
import cn.com.solsarel.common.base.RepositoryBase;
import cn.com.solsarel.common.base.ServiceBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 本类用来管理将被重写实现的bean定义
 */
@Component
public class BeanDefinitionOverrideConfig implements BeanDefinitionRegistryPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(BeanDefinitionOverrideConfig.class);
    Map<String,BeanDefinition> overrideBeans;
    public BeanDefinitionOverrideConfig(){
        // Passing false disables the default @Component filter. Exclude filters are checked before
        // include filters, so classes that carry the stereotype annotations are never candidates.
        ClassPathScanningCandidateComponentProvider provider=new ClassPathScanningCandidateComponentProvider(false);
        provider.addExcludeFilter(new AnnotationTypeFilter(RestController.class));
        provider.addExcludeFilter(new AnnotationTypeFilter(Service.class));
        provider.addExcludeFilter(new AnnotationTypeFilter(Repository.class));

        provider.addIncludeFilter(new AssignableTypeFilter(ControllerBase.class));
        provider.addIncludeFilter(new AssignableTypeFilter(ServiceBase.class));
        provider.addIncludeFilter(new AssignableTypeFilter(RepositoryBase.class));

        Set<BeanDefinition> components=provider.findCandidateComponents(Constant.BASE_PACKAGE);

        // This is a case-sensitive substring match on the fully qualified name, so a match in
        // either the package or the class name is enough.
        List<BeanDefinition> beanDefinitions=components.stream().filter(x->x.getBeanClassName().contains("controller") || x.getBeanClassName().contains("service")||  x.getBeanClassName().contains("repository")).collect(Collectors.toList());
        overrideBeans=new HashMap<>(beanDefinitions.size());
        for(BeanDefinition beanDefinition:beanDefinitions) {
            // Example: "a.b.service.UserServiceImpl" becomes ".UserServiceImpl" after cutting at
            // the last dot. Dropping the dot and lowercasing the first letter then gives
            // "userServiceImpl".
            String beanName=beanDefinition.getBeanClassName().substring(beanDefinition.getBeanClassName().lastIndexOf("."));
            beanName=String.valueOf(beanName.charAt(1)).toLowerCase() + beanName.substring(2);
            // When two classes share a simple name, the first one in scan order is kept.
            if (!overrideBeans.containsKey(beanName)) {
                overrideBeans.put(beanName, beanDefinition);
            }
        }
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        String[] beanNames=registry.getBeanDefinitionNames();
        // The matching names are copied into a list first, so the registry is not iterated while
        // definitions are removed from it.
        for (String beanName: Arrays.stream(beanNames).filter(x->overrideBeans.containsKey(x)).collect(Collectors.toList())) {

            BeanDefinition definition=overrideBeans.get(beanName);
            log.info(String.format("bean %s override implement %s ",beanName,definition.getBeanClassName()));
            registry.removeBeanDefinition(beanName);

            // The new definition carries only the class name, so scope, qualifiers and other
            // settings of the removed definition are not carried over.
            BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.rootBeanDefinition(definition.getBeanClassName());
            registry.registerBeanDefinition(beanName,beanDefinitionBuilder.getBeanDefinition());
        }
    }

    /**
     * No work is done at the bean factory stage; all replacement happens in
     * postProcessBeanDefinitionRegistry.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {

    }
}
