/*
 * Typed Querydsl path for DisplayFormat entities, exposing its code, name, data type string, order
 * number and audit columns. The class holds no association paths, so each constructor only
 * forwards type and metadata. The field initializers then build every property under that
 * metadata.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDisplayFormat is a Querydsl query type for DisplayFormat
 */
public class QDisplayFormat extends EntityPathBase<DisplayFormat> {

    private static final long serialVersionUID = -853824035L;

    public static final QDisplayFormat displayFormat = new QDisplayFormat("displayFormat");

    /**
     * View of the inherited properties, sharing this path; the id below is taken from it.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    /**
     * dataType is held as a string path here, so it is compared with string literals rather than
     * enum constants.
     */
    public final StringPath dataType = createString("dataType");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QDisplayFormat(String variable) {
        super(DisplayFormat.class, PathMetadataFactory.forVariable(variable));
    }

    public QDisplayFormat(Path<? extends DisplayFormat> path) {
        // Takes the runtime type from the given path, so a subtype keeps its own class in this
        // query type.
        super(path.getType(), path.getMetadata());
    }

    public QDisplayFormat(PathMetadata metadata) {
        super(DisplayFormat.class, metadata);
    }

}
