/*
 * Querydsl query type for PrintTemplate, giving typed paths for its properties. categoryId is the
 * numeric key and category is the QDict association path over the same column. The static
 * printTemplate root is built with INITS, so category and its direct properties are available on
 * it. All constructors reach the last one, which creates category only when the supplied PathInits
 * include it and otherwise leaves it null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPrintTemplate is a Querydsl query type for PrintTemplate
 */
public class QPrintTemplate extends EntityPathBase<PrintTemplate> {

    private static final long serialVersionUID = 205767299L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPrintTemplate printTemplate = new QPrintTemplate("printTemplate");

    /**
     * Holds the paths for properties declared in EntityBase; id is taken from it.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final QDict category;

    public final NumberPath<Long> categoryId = createNumber("categoryId", Long.class);

    public final StringPath code = createString("code");

    /**
     * A plain string path even though the entity stores content as a large object; string
     * predicates on it depend on what the database allows for such columns.
     */
    public final StringPath content = createString("content");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final StringPath name = createString("name");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QPrintTemplate(String variable) {
        this(PrintTemplate.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPrintTemplate(Path<? extends PrintTemplate> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPrintTemplate(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPrintTemplate(PathMetadata metadata, PathInits inits) {
        this(PrintTemplate.class, metadata, inits);
    }

    public QPrintTemplate(Class<? extends PrintTemplate> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get("category") passes the nested setting down, so a DIRECT2 root gives the
        // category path its own direct properties and nothing deeper.
        this.category = inits.isInitialized("category") ? new QDict(forProperty("category"), inits.get("category")) : null;
    }

}
