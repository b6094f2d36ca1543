/*
 * Maintains user-defined columns of custom tables and keeps the CustomColumn rows and the physical
 * schema in step. Each write first normalises the column, then derives the column name from the
 * property name. It then issues ALTER TABLE statements, MySQL syntax when the inherited db type is
 * MySql and SQL Server statements and procedures otherwise, before saving or deleting the row, all
 * in one transaction. The DDL helpers read the owning CustomTable for its table name, and the
 * update path also reads the stored row to learn the old column name. Identifiers and text are
 * quoted by three small static helpers.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.CustomColumn;
import cn.com.solsarel.model.entity.CustomTable;
import cn.com.solsarel.model.enums.DataType;
import cn.com.solsarel.repository.CustomColumnRepository;
import cn.com.solsarel.repository.CustomTableRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统接口：CustomColumnService
 */
@Service
public class CustomColumnService extends ServiceBase {
    // #region 自动生成

    @Autowired
    protected CustomColumnRepository customColumnRepository;
    /**
     * Read by each DDL helper to turn the column's customTableId into the physical table name.
     */
    @Autowired
    protected CustomTableRepository customTableRepository;

    // *************************************************************************************************
    // 功能：新增CustomColumn
    //*************************************************************************************************
    @Transactional(rollbackFor = Exception.class)
    public CustomColumn addCustomColumn(CustomColumn customColumn) {
        // validate may assign a generated property name such as column3, check its form and clear
        // size or fkModel, so it must run before the column name is derived.
        validate(customColumn);

        // The physical name is always derived from the property name via Utility.camelToUnderline,
        // overwriting any column name the caller sent.
        String columnName = Utility.camelToUnderline(customColumn.getPropertyName());
        customColumn.setColumnName(columnName);
        // The DDL runs before the row is saved, and the count it returns excludes the new column,
        // so with 4 columns already recorded the new one gets orderNo 5.
        int orderNo = addColumnToDb(customColumn);
        customColumn.setOrderNo(orderNo + 1);
        customColumnRepository.save(customColumn);

        // Returns the instance that was passed in and saved, not the value returned by save.
        return customColumn;
    }

    // *************************************************************************************************
    // 功能：修改CustomColumn
    //*************************************************************************************************
    @Transactional(rollbackFor = Exception.class)
    public CustomColumn updateCustomColumn(CustomColumn customColumn) {
        validate(customColumn);

        String columnName = Utility.camelToUnderline(customColumn.getPropertyName());
        customColumn.setColumnName(columnName);
        // Must run before save, because it reads the stored row to find the current physical name
        // to rename from.
        updateColumnToDb(customColumn);
        customColumnRepository.save(customColumn);

        return customColumn;
    }

    // *************************************************************************************************
    // 功能：删除CustomColumn
    //*************************************************************************************************
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomColumn(CustomColumn customColumn) {
        // The column is dropped from the table before its CustomColumn row is deleted, using the
        // passed column name and table id.
        removeColumnToDb(customColumn);
        customColumnRepository.delete(customColumn);
    }

    // *************************************************************************************************
    // 功能：根据主键查询CustomColumn
    //*************************************************************************************************
    public CustomColumn getCustomColumn(Long id) {
        // A missing id yields null.
        return customColumnRepository.findById(id).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomColumn
    //*************************************************************************************************
    public CustomColumn getCustomColumn(Example<CustomColumn> example) {
        // Fails if the example matches more than one row; no match gives null.
        return customColumnRepository.findOne(example).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomColumn
    //*************************************************************************************************
    public CustomColumn getCustomColumn(Specification<CustomColumn> spec) {
        // An empty result becomes null.
        return customColumnRepository.queryOne(spec).orElse(null);
    }

    // *************************************************************************************************
    // 功能：根据过滤查询CustomColumn
    //*************************************************************************************************
    public Page<CustomColumn> queryCustomColumn(ObjectNode filter) {
        // The predicate and the paging both come from the same filter node through inherited
        // helpers.
        Specification<CustomColumn> predicate = getPredicate(CustomColumn.class, filter);
        Pageable pages = getPages(filter);

        // Returns one page, not every match.
        return customColumnRepository.queryAll(predicate, pages);
    }

    // *************************************************************************************************
    // 功能：根据样板查询CustomColumn
    //*************************************************************************************************
    public List<CustomColumn> queryCustomColumn(Example<CustomColumn> example) {
        // Unpaged; an empty list when nothing matches.
        return customColumnRepository.findAll(example);
    }

    // *************************************************************************************************
    // 功能：根据条件查询CustomColumn
    //*************************************************************************************************
    public List<CustomColumn> queryCustomColumn(Specification<CustomColumn> spec) {
        // Unpaged variant taking a ready Specification.
        return customColumnRepository.queryAll(spec);
    }

    // #endregion

    // *************************************************************************************************
    // 功能：验证
    //*************************************************************************************************
    protected void validate(CustomColumn customColumn) {
        // 确保PropertyName不为空
        if (StringUtils.isEmpty(customColumn.getPropertyName()))
            if (customColumn.getDataType() == DataType.ID)
                customColumn.setPropertyName(getDefaultColumnName(customColumn.getCustomTableId()) + "ID");
            else
                customColumn.setPropertyName(getDefaultColumnName(customColumn.getCustomTableId()));

        // 确保至少2个字长
        if (customColumn.getPropertyName().length() < 2)
            throw new AppException("Server_Property_Name_Length_At_Least_2");

        // 字段名首位必须是小写
        if (customColumn.getPropertyName().substring(0, 1).charAt(0) < 'a' || customColumn.getPropertyName().substring(0, 1).charAt(0) > 'z')
            throw new AppException("Server_Property_Name_Must_Start_With_Lowercase");

        // 如果是关联字段必须以ID结尾
        if (customColumn.getDataType() == DataType.ID && !customColumn.getPropertyName().endsWith("ID"))
            throw new AppException("Server_Data_Type_Key_Must_End_With_ID");

        // 如果不是数字和字符，则设置长度为Null
        if (customColumn.getDataType() != DataType.Decimal && customColumn.getDataType() != DataType.String)
            customColumn.setSize(null);

        // 如果不是关联字段，则设置外键模型为Null
        if (customColumn.getDataType() != DataType.ID)
            customColumn.setFkModel(null);
    }

    // *************************************************************************************************
    // 功能：得到默认字段名
    //*************************************************************************************************
    protected String getDefaultColumnName(Long customTableId) {
        // A generated name is this prefix plus the next free number; the loop cuts the six letters
        // of the prefix off again to read the number.
        String prefix = "column";
        // The query matches names containing the prefix anywhere, so the loop keeps only names
        // that start with it.
        List<CustomColumn> customColumns = customColumnRepository.findAllByCustomTableIdAndPropertyNameContains(customTableId, prefix);
        int index = 0;

        for (CustomColumn customColumn : customColumns.stream().filter(x -> x.getPropertyName().startsWith(prefix)).collect(Collectors.toList())) {
            // Whatever follows the prefix is parsed; NumberUtils.toInt gives 0 for text that isn't
            // a whole number, so a name like columnName counts as 0.
            int i = NumberUtils.toInt(customColumn.getPropertyName().substring(6));
            if (i > index) index = i;
        }

        // With column2 and column7 present, index ends at 7 and column8 is returned; with none,
        // column1.
        return prefix + (index + 1);
    }

    // *************************************************************************************************
    // 功能：增加字段
    //*************************************************************************************************
    protected int addColumnToDb(CustomColumn customColumn) {
        // Optional.get throws NoSuchElementException when no CustomTable has the column's
        // customTableId.
        CustomTable customTable = customTableRepository.findById(customColumn.getCustomTableId()).get();
        String tableName = customTable.getTableName();
        String columnName = customColumn.getColumnName();
        // The type keyword comes from the inherited getDataType. The comment text built next is
        // the description followed by -x, with single quotes doubled for a SQL literal; a null
        // description becomes null-x.
        String dataType = getDataType(customColumn.getDataType());
        // 转义注释中的单引号
        String columnComment = (customColumn.getDescription() + "-x").replace("'", "''");

        // String gets its size as length, and Decimal gets (19, size), so size 4 gives 19 digits
        // with 4 after the point; validate has nulled size for other types, and nothing is
        // appended for them.
        if (customColumn.getDataType() == DataType.String) dataType += "(" + customColumn.getSize() + ")";
        else if (customColumn.getDataType() == DataType.Decimal) dataType += "(19, " + customColumn.getSize() + ")";

        // Any db type other than MySql takes the SQL Server branch.
        if (DbType.MySql.equals(getDbType())) {
            // Backslashes are also doubled because MySQL string literals treat backslash as an
            // escape; the column is added as nullable with its comment inline.
            String addColumnSql = "ALTER TABLE " + mySqlName(tableName) + " ADD COLUMN " + mySqlName(columnName) + " " + dataType + " NULL COMMENT '" +
                    columnComment.replace("\\", "\\\\") + "'";
            executeSqlRaw(addColumnSql);
        }
        else {
            // SQL Server has no inline column comment, so the column is added first and the
            // description is attached by a second statement.
            String addColumnSql = "ALTER TABLE " + sqlServerName(tableName) + " ADD " + sqlServerName(columnName) + " " + dataType + " NULL";
            executeSqlRaw(addColumnSql);
            // The description becomes the MS_Description extended property of the column in schema
            // dbo; table and column names go in as string literals here, so they are quoted with
            // sqlText rather than brackets.
            addColumnSql = "EXECUTE sp_addextendedproperty N'MS_Description', '" + columnComment + "', N'SCHEMA', N'dbo', N'TABLE', N'" + sqlText(tableName) +
                    "', N'COLUMN', N'" + sqlText(columnName) + "'";
            executeSqlRaw(addColumnSql);
        }

        // Counted before addCustomColumn saves the new row, so this is the number of columns
        // already recorded for the table.
        return customColumnRepository.countAllByCustomTableId(customColumn.getCustomTableId());
    }

    // *************************************************************************************************
    // 功能：更改字段
    //*************************************************************************************************
    protected void updateColumnToDb(CustomColumn customColumn) {
        // Same table lookup as when adding, with the same failure when the table row is missing.
        CustomTable customTable = customTableRepository.findById(customColumn.getCustomTableId()).get();
        String tableName = customTable.getTableName();
        String columnName = customColumn.getColumnName();
        String dataType = getDataType(customColumn.getDataType());
        // 转义注释中的单引号
        String columnComment = (customColumn.getDescription() + "-x").replace("'", "''");

        // Size suffixes follow the same rules as in addColumnToDb.
        if (customColumn.getDataType() == DataType.String) dataType += "(" + customColumn.getSize() + ")";
        else if (customColumn.getDataType() == DataType.Decimal) dataType += "(19, " + customColumn.getSize() + ")";

        // The stored row gives the column's current physical name, which differs from the freshly
        // derived name when the property name was edited.
        CustomColumn exist = customColumnRepository.findById(customColumn.getId()).get();
        if (DbType.MySql.equals(getDbType())) {
            // CHANGE renames and redefines the column in one statement; when the name is
            // unchanged, old and new names are equal and only the type and comment change.
            String alterColumnSql =
                    "ALTER TABLE " + mySqlName(tableName) + " CHANGE " + mySqlName(exist.getColumnName()) + " " + mySqlName(columnName) + " " + dataType +
                            " NULL COMMENT '" + columnComment.replace("\\", "\\\\") + "'";
            executeSqlRaw(alterColumnSql);
        }
        else {
            // SQL Server needs the rename, the type change and the comment update as three
            // statements; sp_rename takes the old name as table.column and the new bare column
            // name.
            String alterColumnSql = "EXECUTE sp_rename N'" + sqlText(tableName) + "." + sqlText(exist.getColumnName()) + "', N'" + sqlText(columnName) + "'";
            executeSqlRaw(alterColumnSql);
            // Uses the new name, so it has to follow the rename.
            alterColumnSql = "ALTER TABLE " + sqlServerName(tableName) + " ALTER COLUMN " + sqlServerName(columnName) + " " + dataType + " NULL";
            executeSqlRaw(alterColumnSql);
            // sp_updateextendedproperty changes the MS_Description that the add path created on
            // this column.
            alterColumnSql = "EXECUTE sp_updateextendedproperty N'MS_Description', '" + columnComment + "', N'SCHEMA', N'dbo', N'TABLE', N'" + sqlText(tableName) +
                    "', N'COLUMN', N'" + sqlText(columnName) + "'";
            executeSqlRaw(alterColumnSql);
        }
    }

    // *************************************************************************************************
    // 功能：删除字段
    //*************************************************************************************************
    protected void removeColumnToDb(CustomColumn customColumn) {
        // Same table lookup as the other DDL helpers.
        CustomTable customTable = customTableRepository.findById(customColumn.getCustomTableId()).get();
        String tableName = customTable.getTableName();
        String columnName = customColumn.getColumnName();

        // The drop statement differs between the two dialects only in how identifiers are quoted.
        if (DbType.MySql.equals(getDbType())) {
            String dropColumnSql = "ALTER TABLE " + mySqlName(tableName) + " DROP COLUMN " + mySqlName(columnName);
            executeSqlRaw(dropColumnSql);
        }
        else {
            String dropColumnSql = "ALTER TABLE " + sqlServerName(tableName) + " DROP COLUMN " + sqlServerName(columnName);
            executeSqlRaw(dropColumnSql);
        }
    }

    /**
     * Wraps a name in backticks and doubles any backtick inside, so a`b becomes `a``b`;
     * String.valueOf turns null into the text null.
     */
    private static String mySqlName(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

    /**
     * Wraps a name in square brackets and doubles each closing bracket, so a]b becomes [a]]b].
     */
    private static String sqlServerName(String name) {
        return "[" + String.valueOf(name).replace("]", "]]") + "]";
    }

    /**
     * Doubles single quotes for use inside a quoted SQL string, so o'k becomes o''k.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
