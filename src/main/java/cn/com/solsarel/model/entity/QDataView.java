/*
 * Typed Querydsl path for DataView entities. It is the widest query type here, covering display
 * flags, layout sizes, filter and sort settings, many string and enum settings, and three child
 * collections. Every property, including the collection paths, is created by a field initializer
 * that runs right after the superclass constructor, so each one is rooted at the metadata the
 * constructor received. The constructors do no PathInits handling: nested depth comes only from
 * the DIRECT2 given to each collection. The static dataView instance is the default root for
 * queries.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDataView is a Querydsl query type for DataView
 */
public class QDataView extends EntityPathBase<DataView> {

    /**
     * EntityPathBase is serializable, and this value pins the serialized form of this query type.
     */
    private static final long serialVersionUID = -1484952469L;

    public static final QDataView dataView = new QDataView("dataView");

    /**
     * _super shares this path, so the inherited id resolves to dataView.id rather than to a
     * separate alias.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final BooleanPath adjustEnable = createBoolean("adjustEnable");

    public final BooleanPath batchEditEnable = createBoolean("batchEditEnable");

    public final StringPath batchEditView = createString("batchEditView");

    public final StringPath batchSelectDataCode = createString("batchSelectDataCode");

    public final StringPath batchSelectDataModel = createString("batchSelectDataModel");

    public final BooleanPath batchSelectEnable = createBoolean("batchSelectEnable");

    public final BooleanPath borderEnable = createBoolean("borderEnable");

    public final StringPath chartSetting = createString("chartSetting");

    public final BooleanPath checkCrossPage = createBoolean("checkCrossPage");

    public final BooleanPath checkEnable = createBoolean("checkEnable");

    public final StringPath code = createString("code");

    public final StringPath commandButton = createString("commandButton");

    public final BooleanPath commandEnable = createBoolean("commandEnable");

    /**
     * Integer number paths like this one support arithmetic and comparison; for example,
     * commandWidth.gt(80) becomes a greater-than test on the mapped column.
     */
    public final NumberPath<Integer> commandWidth = createNumber("commandWidth", Integer.class);

    public final BooleanPath createEnable = createBoolean("createEnable");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Each collection path here uses DIRECT2 for its element type. An element taken with any() or
     * get(i) can therefore reach its own references two levels deep.
     */
    public final ListPath<CustomPageComponent, QCustomPageComponent> customPageComponentEntities = this.<CustomPageComponent, QCustomPageComponent>createList("customPageComponentEntities", CustomPageComponent.class, QCustomPageComponent.class, PathInits.DIRECT2);

    public final StringPath dataSource = createString("dataSource");

    public final StringPath description = createString("description");

    public final BooleanPath editEnable = createBoolean("editEnable");

    public final StringPath editEnableJson = createString("editEnableJson");

    public final BooleanPath exportEnable = createBoolean("exportEnable");

    public final BooleanPath exportPdfEnable = createBoolean("exportPdfEnable");

    /**
     * Enum path, so comparisons take Align constants and a mismatched enum type fails at compile
     * time.
     */
    public final EnumPath<cn.com.solsarel.model.enums.Align> filterAlign = createEnum("filterAlign", cn.com.solsarel.model.enums.Align.class);

    /**
     * Filter column collection. As with the other lists, its element inits are fixed here and not
     * taken from the constructor.
     */
    public final ListPath<FilterColumn, QFilterColumn> filterColumnEntities = this.<FilterColumn, QFilterColumn>createList("filterColumnEntities", FilterColumn.class, QFilterColumn.class, PathInits.DIRECT2);

    public final BooleanPath filterEnable = createBoolean("filterEnable");

    public final StringPath filtering = createString("filtering");

    public final NumberPath<Integer> filterTitleWidth = createNumber("filterTitleWidth", Integer.class);

    public final EnumPath<cn.com.solsarel.model.enums.ColumnWidth> filterWidth = createEnum("filterWidth", cn.com.solsarel.model.enums.ColumnWidth.class);

    public final BooleanPath fullEnable = createBoolean("fullEnable");

    public final StringPath functionName = createString("functionName");

    public final EnumPath<cn.com.solsarel.model.enums.FunctionType> functionType = createEnum("functionType", cn.com.solsarel.model.enums.FunctionType.class);

    public final StringPath groupColumn = createString("groupColumn");

    public final StringPath groupMethod = createString("groupMethod");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * The flag paths are Boolean wrappers, so a null column value matches neither isTrue() nor
     * isFalse(); isNull() is needed to find it.
     */
    public final BooleanPath isCustom = createBoolean("isCustom");

    public final BooleanPath isDataSource = createBoolean("isDataSource");

    public final BooleanPath isGroupBy = createBoolean("isGroupBy");

    public final BooleanPath isVirtual = createBoolean("isVirtual");

    public final StringPath keywordColumn = createString("keywordColumn");

    public final BooleanPath keywordEnable = createBoolean("keywordEnable");

    public final StringPath model = createString("model");

    public final StringPath name = createString("name");

    public final BooleanPath pageEnable = createBoolean("pageEnable");

    public final BooleanPath printEnable = createBoolean("printEnable");

    public final BooleanPath removeEnable = createBoolean("removeEnable");

    public final StringPath removeEnableJson = createString("removeEnableJson");

    public final BooleanPath showSummary = createBoolean("showSummary");

    public final NumberPath<Integer> size = createNumber("size", Integer.class);

    public final BooleanPath snEnable = createBoolean("snEnable");

    public final BooleanPath sortDisable = createBoolean("sortDisable");

    public final StringPath sorting = createString("sorting");

    public final StringPath tab = createString("tab");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    /**
     * View column collection. Joining it, for example with innerJoin(dataView.viewColumnEntities,
     * alias), needs an alias of type QViewColumn.
     */
    public final ListPath<ViewColumn, QViewColumn> viewColumnEntities = this.<ViewColumn, QViewColumn>createList("viewColumnEntities", ViewColumn.class, QViewColumn.class, PathInits.DIRECT2);

    /**
     * Enum path typed by ViewType. How the value is stored depends on the entity mapping, not on
     * this path.
     */
    public final EnumPath<cn.com.solsarel.model.enums.ViewType> viewType = createEnum("viewType", cn.com.solsarel.model.enums.ViewType.class);

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public QDataView(String variable) {
        // Root constructor. The variable becomes the alias in rendered queries, so two instances
        // with different names can self-join the same entity.
        super(DataView.class, PathMetadataFactory.forVariable(variable));
    }

    public QDataView(Path<? extends DataView> path) {
        // Keeps the given path's type and metadata, so this path can stand for a property or
        // subtype reached from another path.
        super(path.getType(), path.getMetadata());
    }

    public QDataView(PathMetadata metadata) {
        // Builds a path at any given metadata, such as the metadata produced by forProperty on a
        // parent path.
        super(DataView.class, metadata);
    }

}
