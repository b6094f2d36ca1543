/*
 * Describes the queryable properties of a FilterColumn entity as typed Querydsl paths, so
 * predicates, orderings and projections over filter columns are checked at compile time. Scalar
 * properties become string, number, boolean, enum or date-time paths created from their property
 * names. The dataView relation becomes a nested QDataView path built in the three-argument
 * constructor, which every other constructor calls and where the PathInits decide whether that
 * path is created or left null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.ColumnWidth;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.Operator;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QFilterColumn is a Querydsl query type for FilterColumn
 */
public class QFilterColumn extends EntityPathBase<FilterColumn> {

    private static final long serialVersionUID = 1713628650L;

    /**
     * Relations are initialized two levels deep for root paths. This must be declared before the
     * static instance below, because static fields are set in textual order and that instance's
     * constructor reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the variable name filterColumn. A query that needs the entity twice,
     * such as a self-join, needs a second instance with another variable name.
     */
    public static final QFilterColumn filterColumn = new QFilterColumn("filterColumn");

    /**
     * Path view of the inherited base-entity properties on this same metadata; the id field below
     * is taken from it.
     */
    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final StringPath code = createString("code");

    public final EnumPath<ColumnWidth> columnWidth = createEnum("columnWidth", ColumnWidth.class);

    public final EnumPath<ControlType> controlType = createEnum("controlType", ControlType.class);

    public final NumberPath<Integer> controlWidth = createNumber("controlWidth", Integer.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath dataType = createString("dataType");

    /**
     * Final but assigned only in the constructor, and null when the PathInits passed there do not
     * include dataView.
     */
    public final QDataView dataView;

    public final NumberPath<Long> dataViewId = createNumber("dataViewId", Long.class);

    public final StringPath defaultValue = createString("defaultValue");

    public final StringPath description = createString("description");

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDictItem = createBoolean("isDictItem");

    public final BooleanPath isShow = createBoolean("isShow");

    public final BooleanPath isSourceCustom = createBoolean("isSourceCustom");

    public final BooleanPath isStaticItem = createBoolean("isStaticItem");

    public final StringPath itemData = createString("itemData");

    public final StringPath name = createString("name");

    public final EnumPath<Operator> operator = createEnum("operator", Operator.class);

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath param = createString("param");

    public final StringPath source = createString("source");

    public final StringPath sourceDataCode = createString("sourceDataCode");

    public final StringPath sourceDisplayCode = createString("sourceDisplayCode");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QFilterColumn(String variable) {
        this(FilterColumn.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFilterColumn(Path<? extends FilterColumn> path) {
        // Wraps an existing path by reusing its type and metadata. PathInits.getFor yields INITS
        // only when that metadata is a root variable, and a shallower setting otherwise.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFilterColumn(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFilterColumn(PathMetadata metadata, PathInits inits) {
        this(FilterColumn.class, metadata, inits);
    }

    public QFilterColumn(Class<? extends FilterColumn> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Only the property metadata is passed on, not inits.get("dataView"), so how deep
        // QDataView initializes its own relations is left to QDataView.
        this.dataView = inits.isInitialized("dataView") ? new QDataView(forProperty("dataView")) : null;
    }

}
