/*
 * Querydsl query type for RoleProperty, with typed paths for its columns, two enum-typed paths,
 * and a role path to the owning Role next to the scalar roleId. Every constructor funnels into the
 * last one, which lets EntityPathBase record the PathInits and then builds role only when those
 * inits mark it initialized. The static roleProperty root uses DIRECT2, so its role path is
 * present. Instances created from nested metadata take their inits from PathInits.getFor and may
 * leave role null.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.model.enums.DataType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRoleProperty is a Querydsl query type for RoleProperty
 */
@SuppressWarnings("serial")
public class QRoleProperty extends EntityPathBase<RoleProperty> {

    private static final long serialVersionUID = 1433977191L;

    /**
     * Initialization depth for root instances: direct associations and their own direct
     * associations are built eagerly, and deeper ones are left null.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRoleProperty roleProperty = new QRoleProperty("roleProperty");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    public final EnumPath<ControlType> controlType = createEnum("controlType", ControlType.class);

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final NumberPath<Long> createUserId = createNumber("createUserId", Long.class);

    public final EnumPath<DataType> dataType = createEnum("dataType", DataType.class);

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath isRequired = createBoolean("isRequired");

    public final BooleanPath isSourceCustom = createBoolean("isSourceCustom");

    public final StringPath param = createString("param");

    public final StringPath propertyCode = createString("propertyCode");

    public final StringPath propertyName = createString("propertyName");

    /**
     * Null when the inits in effect do not include role. Filter on roleId instead of role.id when
     * the instance may have been built from a nested path.
     */
    public final QRole role;

    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public final StringPath source = createString("source");

    public final StringPath sourceDataCode = createString("sourceDataCode");

    public final StringPath sourceDisplayCode = createString("sourceDisplayCode");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final NumberPath<Long> updateUserId = createNumber("updateUserId", Long.class);

    public QRoleProperty(String variable) {
        this(RoleProperty.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRoleProperty(Path<? extends RoleProperty> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRoleProperty(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRoleProperty(PathMetadata metadata, PathInits inits) {
        this(RoleProperty.class, metadata, inits);
    }

    public QRoleProperty(Class<? extends RoleProperty> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // QRole is built from the property path alone because it has no single-valued associations
        // of its own to initialize.
        this.role = inits.isInitialized("role") ? new QRole(forProperty("role")) : null;
    }

}
