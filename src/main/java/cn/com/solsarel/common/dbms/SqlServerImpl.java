/*
 * Lists a stored procedure's parameters from SQL Server's sys.all_objects and sys.all_parameters
 * catalog views and maps each system type name to a Java class. Procedures are matched by name
 * alone, so same-named procedures in different schemas all contribute rows. setProperty ignores
 * every name.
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

public class SqlServerImpl implements Dbms {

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
        // Object types P, RF and PC cover SQL, replication-filter and CLR stored procedures.
        // TYPE_NAME of system_type_id gives the base system type, so a parameter of a user-defined
        // alias type reports the type it is built on.
        String sql = " SELECT  ArgumentName = param.name,\n" +
                "        OrderNo = param.parameter_id,\n" +
                "        ArgumentType = TYPE_NAME(param.system_type_id)\n" +
                "    FROM\n" +
                "        sys.all_objects AS sp\n" +
                "        INNER JOIN sys.all_parameters\n" +
                "            AS param\n" +
                "                ON param.object_id = sp.object_id\n" +
                "    WHERE(\n" +
                "        sp.type = N'P' OR sp.type = N'RF' OR sp.type = 'PC')\n" +
                "\n" +
                "            AND sp.name = ? \n" +
                "    ORDER BY param.parameter_id ";
        Query query = context.createNativeQuery(sql);
        query.setParameter(1, procedureName);
        List<Object[]> result = query.getResultList();
        List<DataSourceArgument> argumentInfos = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Object[] item = result.get(i);
            DataSourceArgument dataSourceArgument = new DataSourceArgument();
            // Names come back as SQL Server stores them, including the leading @.
            dataSourceArgument.setArgumentName((String) item[0]);
            // parameter_id is read through its string form, so any integral type the driver
            // returns converts to int; the rows are already ordered by it.
            dataSourceArgument.setOrderNo(new BigInteger(item[1].toString()).intValue());
            dataSourceArgument.setArgumentType(convertDbTypeToJavaType((String) item[2]));
            argumentInfos.add(dataSourceArgument);
        }
        return argumentInfos;
    }

    /**
     * Lower-cases the name before matching: int, bigint, datetime, bit and decimal give Integer,
     * Long, Date, Boolean and Double, and anything else gives String. A null name throws
     * NullPointerException.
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
