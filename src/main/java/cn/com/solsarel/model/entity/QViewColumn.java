/*
 * Querydsl query type for ViewColumn, with enum paths for alignment, width, control type and store
 * type, Integer and BigDecimal numeric paths, many boolean flags and a large set of string paths.
 * Two associations, dataView and user, sit next to their scalar id paths. They are built in the
 * three-argument constructor only when the PathInits in effect name them. The other constructors
 * all reach that one. The static viewColumn root uses DIRECT2, while nested instances get their
 * inits from PathInits.getFor.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.Align;
import cn.com.solsarel.model.enums.ColumnWidth;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.TableStoreType;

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
 * QViewColumn is a Querydsl query type for ViewColumn
 */
@SuppressWarnings("serial")
public class QViewColumn extends EntityPathBase<ViewColumn> {

    private static final long serialVersionUID = -492532137L;

    /**
     * Eager initialization depth for root instances: dataView and user are built, and user is
     * handed the remaining depth for its own associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QViewColumn viewColumn = new QViewColumn("viewColumn");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final EnumPath<Align> align = createEnum("align", Align.class);

    public final StringPath calculate = createString("calculate");

    public final StringPath code = createString("code");

    public final EnumPath<ColumnWidth> columnWidth = createEnum("columnWidth", ColumnWidth.class);

    public final NumberPath<Integer> controlHeight = createNumber("controlHeight", Integer.class);

    public final EnumPath<ControlType> controlType = createEnum("controlType", ControlType.class);

    public final NumberPath<Integer> controlWidth = createNumber("controlWidth", Integer.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * Unlike controlType, dataType is a StringPath here, so it is compared against String values
     * rather than DataType constants.
     */
    public final StringPath dataType = createString("dataType");

    public final QDataView dataView;

    public final NumberPath<Long> dataViewId = createNumber("dataViewId", Long.class);

    public final StringPath defaultValue = createString("defaultValue");

    public final StringPath description = createString("description");

    public final NumberPath<Integer> digit = createNumber("digit", Integer.class);

    public final StringPath displayFormat = createString("displayFormat");

    public final BooleanPath fixedDigit = createBoolean("fixedDigit");

    public final StringPath hyperlink = createString("hyperlink");

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDefaultFirst = createBoolean("isDefaultFirst");

    public final BooleanPath isDictItem = createBoolean("isDictItem");

    public final BooleanPath isNewWindow = createBoolean("isNewWindow");

    public final BooleanPath isReadonly = createBoolean("isReadonly");

    public final BooleanPath isRequired = createBoolean("isRequired");

    public final BooleanPath isShow = createBoolean("isShow");

    public final BooleanPath isSourceCustom = createBoolean("isSourceCustom");

    public final BooleanPath isStaticItem = createBoolean("isStaticItem");

    public final BooleanPath isVirtual = createBoolean("isVirtual");

    public final StringPath itemData = createString("itemData");

    public final NumberPath<Integer> maxLength = createNumber("maxLength", Integer.class);

    /**
     * maxValue and minValue are BigDecimal paths, so their typed comparison methods take
     * BigDecimal arguments.
     */
    public final NumberPath<java.math.BigDecimal> maxValue = createNumber("maxValue", java.math.BigDecimal.class);

    public final BooleanPath mergeSame = createBoolean("mergeSame");

    public final NumberPath<java.math.BigDecimal> minValue = createNumber("minValue", java.math.BigDecimal.class);

    public final StringPath name = createString("name");

    public final BooleanPath newLine = createBoolean("newLine");

    /**
     * orderNo and tabIndex are Integer paths, so ordering with orderNo.asc() sorts numerically
     * rather than as text.
     */
    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath param = createString("param");

    public final StringPath parentCode = createString("parentCode");

    public final StringPath pattern = createString("pattern");

    /**
     * readonlyJson, requiredJson and showJson are plain string paths, so queries treat their
     * contents only as text.
     */
    public final StringPath readonlyJson = createString("readonlyJson");

    public final StringPath requiredJson = createString("requiredJson");

    public final StringPath showJson = createString("showJson");

    public final BooleanPath sortDisable = createBoolean("sortDisable");

    public final StringPath source = createString("source");

    public final StringPath sourceDataCode = createString("sourceDataCode");

    public final StringPath sourceDisplayCode = createString("sourceDisplayCode");

    public final StringPath sourceModel = createString("sourceModel");

    public final NumberPath<Integer> tabIndex = createNumber("tabIndex", Integer.class);

    public final EnumPath<TableStoreType> tableStoreType = createEnum("tableStoreType", TableStoreType.class);

    public final StringPath tooltip = createString("tooltip");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    /**
     * Null when the inits in effect do not name user. Filtering on userId does not rely on this
     * path.
     */
    public final QUser user;

    public final NumberPath<Long> userId = createNumber("userId", Long.class);

    public QViewColumn(String variable) {
        this(ViewColumn.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Uses PathInits.getFor, so a ViewColumn path reached through another entity starts with
     * shallower inits than the root, and construction stays finite.
     */
    public QViewColumn(Path<? extends ViewColumn> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QViewColumn(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QViewColumn(PathMetadata metadata, PathInits inits) {
        this(ViewColumn.class, metadata, inits);
    }

    public QViewColumn(Class<? extends ViewColumn> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // dataView is built from the path alone with no nested inits. How deep its own
        // associations go is decided inside QDataView, not by this constructor's inits.
        this.dataView = inits.isInitialized("dataView") ? new QDataView(forProperty("dataView")) : null;
        // user receives inits.get("user"), the remainder of the current inits. Under DIRECT2 its
        // direct associations are therefore built, and the level below is left null.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

}
