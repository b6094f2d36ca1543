/*
 * Enables Spring's annotation-driven caching through a configuration class that declares no beans
 * or cache settings of its own.
 */
package cn.com.solsarel.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Configuration;

@EnableCaching
@Configuration
public class EnCacheConfig {
    private final static Logger log = LoggerFactory.getLogger(EnCacheConfig.class);
}
