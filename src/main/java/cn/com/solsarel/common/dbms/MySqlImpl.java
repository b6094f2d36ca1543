/*
 * Lists a stored procedure's parameters from MySQL's INFORMATION_SCHEMA.PARAMETERS, in the schema
 * that the EntityManager's connection is currently using, and maps each parameter's data type name
 * to a Java class. setProperty ignores every name.
 */
package cn.com.solsarel.common.dbms;

import cn.com.solsarel.common.model.DataSourceArgument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;

public class MySqlImpl implements Dbms {

    private DataSourceProperties dataSourceProperties;

    @Override
    public void setDataSourceProperties(DataSourceProperties dataSourceProperties) {
        this.dataSourceProperties = dataSourceProperties;
    }

    @Override
    public void setProperty(String name, Object value) {

    }

    @Override
    public List<DataSourceArgument> queryDataSourceArgument(EntityManager context, String procedureName) {
        // The schema is the current database of the connection used by the entity manager.
        String sql = " SELECT  PARAMETER_NAME AS ArgumentName,\n" +
                "        ORDINAL_POSITION AS OrderNo,\n" +
                "        DATA_TYPE AS ArgumentType\n" +
                "    FROM INFORMATION_SCHEMA.PARAMETERS\n" +
                "    WHERE SPECIFIC_SCHEMA = ? \n" +
                "        AND SPECIFIC_NAME = ? \n" +
                "    ORDER BY ORDINAL_POSITION ";
        Query query = context.createNativeQuery(sql);
        // A separate SELECT DATABASE() query runs first on the same EntityManager, and its single
        // result becomes the schema parameter.
        query.setParameter(1, context.createNativeQuery("SELECT DATABASE()").getSingleResult());
        query.setParameter(2, procedureName);
        List<Object[]> result = query.getResultList();
        List<DataSourceArgument> argumentInfos = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Object[] item = result.get(i);
            DataSourceArgument dataSourceArgument = new DataSourceArgument();
            dataSourceArgument.setArgumentName((String) item[0]);
            // The ordinal arrives as whatever integral type the driver returns. Converting its
            // string form through BigInteger means an Integer, Long or BigInteger all end up as an
            // int.
            dataSourceArgument.setOrderNo(new BigInteger(item[1].toString()).intValue());
            dataSourceArgument.setArgumentType(convertDbTypeToJavaType((String) item[2]));
            argumentInfos.add(dataSourceArgument);
        }
        return argumentInfos;
    }

    /**
     * Type names are lower-cased before matching, so "INT" and "int" both give Integer. decimal
     * maps to Double, and unlisted names map to String. A null name throws NullPointerException.
     */
    public static Class<?> convertDbTypeToJavaType(String propertyType) {
        switch (propertyType.toLowerCase()) {
            case "int": {
                return Integer.class;
            }
            case "bigint": {
                return Long.class;
            }
            case "datetime": {
                return Date.class;
            }
            case "bit": {
                return Boolean.class;
            }
            case "decimal": {
                return Double.class;
            }
            default:
                return String.class;
        }
    }
}
