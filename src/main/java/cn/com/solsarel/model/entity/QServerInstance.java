/*
 * Querydsl query type for ServerInstance that holds only scalar paths, with id taken from the
 * base-entity paths in _super. With no associations, the constructors forward directly to
 * EntityPathBase, and the static serverInstance field serves as the default alias.
 */
package cn.com.solsarel.model.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QServerInstance is a Querydsl query type for ServerInstance
 */
@SuppressWarnings("serial")
public class QServerInstance extends EntityPathBase<ServerInstance> {

    private static final long serialVersionUID = -919880972L;

    public static final QServerInstance serverInstance = new QServerInstance("serverInstance");

    public final cn.com.solsarel.common.base.QEntityBase _super = new cn.com.solsarel.common.base.QEntityBase(this);

    /**
     * Same path object as _super.id, so it depends on _super being initialized on the line above.
     */
    public final NumberPath<Long> id = _super.id;

    public final DateTimePath<java.util.Date> initTime = createDateTime("initTime", java.util.Date.class);

    public final StringPath ip = createString("ip");

    public final BooleanPath isMain = createBoolean("isMain");

    /**
     * A DateTimePath over java.util.Date, so it supports before, after and between comparisons
     * against Date values.
     */
    public final DateTimePath<java.util.Date> lastHeartTime = createDateTime("lastHeartTime", java.util.Date.class);

    public final BooleanPath needReset = createBoolean("needReset");

    public final NumberPath<Integer> serverId = createNumber("serverId", Integer.class);

    public QServerInstance(String variable) {
        super(ServerInstance.class, PathMetadataFactory.forVariable(variable));
    }

    public QServerInstance(Path<? extends ServerInstance> path) {
        super(path.getType(), path.getMetadata());
    }

    public QServerInstance(PathMetadata metadata) {
        super(ServerInstance.class, metadata);
    }

}
