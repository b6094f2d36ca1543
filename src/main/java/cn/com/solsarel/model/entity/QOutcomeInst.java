/*
 * Describes an OutcomeInst entity for Querydsl queries as audit and id paths plus two nested
 * relation paths, activityInst and outcome, each paired with a numeric id path. The relations are
 * built in the three-argument constructor reached by every other constructor, and each gets the
 * PathInits remaining for its property. From the static root, outcomeInst.outcome.activityFrom
 * exists, because QOutcome hands the remaining level to its own relations.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QOutcomeInst is a Querydsl query type for OutcomeInst
 */
public class QOutcomeInst extends EntityPathBase<OutcomeInst> {

    private static final long serialVersionUID = 2033878076L;

    /**
     * Root-path depth of two levels. It must come before the static instance, whose constructor
     * reads it during class initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOutcomeInst outcomeInst = new QOutcomeInst("outcomeInst");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final QActivityInst activityInst;

    public final NumberPath<Long> activityInstId = createNumber("activityInstId", Long.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null when the constructor's inits exclude outcome; otherwise it is a QOutcome one level
     * shallower than this path.
     */
    public final QOutcome outcome;

    public final NumberPath<Long> outcomeId = createNumber("outcomeId", Long.class);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOutcomeInst(String variable) {
        this(OutcomeInst.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOutcomeInst(Path<? extends OutcomeInst> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOutcomeInst(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOutcomeInst(PathMetadata metadata, PathInits inits) {
        this(OutcomeInst.class, metadata, inits);
    }

    public QOutcomeInst(Class<? extends OutcomeInst> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.activityInst = inits.isInitialized("activityInst") ? new QActivityInst(forProperty("activityInst"), inits.get("activityInst")) : null;
        // Passing inits.get("outcome") rather than the whole inits is what shortens the depth by
        // one at each level.
        this.outcome = inits.isInitialized("outcome") ? new QOutcome(forProperty("outcome"), inits.get("outcome")) : null;
    }

}
