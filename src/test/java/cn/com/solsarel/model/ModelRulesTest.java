/*
 * Checks the default state of entity objects by reflection, without a Spring context. A new
 * Notification starts unread and not removed, and every entity's (boolean) constructor, as well as
 * Dict's no-argument constructor, leaves each persistent non-collection field null.
 */
package cn.com.solsarel.model;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.model.entity.Notification;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Transient;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

class ModelRulesTest {

    /** The unread count and message list match only rows whose flags are false. */
    @Test
    void newNotificationIsUnreadAndNotRemoved() {
        Notification notification = new Notification();
        assertThat(notification.getIsRead()).isFalse();
        assertThat(notification.getIsRemoved()).isFalse();
    }

    /** Query-by-example probes ((boolean) constructors, and Dict() used as one) carry only what the caller sets. */
    @Test
    void exampleProbesStartEmpty() throws Exception {
        // Passing false turns off the default component filters, so only classes annotated with
        // @Entity are found.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
        int probes = 0;
        for (BeanDefinition definition : scanner.findCandidateComponents("cn.com.solsarel.model.entity")) {
            Class<?> type = Class.forName(definition.getBeanClassName());
            for (Constructor<?> constructor : type.getConstructors()) {
                // Only public constructors taking a single boolean parameter are treated as
                // probes, and they are called with true.
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == boolean.class) {
                    assertEmpty(constructor.newInstance(true));
                    probes++;
                }
            }
        }
        assertEmpty(new Dict());
        // Requiring more than 50 probes stops the test from passing when the scan finds nothing.
        assertThat(probes).isGreaterThan(50);
    }

    private static void assertEmpty(Object probe) throws IllegalAccessException {
        for (Field field : FieldUtils.getAllFields(probe.getClass())) {
            // Static, @Transient and collection fields are skipped, since collections may start as
            // empty instances instead of null.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Transient.class)
                    && !Collection.class.isAssignableFrom(field.getType())) {
                // getAllFields includes inherited fields, readField with true also reaches private
                // ones, and the description names the class and field on failure.
                assertThat(FieldUtils.readField(field, probe, true)).as(probe.getClass().getSimpleName() + "." + field.getName()).isNull();
            }
        }
    }
}
