/*
 * Describes the CustomPage entity as a Querydsl path tree: the title, description, view codes,
 * template enum and audit fields become typed paths, and the component, control and permission
 * collections become ListPaths. The parent applicationType reference is set by the final
 * constructor when the PathInits include it and is null otherwise. The other constructors resolve
 * type, metadata and inits and delegate to that one.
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
 * QCustomPage is a Querydsl query type for CustomPage
 */
public class QCustomPage extends EntityPathBase<CustomPage> {

    private static final long serialVersionUID = 250619292L;

    /**
     * Two-level default depth; it must be declared above the static instance that reads it during
     * class initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path under the variable "customPage"; joins that need a second alias need
     * another instance.
     */
    public static final QCustomPage customPage = new QCustomPage("customPage");

    /**
     * Holds the inherited paths; it must come before id, which reads from it.
     */
    public final QEntityBase _super = new QEntityBase(this);

    /**
     * Null unless the inits include applicationType; at the default depth it exists and so does
     * its process reference, but that process path's own references are null.
     */
    public final QApplicationType applicationType;

    public final NumberPath<Long> applicationTypeId = createNumber("applicationTypeId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final ListPath<CustomPageComponent, QCustomPageComponent> customPageComponentEntities = this.<CustomPageComponent, QCustomPageComponent>createList("customPageComponentEntities", CustomPageComponent.class, QCustomPageComponent.class, PathInits.DIRECT2);

    public final ListPath<CustomPageControl, QCustomPageControl> customPageControlEntities = this.<CustomPageControl, QCustomPageControl>createList("customPageControlEntities", CustomPageControl.class, QCustomPageControl.class, PathInits.DIRECT2);

    public final EnumPath<cn.com.solsarel.model.enums.CustomPageTemplate> customPageTemplate = createEnum("customPageTemplate", cn.com.solsarel.model.enums.CustomPageTemplate.class);

    public final StringPath description = createString("description");

    public final StringPath formViewCode = createString("formViewCode");

    public final NumberPath<Long> id = _super.id;

    public final ListPath<Permission, QPermission> permissionEntities = this.<Permission, QPermission>createList("permissionEntities", Permission.class, QPermission.class, PathInits.DIRECT2);

    public final StringPath showViewCode = createString("showViewCode");

    public final StringPath tableViewCode = createString("tableViewCode");

    public final StringPath title = createString("title");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QCustomPage(String variable) {
        this(CustomPage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomPage(Path<? extends CustomPage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomPage(PathMetadata metadata) {
        // PathInits.getFor derives the depth from the metadata, using INITS when the metadata is a
        // root variable.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomPage(PathMetadata metadata, PathInits inits) {
        this(CustomPage.class, metadata, inits);
    }

    public QCustomPage(Class<? extends CustomPage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("applicationType") gives the child one level less depth than this
        // path.
        this.applicationType = inits.isInitialized("applicationType") ? new QApplicationType(forProperty("applicationType"), inits.get("applicationType")) : null;
    }

}
