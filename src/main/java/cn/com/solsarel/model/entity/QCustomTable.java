/*
 * Typed Querydsl path for CustomTable entities, exposing its scalar columns and the
 * customColumnEntities collection for use in predicates and projections. All properties are
 * created by field initializers from the metadata passed to the superclass. No association is
 * built eagerly, so the three constructors differ only in how the metadata and type are supplied.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomTable is a Querydsl query type for CustomTable
 */
public class QCustomTable extends EntityPathBase<CustomTable> {

    private static final long serialVersionUID = -817046943L;

    public static final QCustomTable customTable = new QCustomTable("customTable");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Collection path whose element paths are QCustomColumn instances built with DIRECT2, so a
     * condition on an element can follow its references two levels deep.
     */
    public final ListPath<CustomColumn, QCustomColumn> customColumnEntities = this.<CustomColumn, QCustomColumn>createList("customColumnEntities", CustomColumn.class, QCustomColumn.class, PathInits.DIRECT2);

    public final StringPath description = createString("description");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath modelName = createString("modelName");

    public final StringPath tableName = createString("tableName");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QCustomTable(String variable) {
        super(CustomTable.class, PathMetadataFactory.forVariable(variable));
    }

    public QCustomTable(Path<? extends CustomTable> path) {
        // Keeps the runtime type of the given path, so a path to a subtype stays typed as that
        // subtype.
        super(path.getType(), path.getMetadata());
    }

    public QCustomTable(PathMetadata metadata) {
        super(CustomTable.class, metadata);
    }

}
