/*
 * Describes the CustomPageComponent entity as a Querydsl path tree: code, component type, order
 * number, param, target code and audit fields become typed paths, and the control collection
 * becomes a ListPath. Two references, customPage and dataView, are built in the last constructor
 * only when the PathInits include them, and otherwise stay null. Every other constructor ends up
 * in that one.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomPageComponent is a Querydsl query type for CustomPageComponent
 */
public class QCustomPageComponent extends EntityPathBase<CustomPageComponent> {

    private static final long serialVersionUID = 1563141825L;

    /**
     * Two-level default depth, declared above the static instance that reads it at class
     * initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path under the variable "customPageComponent".
     */
    public static final QCustomPageComponent customPageComponent = new QCustomPageComponent("customPageComponent");

    /**
     * Declared before id, which reads from it, because fields initialize in textual order.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final EnumPath<cn.com.solsarel.model.enums.ComponentType> componentType = createEnum("componentType", cn.com.solsarel.model.enums.ComponentType.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * At the default root depth, customPage is built and so is its applicationType, but
     * customPage.applicationType.process is null because the depth runs out.
     */
    public final QCustomPage customPage;

    public final ListPath<CustomPageControl, QCustomPageControl> customPageControlEntities = this.<CustomPageControl, QCustomPageControl>createList("customPageControlEntities", CustomPageControl.class, QCustomPageControl.class, PathInits.DIRECT2);

    public final NumberPath<Long> customPageId = createNumber("customPageId", Long.class);

    /**
     * Built without nested inits, so its depth is not taken from this path's inits.
     */
    public final QDataView dataView;

    public final NumberPath<Long> dataViewId = createNumber("dataViewId", Long.class);

    public final NumberPath<Long> id = _super.id;

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath param = createString("param");

    public final StringPath targetCode = createString("targetCode");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QCustomPageComponent(String variable) {
        // Root path named by the given variable, at the DIRECT2 default depth.
        this(CustomPageComponent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomPageComponent(Path<? extends CustomPageComponent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomPageComponent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomPageComponent(PathMetadata metadata, PathInits inits) {
        this(CustomPageComponent.class, metadata, inits);
    }

    public QCustomPageComponent(Class<? extends CustomPageComponent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.customPage = inits.isInitialized("customPage") ? new QCustomPage(forProperty("customPage"), inits.get("customPage")) : null;
        // customPage passes its nested inits down while dataView does not; each is null when the
        // inits exclude it.
        this.dataView = inits.isInitialized("dataView") ? new QDataView(forProperty("dataView")) : null;
    }

}
