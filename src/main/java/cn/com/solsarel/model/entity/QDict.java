/*
 * Typed Querydsl path for Dict entities, with scalar columns, two collections and a single-valued
 * type association to DictType. Field initializers run after the superclass constructor, and then
 * the last constructor builds the type path only if the PathInits include it. The other four
 * constructors all route to that one. The String constructor uses DIRECT2, and the path-based ones
 * let PathInits.getFor choose by depth.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDict is a Querydsl query type for Dict
 */
public class QDict extends EntityPathBase<Dict> {

    private static final long serialVersionUID = 1928436914L;

    /**
     * Declared before the static dict instance, whose constructor reads it during class
     * initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDict dict = new QDict("dict");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath description = createString("description");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    /**
     * Collection of Permission entities tied to this entry. Its elements are QPermission paths
     * built with DIRECT2.
     */
    public final ListPath<Permission, QPermission> permissionEntitiesOfClientType = this.<Permission, QPermission>createList("permissionEntitiesOfClientType", Permission.class, QPermission.class, PathInits.DIRECT2);

    public final ListPath<PrintTemplate, QPrintTemplate> printTemplateEntitiesOfCategory = this.<PrintTemplate, QPrintTemplate>createList("printTemplateEntitiesOfCategory", PrintTemplate.class, QPrintTemplate.class, PathInits.DIRECT2);

    public final QDictType type;

    /**
     * typeId is a plain numeric column path, so comparing it does not go through the type
     * association.
     */
    public final NumberPath<Long> typeId = createNumber("typeId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QDict(String variable) {
        this(Dict.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDict(Path<? extends Dict> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDict(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDict(PathMetadata metadata, PathInits inits) {
        this(Dict.class, metadata, inits);
    }

    public QDict(Class<? extends Dict> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // QDictType has no association fields, so it is built from metadata alone and the nested
        // inits are not passed on. The field is null when type is not initialized.
        this.type = inits.isInitialized("type") ? new QDictType(forProperty("type")) : null;
    }

}
