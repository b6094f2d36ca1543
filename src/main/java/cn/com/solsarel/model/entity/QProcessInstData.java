/*
 * Querydsl path model of ProcessInstData: rows pairing a property code and value with a DataType,
 * each pointing to one ProcessInst. Queries can filter on the plain processInstId number path or
 * go through the processInst reference path. The processInstData constant is the default root
 * alias, and each constructor ends in the three-argument one, where the reference is built or left
 * null according to the inits.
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
 * QProcessInstData is a Querydsl query type for ProcessInstData
 */
public class QProcessInstData extends EntityPathBase<ProcessInstData> {

    private static final long serialVersionUID = 300781056L;

    /**
     * Trace from the root: processInst is built with one level left, so processInst.processDef and
     * processInst.applicationType exist, but processInst.processDef.process is null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProcessInstData processInstData = new QProcessInstData("processInstData");

    public final QEntityBase _super = new QEntityBase(this);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final EnumPath<cn.com.solsarel.model.enums.DataType> dataType = createEnum("dataType", cn.com.solsarel.model.enums.DataType.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QProcessInst processInst;

    public final NumberPath<Long> processInstId = createNumber("processInstId", Long.class);

    public final StringPath propertyCode = createString("propertyCode");

    public final StringPath propertyValue = createString("propertyValue");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QProcessInstData(String variable) {
        this(ProcessInstData.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProcessInstData(Path<? extends ProcessInstData> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProcessInstData(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProcessInstData(PathMetadata metadata, PathInits inits) {
        this(ProcessInstData.class, metadata, inits);
    }

    public QProcessInstData(Class<? extends ProcessInstData> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The depth given to QProcessInst comes from inits.get. When this object is itself built
        // with empty inits, as the last level of a longer path, processInst is null.
        this.processInst = inits.isInitialized("processInst") ? new QProcessInst(forProperty("processInst"), inits.get("processInst")) : null;
    }

}
