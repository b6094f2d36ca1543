/*
 * Typed Querydsl path for CustomPageControl entities. Queries use it to refer to the entity's
 * columns and to its customPage and customPageComponent associations as compile-time checked
 * expressions. Field initializers build the scalar properties from this path's metadata. The last
 * constructor builds the two association paths, and only when its PathInits allow them. Every
 * other constructor forwards to that one with inits chosen for the given metadata, and the shared
 * static root uses DIRECT2 so it can reach two levels of association.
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
 * QCustomPageControl is a Querydsl query type for CustomPageControl
 */
public class QCustomPageControl extends EntityPathBase<CustomPageControl> {

    private static final long serialVersionUID = -1212968927L;

    /**
     * This must stay above the static root instance. Static fields initialize in text order, and
     * the root constructor reads INITS, which would still be null if it were declared later.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomPageControl customPageControl = new QCustomPageControl("customPageControl");

    /**
     * View of the inherited EntityBase properties, bound to this same path so the id below is
     * addressed through this entity.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final EnumPath<cn.com.solsarel.model.enums.ColorType> colorType = createEnum("colorType", cn.com.solsarel.model.enums.ColorType.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final QCustomPage customPage;

    public final QCustomPageComponent customPageComponent;

    public final NumberPath<Long> customPageComponentId = createNumber("customPageComponentId", Long.class);

    public final NumberPath<Long> customPageId = createNumber("customPageId", Long.class);

    public final StringPath icon = createString("icon");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final StringPath param = createString("param");

    public final StringPath targetCode = createString("targetCode");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QCustomPageControl(String variable) {
        this(CustomPageControl.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomPageControl(Path<? extends CustomPageControl> path) {
        // For a root path, getFor returns INITS. For a nested path it returns a narrower default,
        // which limits how deep the association paths are created.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomPageControl(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomPageControl(PathMetadata metadata, PathInits inits) {
        this(CustomPageControl.class, metadata, inits);
    }

    public QCustomPageControl(Class<? extends CustomPageControl> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The field stays null when this property is not initialized, so joins through it need an
        // initialized path. Otherwise the child gets the inits nested under customPage, which go
        // one level shallower.
        this.customPage = inits.isInitialized("customPage") ? new QCustomPage(forProperty("customPage"), inits.get("customPage")) : null;
        this.customPageComponent = inits.isInitialized("customPageComponent") ? new QCustomPageComponent(forProperty("customPageComponent"), inits.get("customPageComponent")) : null;
    }

}
