/*
 * Describes the CustomColumn entity as a Querydsl path tree, with typed paths for its column and
 * property names, data type, size, order number, fkModel string and audit fields. Its one
 * reference, customTable, is created in the last constructor only when the PathInits include it,
 * and is otherwise null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomColumn is a Querydsl query type for CustomColumn
 */
public class QCustomColumn extends EntityPathBase<CustomColumn> {

    private static final long serialVersionUID = -32110813L;

    /**
     * Two-level default depth; it must stay above the static instance, which reads it while the
     * class initializes.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path under the variable "customColumn"; a second, differently named instance is
     * needed to use the entity twice in one query.
     */
    public static final QCustomColumn customColumn = new QCustomColumn("customColumn");

    /**
     * Declared before id because id is read from it and instance fields initialize in textual
     * order.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath columnName = createString("columnName");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Built without nested inits, unlike the references in other path types here that pass
     * inits.get(...).
     */
    public final QCustomTable customTable;

    public final NumberPath<Long> customTableId = createNumber("customTableId", Long.class);

    public final EnumPath<cn.com.solsarel.model.enums.DataType> dataType = createEnum("dataType", cn.com.solsarel.model.enums.DataType.class);

    public final StringPath description = createString("description");

    public final StringPath fkModel = createString("fkModel");

    public final NumberPath<Long> id = _super.id;

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath propertyName = createString("propertyName");

    public final NumberPath<Integer> size = createNumber("size", Integer.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QCustomColumn(String variable) {
        // Root path under the given variable name, at the DIRECT2 default depth.
        this(CustomColumn.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomColumn(Path<? extends CustomColumn> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomColumn(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomColumn(PathMetadata metadata, PathInits inits) {
        this(CustomColumn.class, metadata, inits);
    }

    public QCustomColumn(Class<? extends CustomColumn> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // customTable is made a child of this path through forProperty; when inits exclude it, the
        // field is null.
        this.customTable = inits.isInitialized("customTable") ? new QCustomTable(forProperty("customTable")) : null;
    }

}
