/*
 * Adds the configured custom model class names to the JPA persistence unit's managed class list,
 * so the provider maps the classes generated at runtime as entities alongside the scanned ones.
 */
package cn.com.solsarel.config;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;

public class CustomModelPersistenceUnitPostProcessor implements PersistenceUnitPostProcessor {
    private final static Logger log = LoggerFactory.getLogger(CustomModelPersistenceUnitPostProcessor.class);
    private final List<String> customModels;

    public CustomModelPersistenceUnitPostProcessor(List<String> customModels) {
        this.customModels = customModels;
    }


    @Override
    public void postProcessPersistenceUnitInfo(MutablePersistenceUnitInfo pui) {
        List<String> managedClassNames = pui.getManagedClassNames();
        // Names are appended as given, with no check against names already in the list.
        managedClassNames.addAll(customModels);
    }
}
