/*
 * Reads stored-procedure argument metadata from the DBA_PROCEDURES and DBA_ARGUMENTS dictionary
 * views, restricted to the owner held in defaultSchema, and maps each argument's data type name to
 * a Java class. defaultSchema has to be set first, through setProperty("defaultSchema", ...) or
 * its setter, and the data source properties are ignored. equals, hashCode and toString depend on
 * defaultSchema alone.
 */
package cn.com.solsarel.common.dbms;

import cn.com.solsarel.common.model.DataSourceArgument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;

public class DMImpl implements Dbms {

    private String defaultSchema;

    @Override
    public void setDataSourceProperties(DataSourceProperties dataSourceProperties) {

    }

    @Override
    public void setProperty(String name, Object value) {
        // Only the name "defaultSchema" is recognised, and any other name is ignored. A non-String
        // value fails with ClassCastException.
        switch (name) {
            case "defaultSchema": {
                defaultSchema = (String) value;
                break;
            }
        }
    }

    @Override
    public List<DataSourceArgument> queryDataSourceArgument(EntityManager context, String procedureName) {
        String sql = " SELECT  A.ARGUMENT_NAME AS ARGUMENT_NAME,\n" +
                "                A.DATA_TYPE AS ARGUMENT_TYPE\n" +
                "        FROM DBA_PROCEDURES P\n" +
                "        JOIN DBA_ARGUMENTS A\n" +
                "        ON P.OWNER = A.OWNER\n" +
                "        AND P.OBJECT_NAME = A.OBJECT_NAME\n" +
                "        WHERE P.OWNER = ? \n" +
                "        AND P.OBJECT_TYPE = 'PROCEDURE'\n" +
                "        AND P.OBJECT_NAME = ? \n" +
                "        ORDER BY A.POSITION";
        Query query = context.createNativeQuery(sql);
        // The owner is bound from defaultSchema. If it is left null, the comparison with NULL
        // matches no rows and an empty list is returned.
        query.setParameter(1, defaultSchema);
        query.setParameter(2, procedureName);
        List<Object[]> result = query.getResultList();
        List<DataSourceArgument> argumentInfos = new ArrayList<>();
        // Rows are ordered by argument position, so the order number is the position in the result list,
        // starting at 1.
        for (int i = 0; i < result.size(); i++) {
            Object[] item = result.get(i);
            DataSourceArgument dataSourceArgument = new DataSourceArgument();
            // Column 0 is the argument name and column 1 its data type, in the order the SELECT
            // lists them.
            dataSourceArgument.setArgumentName((String) item[0]);
            dataSourceArgument.setArgumentType(convertDbTypeToJavaType((String) item[1]));
            dataSourceArgument.setOrderNo(i + 1);
            argumentInfos.add(dataSourceArgument);
        }
        return argumentInfos;
    }

    /**
     * Matches the type name case-insensitively, and any name not listed, such as VARCHAR, becomes
     * String. DECIMAL maps to BigDecimal. A null type name throws NullPointerException.
     */
    public static Class<?> convertDbTypeToJavaType(String propertyType) {
        switch (propertyType.toUpperCase()) {
            case "INT": {
                return Integer.class;
            }
            case "BIGINT": {
                return Long.class;
            }
            case "DATETIME": {
                return Date.class;
            }
            case "BIT": {
                return Boolean.class;
            }
            case "DECIMAL": {
                return BigDecimal.class;
            }
            default:
                return String.class;
        }
    }

    public String getDefaultSchema() {
        return this.defaultSchema;
    }

    public void setDefaultSchema(final String defaultSchema) {
        this.defaultSchema = defaultSchema;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DMImpl)) return false;
        final DMImpl other = (DMImpl) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain DMImpl, which
        // keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$defaultSchema = this.getDefaultSchema();
        final Object other$defaultSchema = other.getDefaultSchema();
        if (this$defaultSchema == null ? other$defaultSchema != null : !this$defaultSchema.equals(other$defaultSchema))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DMImpl;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $defaultSchema = this.getDefaultSchema();
        // With a null schema the hash is 59 * 1 + 43 = 102; otherwise it is 59 plus the schema's
        // hash.
        result = result * PRIME + ($defaultSchema == null ? 43 : $defaultSchema.hashCode());
        return result;
    }

    public String toString() {
        return "DMImpl(defaultSchema=" + this.getDefaultSchema() + ")";
    }
}
