/*
 * Picks the database dialect bean from the prefix of the configured JDBC URL, giving MySQL, SQL
 * Server or DM. Only the DM implementation receives the default schema, and each chosen
 * implementation gets the data source properties before it is returned.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.dbms.DMImpl;
import cn.com.solsarel.common.dbms.Dbms;
import cn.com.solsarel.common.dbms.MySqlImpl;
import cn.com.solsarel.common.dbms.SqlServerImpl;

import org.apache.commons.lang3.NotImplementedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({DataSourceProperties.class})
public class DbmsConfig {
    @Autowired
    DataSourceProperties dataSourceProperties;
    // The trailing colon makes the value an empty string when the property is absent.
    @Value("${spring.jpa.properties.hibernate.default_schema:}")
    private String defaultSchema;

    @Bean
    Dbms dbms() {
        Dbms dbms;
        if (dataSourceProperties.getUrl().startsWith("jdbc:mysql")) {
            dbms = new MySqlImpl();
        } else if (dataSourceProperties.getUrl().startsWith("jdbc:sqlserver")) {
            dbms = new SqlServerImpl();
        } else if (dataSourceProperties.getUrl().startsWith("jdbc:dm")) {
            dbms = new DMImpl();
            dbms.setProperty("defaultSchema", defaultSchema);
        } else {
            // Any other prefix fails bean creation, with the URL as the message, e.g. a
            // jdbc:postgresql URL.
            throw new NotImplementedException(dataSourceProperties.getUrl());
        }
        dbms.setDataSourceProperties(dataSourceProperties);
        return dbms;
    }
}
