/*
 * Makes the fastjson converter resolve any target class extending EntityBase to the type
 * Config.getLatestEntityType returns for it. All other types stay as resolved.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.base.EntityBase;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.lang.reflect.Type;

/**
 * 动态实体支持
 */
public class DynamicJsonHttpMessageConverter extends FastJsonHttpMessageConverter {

	@Override
	protected Type getType(Type type, Class<?> contextClass) {
		type = super.getType(type, contextClass);
		if (type instanceof Class) {
			if (EntityBase.class.isAssignableFrom((Class<?>) type)) {
				// 返回动态实体类型
				return Config.getLatestEntityType((Class<?>) type);
			}
		}
		return type;		
	}

}
