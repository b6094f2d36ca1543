/*
 * Describes the Activity entity as a Querydsl path tree, so queries can name its properties, as in
 * activity.name.eq(value), with types checked at compile time. Plain columns become String,
 * Number, Boolean, DateTime or Enum paths when the object is built. The three list properties
 * become ListPath fields whose elements are QActivityInst or QOutcome paths. The references to an
 * organization type, a role and a process definition are set by the last constructor only when its
 * PathInits include them, and are otherwise null. Each other constructor delegates, directly or
 * through another, to that one.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.QEntityBase;
import cn.com.solsarel.model.enums.ActionMode;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.DestinationMode;
import cn.com.solsarel.model.enums.ServiceType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QActivity is a Querydsl query type for Activity
 */
public class QActivity extends EntityPathBase<Activity> {

    private static final long serialVersionUID = -635066869L;

    /**
     * Default init depth: DIRECT2 builds the reference paths of this entity and those of the
     * entities they point to, two levels down. It sits above the static instance because static
     * fields initialize in textual order and that instance's constructor reads INITS.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the query variable "activity"; a query that needs the entity
     * twice, such as a self join, needs a second instance built with another variable name.
     */
    public static final QActivity activity = new QActivity("activity");

    /**
     * Holds the inherited base-entity paths; it is declared before id because id reads from it and
     * field initializers run top to bottom, so moving it lower would throw a NullPointerException.
     */
    public final QEntityBase _super = new QEntityBase(this);

    public final EnumPath<ActionMode> actionMode = createEnum("actionMode", ActionMode.class);

    /**
     * Collection paths pass DIRECT2 for their element paths, so an element taken from this list
     * gets its own references built two levels deep.
     */
    public final ListPath<ActivityInst, QActivityInst> activityInstEntities = this.<ActivityInst, QActivityInst>createList("activityInstEntities", ActivityInst.class, QActivityInst.class, PathInits.DIRECT2);

    public final EnumPath<ActivityType> activityType = createEnum("activityType", ActivityType.class);

    public final StringPath apiPath = createString("apiPath");

    public final StringPath apiPostData = createString("apiPostData");

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final StringPath destinationColumn = createString("destinationColumn");

    public final EnumPath<DestinationMode> destinationMode = createEnum("destinationMode", DestinationMode.class);

    /**
     * Null unless the constructor's inits mark it initialized, so dereferencing it at too shallow
     * a depth throws a NullPointerException.
     */
    public final QOrganizationType destinationOrganizationType;

    public final NumberPath<Long> destinationOrganizationTypeId = createNumber("destinationOrganizationTypeId", Long.class);

    public final QRole destinationRole;

    public final NumberPath<Long> destinationRoleId = createNumber("destinationRoleId", Long.class);

    public final StringPath destinationRoleParam = createString("destinationRoleParam");

    public final StringPath formViewCode = createString("formViewCode");

    /**
     * Same path object as _super.id, so both names build identical expressions.
     */
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isBackable = createBoolean("isBackable");

    public final BooleanPath isEditable = createBoolean("isEditable");

    public final BooleanPath isMessageEnable = createBoolean("isMessageEnable");

    public final BooleanPath isMultiAction = createBoolean("isMultiAction");

    public final BooleanPath isRecallable = createBoolean("isRecallable");

    public final BooleanPath isRedirectable = createBoolean("isRedirectable");

    public final BooleanPath isRejectable = createBoolean("isRejectable");

    public final StringPath methodName = createString("methodName");

    public final StringPath name = createString("name");

    public final BooleanPath noDestinationPass = createBoolean("noDestinationPass");

    public final ListPath<Outcome, QOutcome> outcomeEntitiesOfActivityFrom = this.<Outcome, QOutcome>createList("outcomeEntitiesOfActivityFrom", Outcome.class, QOutcome.class, PathInits.DIRECT2);

    public final ListPath<Outcome, QOutcome> outcomeEntitiesOfActivityTo = this.<Outcome, QOutcome>createList("outcomeEntitiesOfActivityTo", Outcome.class, QOutcome.class, PathInits.DIRECT2);

    public final EnumPath<cn.com.solsarel.model.enums.ProcessPageMode> pageMode = createEnum("pageMode", cn.com.solsarel.model.enums.ProcessPageMode.class);

    public final NumberPath<Integer> pid = createNumber("pid", Integer.class);

    public final QProcessDef processDef;

    public final NumberPath<Long> processDefId = createNumber("processDefId", Long.class);

    public final NumberPath<Long> processId = createNumber("processId", Long.class);

    public final NumberPath<Integer> rejectActivityPid = createNumber("rejectActivityPid", Integer.class);

    public final StringPath routerPath = createString("routerPath");

    public final EnumPath<ServiceType> serviceType = createEnum("serviceType", ServiceType.class);

    public final StringPath templateUrl = createString("templateUrl");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public final NumberPath<Integer> x = createNumber("x", Integer.class);

    public final NumberPath<Integer> y = createNumber("y", Integer.class);

    /**
     * Starts a root path under the given variable name with the default DIRECT2 depth.
     */
    public QActivity(String variable) {
        this(Activity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QActivity(Path<? extends Activity> path) {
        // Takes type and metadata from an existing path; PathInits.getFor chooses the depth from
        // where that metadata sits, using INITS for a root path.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QActivity(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QActivity(PathMetadata metadata, PathInits inits) {
        this(Activity.class, metadata, inits);
    }

    public QActivity(Class<? extends Activity> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is created through forProperty so it becomes a child of this path; the
        // process definition also receives inits.get("processDef"), the settings one level lower,
        // while organization type and role are built without nested inits.
        this.destinationOrganizationType = inits.isInitialized("destinationOrganizationType") ? new QOrganizationType(forProperty("destinationOrganizationType")) : null;
        this.destinationRole = inits.isInitialized("destinationRole") ? new QRole(forProperty("destinationRole")) : null;
        this.processDef = inits.isInitialized("processDef") ? new QProcessDef(forProperty("processDef"), inits.get("processDef")) : null;
    }

}
