/*
 * Typed Querydsl path for DictType entities. It covers the code, name, order, flags, audit columns
 * and the dictEntitiesOfType collection that leads back to Dict. There is no single-valued
 * association, so the constructors only pass type and metadata to EntityPathBase, and field
 * initializers derive each property from that metadata.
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
 * QDictType is a Querydsl query type for DictType
 */
public class QDictType extends EntityPathBase<DictType> {

    private static final long serialVersionUID = 850917132L;

    public static final QDictType dictType = new QDictType("dictType");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath description = createString("description");

    /**
     * Element paths are QDict built with DIRECT2, so each element's own type path is created and
     * queries can walk from a dictionary type to its entries and back.
     */
    public final ListPath<Dict, QDict> dictEntitiesOfType = this.<Dict, QDict>createList("dictEntitiesOfType", Dict.class, QDict.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isSystem = createBoolean("isSystem");

    public final StringPath name = createString("name");

    /**
     * Integer path, usable in orderBy as dictType.orderNo.asc() to sort types by this column.
     */
    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QDictType(String variable) {
        super(DictType.class, PathMetadataFactory.forVariable(variable));
    }

    public QDictType(Path<? extends DictType> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDictType(PathMetadata metadata) {
        // QDict builds its type path through this constructor, passing metadata from forProperty,
        // so the result is rooted under the parent dict path.
        super(DictType.class, metadata);
    }

}
