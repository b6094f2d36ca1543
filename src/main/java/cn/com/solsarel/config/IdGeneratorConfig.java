/*
 * Hibernate identifier generator that keeps an id already set on an EntityBase entity and
 * otherwise hands out a new SnowFlake id.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.SnowFlake;

import java.io.Serializable;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

public class IdGeneratorConfig implements IdentifierGenerator {

    @Override
    public Serializable generate(SharedSessionContractImplementor sharedSessionContractImplementor, Object entity) throws HibernateException {
        Class<?> clazz = entity.getClass();
        if(EntityBase.class.isAssignableFrom(clazz)) {
            try {
                // Reads the id field reflectively, bypassing access checks; null or 0 counts as
                // unset, so an entity with id 42 is saved as 42 while one with 0 gets a generated
                // id.
                Long id = (Long) FieldUtils.readField(entity, "id", true);
                if(id != null && id!=0) {
                    // 新增数据时,指定了id
                    return id;
                }
            } catch (IllegalAccessException e) {
                // A reflective access failure is rethrown unchecked as ApplicationException.
                throw new ApplicationException(e.getMessage(), e);
            }
        }
        // Also reached for entities not extending EntityBase, whose own id is never read.
        return SnowFlake.nextId();
    }
}
