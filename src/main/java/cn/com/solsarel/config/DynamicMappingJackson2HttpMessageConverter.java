/*
 * Changes which Java type Jackson binds HTTP bodies to. When the declared type is a class
 * assignable to EntityBase, it is replaced by the type EntityInst reports as the latest for it;
 * all other types keep the default resolution.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.base.EntityInst;

import com.fasterxml.jackson.databind.JavaType;

import java.lang.reflect.Type;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;

@Component
public class DynamicMappingJackson2HttpMessageConverter extends MappingJackson2HttpMessageConverter {

    @Autowired
    EntityInst entityInst;

    @Override
    protected JavaType getJavaType(Type type, Class<?> contextClass) {
        // The default resolution runs for every type, but its result is returned only for
        // non-entity types.
        JavaType javaType  = super.getJavaType(type, contextClass);
        if (type instanceof Class<?> && EntityBase.class.isAssignableFrom((Class)type)) {
            type = entityInst.getLatestEntityType((Class<? extends EntityBase>)type);
            return this.defaultObjectMapper.constructType(type);
        } else {
            return javaType;
        }
    }
}
