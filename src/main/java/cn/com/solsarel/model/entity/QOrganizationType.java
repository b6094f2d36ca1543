/*
 * Exposes an OrganizationType entity to Querydsl queries through typed paths for its code, name,
 * order number, flags and audit fields. It also has two list paths for the Activity and
 * Organization rows that refer to it. These lists are reached through joins or collection
 * operators rather than nested fields, so no relation is set up in the constructors and no
 * PathInits constant exists.
 */
package cn.com.solsarel.model.entity;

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
 * QOrganizationType is a Querydsl query type for OrganizationType
 */
public class QOrganizationType extends EntityPathBase<OrganizationType> {

    private static final long serialVersionUID = 1868699145L;

    /**
     * Default root path named organizationType; use a new instance with another name to reference
     * the entity twice in one query.
     */
    public static final QOrganizationType organizationType = new QOrganizationType("organizationType");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    /**
     * Its element paths are QActivity instances built with DIRECT2, which gives their relations
     * two levels of nesting. The list is created here with the field, independent of any
     * constructor inits.
     */
    public final ListPath<Activity, QActivity> activityEntitiesOfDestinationOrganizationType = this.<Activity, QActivity>createList("activityEntitiesOfDestinationOrganizationType", Activity.class, QActivity.class, PathInits.DIRECT2);

    public final StringPath code = createString("code");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isDeleted = createBoolean("isDeleted");

    public final BooleanPath isDisabled = createBoolean("isDisabled");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderNo = createNumber("orderNo", Integer.class);

    /**
     * Follows the same element rule as the activity list, with QOrganization as the element type.
     */
    public final ListPath<Organization, QOrganization> organizationEntitiesOfType = this.<Organization, QOrganization>createList("organizationEntitiesOfType", Organization.class, QOrganization.class, PathInits.DIRECT2);

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QOrganizationType(String variable) {
        super(OrganizationType.class, PathMetadataFactory.forVariable(variable));
    }

    public QOrganizationType(Path<? extends OrganizationType> path) {
        super(path.getType(), path.getMetadata());
    }

    public QOrganizationType(PathMetadata metadata) {
        super(OrganizationType.class, metadata);
    }

}
