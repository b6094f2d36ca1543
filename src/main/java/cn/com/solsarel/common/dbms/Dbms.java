/*
 * Contract for a database-specific helper that takes connection settings or named properties and
 * lists a stored procedure's arguments through a JPA EntityManager.
 */
package cn.com.solsarel.common.dbms;

import cn.com.solsarel.common.model.DataSourceArgument;

import java.util.List;

import javax.persistence.EntityManager;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;

public interface Dbms {

    void setDataSourceProperties(DataSourceProperties dataSourceProperties);

    void setProperty(String name, Object value);

    List<DataSourceArgument> queryDataSourceArgument(EntityManager context, String procedureName);


}
