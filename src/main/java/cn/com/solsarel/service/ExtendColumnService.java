/*
 * Lets users add, change and remove extra columns on entity tables at run time, keeping an
 * ExtendColumn record and the real database column in step. Each write validates or derives the
 * property name and sets the column name to "ext_" plus the underscored property name. It then
 * runs ALTER TABLE statements in the MySQL form, or otherwise in the SQL Server form, saves the
 * record and calls refreshContext. A model's first extra column also adds an "ext_" bit column to
 * its table, and removing its last one drops that column again, so the record count per model
 * decides those steps.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.DbType;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.ExtendColumn;
import cn.com.solsarel.model.enums.DataType;
import cn.com.solsarel.repository.ExtendColumnRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ExtendColumnService extends ServiceBase {

    @Autowired
    protected ExtendColumnRepository extendColumnRepository;

    @Transactional(rollbackFor = Exception.class)
    public ExtendColumn addExtendColumn(ExtendColumn extendColumn) {
        // validate runs first because it may fill in a missing property name, and the next line
        // builds the column name from it.
        validate(extendColumn);
        extendColumn.setColumnName("ext_" + Utility.camelToUnderline(extendColumn.getPropertyName()));
        // The column is created before the record is saved, so addColumnToDb counts only the
        // existing records. The new order number is one above the current maximum, e.g. 4 when the
        // highest is 3.
        int orderNo = addColumnToDb(extendColumn);
        extendColumn.setOrderNo(orderNo+1);
        extendColumn = extendColumnRepository.save(extendColumn);
        refreshContext();
        return extendColumn;
    }

    @Transactional(rollbackFor = Exception.class)
    public ExtendColumn updateExtendColumn(ExtendColumn extendColumn) {
        validate(extendColumn);
        extendColumn.setColumnName("ext_" + Utility.camelToUnderline(extendColumn.getPropertyName()));
        // This must run before save, because updateColumnToDb reads the stored record to find the
        // old column name to rename.
        updateColumnToDb(extendColumn);
        extendColumn = extendColumnRepository.save(extendColumn);
        refreshContext();
        return extendColumn;
    }

    @Transactional(rollbackFor = Exception.class)
    public void removeExtendColumn(ExtendColumn extendColumn) {
        // The column is dropped before the record is deleted, so the count in removeColumnToDb
        // still includes this record and equals 1 when it is the model's last.
        removeColumnToDb(extendColumn);
        extendColumnRepository.delete(extendColumn);
        refreshContext();
    }

    public ExtendColumn getExtendColumn(Long id) {
        return extendColumnRepository.findById(id).orElse(null);
    }

    public ExtendColumn getExtendColumn(Example<ExtendColumn> example) {
        return extendColumnRepository.findOne(example).orElse(null);
    }

    public ExtendColumn getExtendColumn(Specification<ExtendColumn> spec) {
        return extendColumnRepository.queryOne(spec).orElse(null);
    }

    public Page<ExtendColumn> queryExtendColumn(ObjectNode filter) {
        Specification<ExtendColumn> predicate = getPredicate(ExtendColumn.class,filter);
        Pageable pages = getPages(filter);
        return extendColumnRepository.queryAll(predicate,pages);
    }

    public List<ExtendColumn> queryExtendColumn(Example<ExtendColumn> example) {
        return extendColumnRepository.findAll(example);
    }

    public List<ExtendColumn> queryExtendColumn(Specification<ExtendColumn> spec) {
        return extendColumnRepository.queryAll(spec);
    }

    /**
     * Fills a blank property name with the next free columnN name, ending in ID for ID types. It
     * then requires a first letter from a to z, only letters, digits and underscores, an ID suffix
     * for ID types, and an all-digit size for String and Decimal types, so a negative size fails.
     */
    protected void validate(ExtendColumn extendColumn){
        if(StringUtils.isEmpty(extendColumn.getPropertyName())){
            if(extendColumn.getDataType().equals(DataType.ID)){
                extendColumn.setPropertyName(getDefaultColumnName(extendColumn.getModelName()) + "ID");
            }else{
                extendColumn.setPropertyName(getDefaultColumnName(extendColumn.getModelName()));
            }
        }
        if(StringUtils.isEmpty(extendColumn.getPropertyName())){
            throw new AppException("Server_Property_Name_Length_At_Least_2");
        }
        if(!(extendColumn.getPropertyName().substring(0,1).charAt(0) >= 'a'
            && extendColumn.getPropertyName().substring(0,1).charAt(0) <= 'z'
        )) {
            throw new AppException("Server_Property_Name_Must_Start_With_Lowercase");
        }
        if(!extendColumn.getPropertyName().matches("[A-Za-z0-9_]+")){
            throw new AppException("Server_Property_Name_Invalid");
        }
        if(extendColumn.getDataType().equals(DataType.ID)&& !extendColumn.getPropertyName().endsWith("ID")){
            throw new AppException("Server_Data_Type_Key_Must_End_With_ID");
        }
        if((extendColumn.getDataType().equals(DataType.String) || extendColumn.getDataType().equals(DataType.Decimal))
                && !String.valueOf(extendColumn.getSize()).matches("\\d+")){
            throw new AppException("Server_Size_Invalid");
        }
    }

    /**
     * Scans this model's property names that start with "column", strips those six letters and any
     * "ID", and keeps the highest number. column3 and column5ID give 5, so column6 is returned;
     * with none, or with only non-numeric suffixes, it returns column1.
     */
    protected String getDefaultColumnName(String modelName){
        String prefix = "column";
        List<ExtendColumn> extendColumns = extendColumnRepository.findAllByModelNameAndPropertyNameContains(modelName,prefix);
        int index = 0;
        for (ExtendColumn extendColumn:
             extendColumns.stream()
                     .filter(x->x.getPropertyName().startsWith(prefix))
                     .collect(Collectors.toList())) {
            int i = 0;
            try {
                i = Integer.parseInt(extendColumn.getPropertyName().substring(6).replace("ID",""));
            }catch (NumberFormatException e){
                // suffix is not a number, skip it
            }
            if(i>index){
                index = i;
            }
        }
        return prefix + (index+1);
    }

    /**
     * Automatically add the database column corresponding to the model
     */
    protected int addColumnToDb(ExtendColumn extendColumn) {

        String tableName =  getTableName(extendColumn.getModelName());

        String columnName = extendColumn.getColumnName();
        String dataType =  getDataType(extendColumn.getDataType());
        // The description gets a " -x" suffix and has its single quotes doubled for the SQL
        // literal, so it's becomes it''s -x. A null description becomes "null -x".
        String columnComment = (extendColumn.getDescription()+" -x").replace("'", "''");
        // A String size becomes the length, e.g. (50); a Decimal size becomes the scale with a
        // fixed precision of 19, e.g. (19, 4).
        if(extendColumn.getDataType().equals(DataType.String)){
            dataType = dataType +"("+extendColumn.getSize()+")";
        }else if(extendColumn.getDataType().equals(DataType.Decimal)){
            dataType = dataType +"(19, "+extendColumn.getSize()+")";
        }

        // Zero records for the model means this is its first extra column, so the ext_ bit column
        // is added, given a default of 0 and set to 0 on all existing rows.
        long count = extendColumnRepository.count(Example.of(new ExtendColumn(true).setModelName(extendColumn.getModelName())));
        if(count==0){
            if (DbType.MySql.equals(getDbType())) {
                executeSqlRaw("ALTER TABLE `"+tableName+"` ADD COLUMN `ext_` BIT NULL DEFAULT 0 COMMENT '-x'");
                executeSqlRaw("UPDATE `"+tableName+"` SET ext_ = 0");
            }else{
                executeSqlRaw("ALTER TABLE ["+tableName+"] ADD [ext_] BIT NULL");
                executeSqlRaw("ALTER TABLE ["+tableName+"] ADD CONSTRAINT [DF_"+tableName+"_ext_] DEFAULT 0 FOR ext_");
                executeSqlRaw("UPDATE ["+tableName+"] SET ext_ = 0");
                executeSqlRaw("EXECUTE sp_addextendedproperty N'MS_Description', '-x', N'SCHEMA', N'dbo', N'TABLE', N'"+tableName+"', N'COLUMN', N'ext_'");
            }
        }

        if (DbType.MySql.equals(getDbType())) {
            // MySQL comments also need their backslashes doubled inside the quoted literal.
            executeSqlRaw("ALTER TABLE `"+tableName+"` ADD COLUMN `"+columnName+"` "+dataType+" NULL COMMENT '"+columnComment.replace("\\", "\\\\")+"'");
        }else{
            // On the other branch the comment is not part of ALTER TABLE, so it is stored as an
            // MS_Description extended property.
            executeSqlRaw("ALTER TABLE ["+tableName+"] ADD ["+columnName+"] "+dataType+" NULL");
            executeSqlRaw("EXECUTE sp_addextendedproperty N'MS_Description', '"+columnComment+"', N'SCHEMA', N'dbo', N'TABLE', N'"+tableName+"', N'COLUMN', N'"+columnName+"'");
        }

        return extendColumnRepository.getMaxOrderNo(extendColumn.getModelName());
    }

    protected void updateColumnToDb (ExtendColumn extendColumn){
        String tableName =  getTableName(extendColumn.getModelName());
        String columnName = extendColumn.getColumnName();
        String dataType =  getDataType(extendColumn.getDataType());
        String columnComment = (extendColumn.getDescription()+" -x").replace("'", "''");
        if(extendColumn.getDataType().equals(DataType.String)){
            dataType = dataType +"("+extendColumn.getSize()+")";
        }else if(extendColumn.getDataType().equals(DataType.Decimal)){
            dataType = dataType +"(19, "+extendColumn.getSize()+")";
        }

        // exist supplies the old column name, which differs from columnName when the property was
        // renamed.
        ExtendColumn exist =extendColumnRepository.findById(extendColumn.getId()).orElse(null);

        if (DbType.MySql.equals(getDbType())) {
            // MySQL CHANGE renames and retypes in one statement; the other branch needs a rename,
            // a type change and a comment update as three steps.
            executeSqlRaw("ALTER TABLE `"+tableName+"` CHANGE `"+exist.getColumnName()+"` `"+columnName+"` "+dataType+" NULL COMMENT '"+columnComment.replace("\\", "\\\\")+"'");
        }else{
            executeSqlRaw("EXECUTE sp_rename N'"+tableName+"."+exist.getColumnName()+"', N'"+columnName+"'");
            executeSqlRaw("ALTER TABLE ["+tableName+"] ALTER COLUMN ["+columnName+"] "+dataType+" NULL");
            executeSqlRaw("EXECUTE sp_updateextendedproperty N'MS_Description', '"+columnComment+"', N'SCHEMA', N'dbo', N'TABLE', N'"+tableName+"', N'COLUMN', N'"+columnName+"'");
        }
    }

    protected void removeColumnToDb(ExtendColumn extendColumn) {
        String tableName = getTableName(extendColumn.getModelName());
        String columnName = extendColumn.getColumnName();
        long count = extendColumnRepository.count(Example.of(new ExtendColumn(true).setModelName(extendColumn.getModelName())));
        if(count==1){
            if (DbType.MySql.equals(getDbType())) {
                executeSqlRaw("ALTER TABLE `"+tableName+"` DROP COLUMN `ext_`");
            }else{
                // On SQL Server the ext_ column's default constraint must be dropped before the
                // column itself.
                executeSqlRaw("ALTER TABLE ["+tableName+"] DROP CONSTRAINT [DF_"+tableName+"_ext_]");
                executeSqlRaw("ALTER TABLE ["+tableName+"] DROP COLUMN [ext_]");
            }
        }
        if (DbType.MySql.equals(getDbType())) {
            executeSqlRaw("ALTER TABLE `"+tableName+"` DROP COLUMN `"+columnName+"`");
        }else{
            executeSqlRaw("ALTER TABLE ["+tableName+"] DROP COLUMN ["+columnName+"]");
        }
    }

    protected String getTableName(String modelName){
        Class modelType = entityInst.getEntityType(modelName);
        if(modelType==null){
            throw new AppException("Server_Model_Not_Exist",modelName);
        }
        Table table = (Table)modelType.getAnnotation(Table.class);
        return table.name();
    }

}
