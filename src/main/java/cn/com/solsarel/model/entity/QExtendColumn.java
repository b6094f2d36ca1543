/*
 * Typed Querydsl path for ExtendColumn entities, exposing the model, property and column names,
 * the data type enum, size, order, foreign model name and audit columns. It has no association
 * fields, so the constructors only forward type and metadata. The field initializers then build
 * each property under that metadata.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;
import cn.com.solsarel.model.enums.DataType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QExtendColumn is a Querydsl query type for ExtendColumn
 */
public class QExtendColumn extends EntityPathBase<ExtendColumn> {

    private static final long serialVersionUID = -864741364L;

    public static final QExtendColumn extendColumn = new QExtendColumn("extendColumn");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath columnName = createString("columnName");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Enum path over the imported DataType, so comparisons accept only DataType constants.
     */
    public final EnumPath<DataType> dataType = createEnum("dataType", DataType.class);

    public final StringPath description = createString("description");

    /**
     * fkModel is a string path, not an association, so no join is built from it.
     */
    public final StringPath fkModel = createString("fkModel");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath modelName = createString("modelName");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath propertyName = createString("propertyName");

    public final NumberPath<Integer> size = createNumber("size", Integer.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QExtendColumn(String variable) {
        // The variable string becomes the root alias in rendered queries, as it does for the
        // static extendColumn instance.
        super(ExtendColumn.class, PathMetadataFactory.forVariable(variable));
    }

    public QExtendColumn(Path<? extends ExtendColumn> path) {
        super(path.getType(), path.getMetadata());
    }

    public QExtendColumn(PathMetadata metadata) {
        super(ExtendColumn.class, metadata);
    }

}
