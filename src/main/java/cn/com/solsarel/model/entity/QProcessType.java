/*
 * Querydsl path model of ProcessType, holding only string, id and audit paths. It has no reference
 * paths, so it keeps no PathInits, and its constructors pass straight to the two-argument
 * superclass constructor. A QProcessType created anywhere, such as QProcess.processType, is
 * therefore complete with no null fields.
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
 * QProcessType is a Querydsl query type for ProcessType
 */
public class QProcessType extends EntityPathBase<ProcessType> {

    private static final long serialVersionUID = 1540977017L;

    /**
     * Default root alias named processType; a second alias in the same query needs its own
     * instance.
     */
    public static final QProcessType processType = new QProcessType("processType");

    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath name = createString("name");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QProcessType(String variable) {
        super(ProcessType.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both the type and the metadata of the given path, so the new object addresses the same
     * property that path does.
     */
    public QProcessType(Path<? extends ProcessType> path) {
        super(path.getType(), path.getMetadata());
    }

    public QProcessType(PathMetadata metadata) {
        super(ProcessType.class, metadata);
    }

}
