/*
 * Spring-managed registry of entity, extension and enum classes. registryEntityTypes maps each
 * direct EntityBase subclass to its most-derived registered subclass, so getLatestEntityType and
 * newInstance hand back the extended class. It must run before those lookups can resolve anything.
 * loadExtensions and loadEnums fill their sets by classpath scanning, and loadEnums also publishes
 * the enum set to Config. Lookups by name ignore case and return null when nothing matches.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.Entity;

import org.apache.commons.lang3.reflect.ConstructorUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;
import org.springframework.stereotype.Component;

@Component
public class EntityInst {
	public EntityInst() {
		allEnumTypes = new HashSet<Class<?>>();
		allExtensionTypes = new HashSet<Class<?>>();
	}

	Set<Class<?>> allEnumTypes;
	Set<Class<?>> allExtensionTypes;
	Set<Class<?>> allEntityTypes = new HashSet<Class<?>>();
	Set<Class<?>> baseEntityTypes = new HashSet<Class<?>>();
	/**
	 * Keys are direct EntityBase subclasses, and values are the deepest registered subclass found
	 * for each key.
	 */
	Map<Class<?>, Class<?>> latestEntityTypes = new HashMap<Class<?>, Class<?>>();

	public void registryEntityTypes(Set<Class<?>> entities) {
		allEntityTypes.addAll(entities);
		// Only classes whose immediate superclass is EntityBase become base types.
		baseEntityTypes.addAll(entities.stream().filter(x -> x.getSuperclass().equals(EntityBase.class)).collect(Collectors.toList()));
		// The loop re-resolves every base type gathered so far, so a later call can move an
		// earlier mapping to a newly registered subclass.
		for (Class<?> entityType : baseEntityTypes) {
			Class<?> latestEntityType = getLatest(allEntityTypes, entityType);
			latestEntityTypes.put(entityType, latestEntityType);
		}
	}

	public Class<?> getLatestEntityType(Class<?> type) {
		// Classes that are not base entity types, including subclasses themselves, are returned
		// unchanged.
		if (latestEntityTypes.containsKey(type)) {
			return latestEntityTypes.get(type);
		}
		return type;
	}

	public Class<?> getLatestEntityType(String name) {
		// An unknown name gives null from getEntityType, which then falls through and returns
		// null.
		return getLatestEntityType(getEntityType(name));
	}

	public Class<?> getEntityType(String name) {
		// If two registered classes share a simple name, which one is found depends on HashSet
		// iteration order.
		return allEntityTypes.stream().filter(x -> x.getSimpleName().toUpperCase().equals(name.toUpperCase())).findFirst().orElse(null);
	}

	public Set<Class<?>> getTypes() {
		return baseEntityTypes;
	}

	@SuppressWarnings("unchecked")
	public <T, S extends T> S newInstance(Class<T> clazz) {
		try {
			if (EntityBase.class.isAssignableFrom(clazz)) {
				// For an EntityBase type, the latest registered subclass is instantiated instead,
				// so the caller receives the extension through the S cast.
				Class<S> lastestClazz = (Class<S>) getLatestEntityType(clazz);
				ConstructorUtils.getAccessibleConstructor(lastestClazz);
				return lastestClazz.newInstance();
			} else {
				return (S) clazz.newInstance();
			}
		} catch (InstantiationException | IllegalAccessException e) {
			// Reflection failures are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private Class<?> getLatest(Set<Class<?>> entities, Class<?> clazz) {
		// Follows the first subclass found, then recurses; for B extends A and C extends B, A
		// resolves to C, while with sibling subclasses the choice depends on set order.
		Class<?> subType = entities.stream().filter(x -> !x.equals(clazz) && clazz.isAssignableFrom(x)).findFirst().orElse(null);
		if (subType != null) {
			return getLatest(entities, subType);
		}
		return clazz;
	}

	public void loadExtensions(String packageName) {
		// Finds EntityBase subclasses in the package that are not JPA entities, and keeps each one
		// only if some class in the package has a name ending in that simple name plus
		// "Controller".
		ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
		provider.addIncludeFilter(new AssignableTypeFilter(EntityBase.class));
		provider.addExcludeFilter(new AnnotationTypeFilter(Entity.class));
		Set<BeanDefinition> components = provider.findCandidateComponents(packageName);
		ClassPathScanningCandidateComponentProvider controllerProvider = new ClassPathScanningCandidateComponentProvider(false);
		for (BeanDefinition beanDefinition : components) {
			Class<?> clazz = null;
			try {
				clazz = Class.forName(beanDefinition.getBeanClassName());
			} catch (ClassNotFoundException ignored) {

			}
			if (clazz != null) {
				// Clearing filters each time drops the previous class's regex, so only the current
				// name is matched.
				controllerProvider.resetFilters(false);
				controllerProvider.addIncludeFilter(new RegexPatternTypeFilter(Pattern.compile(".*" + clazz.getSimpleName() + "Controller$")));
				Set<BeanDefinition> controllers = controllerProvider.findCandidateComponents(packageName);
				if (!controllers.isEmpty()) {
					allExtensionTypes.add(clazz);
				}
			}
		}
	}

	public void loadEnums(String packageName) {
		ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
		provider.addIncludeFilter(new AssignableTypeFilter(Enum.class));
		Set<BeanDefinition> components = provider.findCandidateComponents(packageName);
		for (BeanDefinition beanDefinition : components) {
			Class<?> clazz = null;
			try {
				clazz = Class.forName(beanDefinition.getBeanClassName());
			} catch (ClassNotFoundException ignored) {

			}
			if (clazz != null && clazz.isEnum()) {
				allEnumTypes.add(clazz);
			}
		}
		// Config receives this same set instance, not a copy, so later additions show there too.
		Config.allEnumTypes = allEnumTypes;
	}

	public List<Class<?>> getEnums() {
		return new ArrayList<Class<?>>(allEnumTypes);
	}

	public Class<?> getEnum(String name) {
		return allEnumTypes.stream().filter(x -> x.getSimpleName().toUpperCase().equals(name.toUpperCase())).findFirst().orElse(null);
	}

	public List<Class<?>> getExtensionTypes() {
		return new ArrayList<Class<?>>(allExtensionTypes);
	}

	public Class<?> getExtensionType(String name) {
		return allExtensionTypes.stream().filter(x -> x.getSimpleName().toUpperCase().equals(name.toUpperCase())).findFirst().orElse(null);
	}
}
