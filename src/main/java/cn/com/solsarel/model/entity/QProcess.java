/*
 * Querydsl path model of the Process entity: each field is a typed expression for one property,
 * used to build type-checked predicates, joins and orderings. The static process constant is the
 * default root with variable name process, and a second alias in the same query needs a new
 * instance with another variable. Every constructor funnels into the three-argument one, which
 * reads the given PathInits to decide whether the processType reference path is built or left
 * null.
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
 * QProcess is a Querydsl query type for Process
 */
public class QProcess extends EntityPathBase<Process> {

    private static final long serialVersionUID = 1235230986L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProcess process = new QProcess("process");

    /**
     * Field initializers run in declaration order after the superclass constructor returns, so
     * _super must stay above the inherited id path, which reads _super.id.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final StringPath name = createString("name");

    public final QProcessType processType;

    public final NumberPath<Long> processTypeId = createNumber("processTypeId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QProcess(String variable) {
        this(Process.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProcess(Path<? extends Process> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProcess(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProcess(PathMetadata metadata, PathInits inits) {
        this(Process.class, metadata, inits);
    }

    public QProcess(Class<? extends Process> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The reference is built only when the inits allow it. Trace:
        // processInst.processDef.process is reached with empty inits, so its processType stays
        // null, and dereferencing it in a query throws NullPointerException.
        this.processType = inits.isInitialized("processType") ? new QProcessType(forProperty("processType")) : null;
    }

}
