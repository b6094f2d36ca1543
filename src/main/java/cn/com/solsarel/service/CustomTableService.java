/*
 * Keeps records that describe user-defined tables in step with a matching physical database table.
 * Add, update and remove first run DDL through executeSqlRaw from the base class, using MySQL
 * syntax when getDbType is MySql and SQL Server syntax otherwise, and only then save or delete the
 * record. Each of these three runs in one transaction with rollbackFor set to Exception. Table
 * names are always "cus_" plus the converted model name; a blank model name falls back to a
 * generated "CustomModelN" name. Read methods pass lookups and JSON filters straight to the
 * repository.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.CustomTable;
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
 * 自定义表管理
 */
@Service
public class CustomTableService extends ServiceBase {

    @Autowired
    protected CustomTableRepository customTableRepository;

    @Transactional(rollbackFor = Exception.class)
    public CustomTable addCustomTable(CustomTable customTable) {

        // A null or empty model name is replaced by the next free default: when CustomModel2 is
        // the highest existing name, CustomModel3 is used.
        if (StringUtils.isEmpty(customTable.getModelName()))
            customTable.setModelName(getDefaultModelName());

        //构建表名
        String tableName = "cus_" + Utility.camelToUnderline(Utility.firstToLowerCase(customTable.getModelName()));
        // The name must be set before addTableToDb, which reads it from the entity to build the
        // CREATE statement.
        customTable.setTableName(tableName);

        //创建数据库表
        addTableToDb(customTable);

        // The record is saved only after the DDL ran, so a failing CREATE throws before anything
        // is saved.
        customTableRepository.save(customTable);
        return customTable;
    }

    @Transactional(rollbackFor = Exception.class)
    public CustomTable updateCustomTable(CustomTable customTable) {

        if (StringUtils.isEmpty(customTable.getModelName()))
            customTable.setModelName(getDefaultModelName());

        //构建表名
        String tableName = "cus_" + Utility.camelToUnderline(Utility.firstToLowerCase(customTable.getModelName()));
        // The new name must be on the entity before updateTableToDb, which compares it with the
        // stored record's name to decide on a rename.
        customTable.setTableName(tableName);

        //更新物理表(只修改表名和表说明，不修改表结构)
        updateTableToDb(customTable);

        customTableRepository.save(customTable);
        return customTable;
    }

    @Transactional(rollbackFor = Exception.class)
    public void removeCustomTable(CustomTable customTable) {
        //删除物理表
        removeTableToDb(customTable);

        // The physical table is dropped first; if the DROP throws, the record delete is not
        // reached.
        customTableRepository.delete(customTable);
    }

    public CustomTable getCustomTable(Long id) {
        // Returns null rather than throwing when no record has this id.
        return customTableRepository.findById(id).orElse(null);
    }

    public CustomTable getCustomTable(Example<CustomTable> example) {
        return customTableRepository.findOne(example).orElse(null);
    }

    public CustomTable getCustomTable(Specification<CustomTable> spec) {
        return customTableRepository.queryOne(spec).orElse(null);
    }

    public Page<CustomTable> queryCustomTable(ObjectNode filter) {
        // The same filter object supplies both the criteria and the paging, through the base class
        // helpers.
        Specification<CustomTable> predicate = getPredicate(CustomTable.class, filter);
        Pageable pages = getPages(filter);
        return customTableRepository.queryAll(predicate, pages);
    }

    public List<CustomTable> queryCustomTable(Example<CustomTable> example) {
        return customTableRepository.findAll(example);
    }

    public List<CustomTable> queryCustomTable(Specification<CustomTable> spec) {
        return customTableRepository.queryAll(spec);
    }

    /**
     * 创建物理表
     */
    protected void addTableToDb(CustomTable customTable) {

        StringBuilder createTableSql = new StringBuilder();

        // Every database type other than MySql takes the SQL Server branch.
        if (DbType.MySql.equals(getDbType())) {
            createTableSql.append("CREATE TABLE " + quoteIdentifier(customTable.getTableName()) + "(");
            createTableSql.append("`id` BIGINT NOT NULL COMMENT '唯一编号',");
            createTableSql.append("`create_user_id` BIGINT NULL COMMENT '创建人',");
            createTableSql.append("`create_time` DATETIME NULL COMMENT '创建时间',");
            createTableSql.append("`update_user_id` BIGINT NULL COMMENT '最后更新人',");
            createTableSql.append("`update_time` DATETIME NULL COMMENT '最后更新时间',");
            createTableSql.append("PRIMARY KEY (`id`) USING BTREE");
            // The description is stored as the table comment with " -x" appended; a null
            // description becomes the text "null -x".
            createTableSql.append(") ENGINE = InnoDB COMMENT = '" + escapeSqlLiteral(customTable.getDescription()) + " -x' ROW_FORMAT = Dynamic;");
            executeSqlRaw(createTableSql.toString());
        }
        else {

            createTableSql.append("CREATE TABLE " + quoteIdentifier(customTable.getTableName()) + "(");
            // On SQL Server the id column gets a default from dbo.fn_get_id applied to the next
            // value of the sequence [id], held in a constraint named DF_<table>_id.
            createTableSql.append("[id] BIGINT NOT NULL CONSTRAINT" + quoteIdentifier("DF_" + customTable.getTableName() + "_id") + " DEFAULT([dbo].[fn_get_id](NEXT VALUE FOR [id])),");
            createTableSql.append("[create_user_id] BIGINT NULL,");
            createTableSql.append("[create_time] DATETIME NULL,");
            createTableSql.append("[update_user_id] BIGINT NULL,");
            createTableSql.append("[update_time] DATETIME NULL,");
            createTableSql.append("CONSTRAINT" + quoteIdentifier("PK_" + customTable.getTableName()) + " PRIMARY KEY CLUSTERED([id] ASC) )");
            executeSqlRaw(createTableSql.toString());
            // SQL Server has no inline column comments, so each column description is added as a
            // separate MS_Description extended property after the table exists.
            String updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '唯一编号', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "', N'COLUMN', N'id'";
            executeSqlRaw(updateTableSql);
            updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '创建人', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "', N'COLUMN', N'create_user_id'";
            executeSqlRaw(updateTableSql);
            updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '创建时间', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "', N'COLUMN', N'create_time'";
            executeSqlRaw(updateTableSql);
            updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '最后更新人', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "', N'COLUMN', N'update_user_id'";
            executeSqlRaw(updateTableSql);
            updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '最后更新时间', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "', N'COLUMN', N'update_time'";
            executeSqlRaw(updateTableSql);
            // The table-level description gets the same " -x" suffix as the MySQL table comment.
            updateTableSql = "EXECUTE sp_addextendedproperty N'MS_Description', '" + escapeSqlLiteral(customTable.getDescription()) + " -x' , 'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "'";
            executeSqlRaw(updateTableSql);

        }
    }

    /**
     * 更新物理表(只修改表名和表说明，不修改表结构)
     */
    protected void updateTableToDb(CustomTable customTable) {

        // The stored record is read before save so the old table name is still available; an
        // unknown id leaves exist null, and the next dereference throws NullPointerException.
        CustomTable exist = customTableRepository.findById(customTable.getId()).orElse(null);

        if (DbType.MySql.equals(getDbType())) {

            //修改表名称
            String updateTableSql = "ALTER TABLE " + quoteIdentifier(exist.getTableName()) + " RENAME TO " + quoteIdentifier(customTable.getTableName());
            // In MySQL the rename is issued even when the name is unchanged, unlike the SQL Server
            // branch.
            executeSqlRaw(updateTableSql);

            //修改表说明
            String updateCommentSql = "ALTER TABLE " + quoteIdentifier(customTable.getTableName()) + " COMMENT '" + escapeSqlLiteral(customTable.getDescription()) + " -x'";
            // The comment is set on the new name because the rename has already run.
            executeSqlRaw(updateCommentSql);
        }
        else {
            //修改表名称
            String updateCommentSql = "EXECUTE sp_rename N'" + escapeSqlLiteral(exist.getTableName()) + "', N'" + escapeSqlLiteral(customTable.getTableName()) + "', 'OBJECT'";
            // sp_rename is only called when the derived name actually changed.
            if (!StringUtils.equals(exist.getTableName(), customTable.getTableName()))
                executeSqlRaw(updateCommentSql);

            //修改表说明
            updateCommentSql = "EXECUTE sp_updateextendedproperty N'MS_Description', '" + escapeSqlLiteral(customTable.getDescription()) + " -x', N'SCHEMA', N'dbo', N'TABLE', N'" + escapeSqlLiteral(customTable.getTableName()) + "'";
            // sp_updateextendedproperty changes the property that addTableToDb created.
            executeSqlRaw(updateCommentSql);
        }
    }

    /**
     * 删除物理表
     */
    void removeTableToDb(CustomTable customTable) {

        // Both branches issue the same DROP; only the quoting from quoteIdentifier differs.
        if (DbType.MySql.equals(getDbType())) {

            String dropTableSql = "DROP TABLE " + quoteIdentifier(customTable.getTableName());
            executeSqlRaw(dropTableSql);
        }
        else {

            String dropTableSql = "DROP TABLE " + quoteIdentifier(customTable.getTableName());
            executeSqlRaw(dropTableSql);
        }
    }

    /**
     * 转义SQL字符串字面量中的特殊字符
     */
    protected String escapeSqlLiteral(String value) {
        // A null value is returned unchanged.
        if (value == null)
            return null;
        String escaped = value;
        // MySQL treats a backslash as an escape inside string literals, so backslashes are doubled
        // first; single quotes are then doubled for both databases, e.g. O'Brien becomes O''Brien.
        if (DbType.MySql.equals(getDbType()))
            escaped = escaped.replace("\\", "\\\\");
        return escaped.replace("'", "''");
    }

    /**
     * 为标识符加上数据库对应的引号
     */
    private String quoteIdentifier(String name) {
        // The closing quote character is doubled inside the name: a`b becomes `a``b` here, and a]b
        // becomes [a]]b] for SQL Server.
        if (DbType.MySql.equals(getDbType()))
            return "`" + name.replace("`", "``") + "`";
        return "[" + name.replace("]", "]]") + "]";
    }

    /**
     * 获取默认模型名称
     */
    protected String getDefaultModelName() {

        String prefix = "CustomModel";
        // The query matches the prefix anywhere in the name, so the stream below keeps only names
        // that start with it.
        List<CustomTable> customTables = customTableRepository.findAllByModelNameContains(prefix);
        int index = 0;

        for (CustomTable customTable : customTables.stream().filter(x -> x.getModelName().startsWith(prefix)).collect(Collectors.toList())) {
            // The suffix after the prefix is parsed; a non-numeric suffix gives 0 and so never
            // raises the maximum. With CustomModel2, CustomModel7 and CustomModelX the result is
            // CustomModel8; with no matches it is CustomModel1.
            int i = NumberUtils.toInt(customTable.getModelName().substring("CustomModel".length()));
            if (i > index)
                index = i;
        }
        return prefix + (index + 1);
    }
}
