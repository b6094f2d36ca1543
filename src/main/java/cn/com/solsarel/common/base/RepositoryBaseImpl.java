/*
 * Extends Spring Data JPA's SimpleJpaRepository so that every Example and Specification query
 * overridden here first passes through the overridable allow hooks. The query methods that build
 * their own TypedQuery use the class that the EntityInst bean maps the declared entity type to.
 * save turns an optimistic-lock failure into an ApplicationException with a user-facing message.
 * The two addConstraint methods build row filters: one restricts dotted column paths to a list of
 * IDs, and the other reads the current user's data-permission JSON and feeds the ID list it finds
 * under a key into the first.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.model.entity.User;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.OptimisticLockException;
import javax.persistence.Transient;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.convert.QueryByExamplePredicateBuilder;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.query.EscapeCharacter;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.JpaEntityInformationSupport;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.support.PageableExecutionUtils;
import org.springframework.lang.Nullable;
import org.springframework.util.Assert;

/**
 * DAO基类实现类
 */
@NoRepositoryBean
public class RepositoryBaseImpl<T> extends SimpleJpaRepository<T, Long> implements RepositoryBase<T> {

    /** Repository中的实体类类型信息 */
    private final JpaEntityInformation<T, ?> entityInformation;

    /**
     * 持久化上下文
     */
    protected final EntityManager em;

    /**
     * Keeps its own reference to the entity information because getDomainClass needs the declared
     * Java type, and exposes the EntityManager to subclasses as em.
     */
    public RepositoryBaseImpl(JpaEntityInformation<T, ?> entityInformation,
                              EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
        this.em = entityManager;
    }

    /**
     * Convenience constructor that derives the entity information from the entity class through
     * the given EntityManager.
     */
    public RepositoryBaseImpl(Class<T> domainClass, EntityManager em) {
        this(JpaEntityInformationSupport.getEntityInformation(domainClass, em), em);
    }

    /**
     * Resolves the class queried by findOne(Specification), queryOne and queryAll. The declared
     * entity type is passed to the EntityInst bean, which is looked up from the Spring context on
     * each call, and its result is cast unchecked to Class<T>.
     */
    protected Class<T> getDomainClass() {
        EntityInst entityInst = SpringUtils.getBean(EntityInst.class);
        return (Class<T>) entityInst.getLatestEntityType(entityInformation.getJavaType());
    }

    /**
     * 获取进行操作的用户的ID
     */
    @Override
    public Long getCurrentUserId() {
        // Reads the "userId" entry of ContextHolder; it is null when no user is bound, which makes
        // the permission-based addConstraint return a specification unchanged. A non-Long value
        // there fails with ClassCastException.
        return (Long) ContextHolder.get("userId");
    }

    @Override
    public <S extends T> S save(S entity) {
        // Only an OptimisticLockException thrown during super.save is translated; one raised by a
        // later flush outside this method passes through untouched.
        try {
            return super.save(entity);
        } catch (OptimisticLockException exception) {
            // Takes the display name from the entity's ApiModel value; an entity without that
            // annotation gives the message without a name.
            Object lockedEntity = exception.getEntity();
            ApiModel apiModel = lockedEntity == null ? null : lockedEntity.getClass().getAnnotation(ApiModel.class);
            String message = (apiModel == null ? "" : apiModel.value()) + "数据已被其他人更新,请刷新后重试!";
            throw new ApplicationException(message, exception);
        }
    }

    @Override
    public <S extends T> boolean exists(Example<S> example) {
        // Every Example and Specification method overridden in this class calls allow before doing
        // anything else, so a subclass override filters exists, findOne, findAll, queryOne and
        // queryAll alike.
        return super.exists(allow(example));
    }

    @Override
    public <S extends T> Optional<S> findOne(Example<S> example) {
        example = allow(example);
        // Limits the query to one row and takes the first, so several matches return whichever row
        // the unsorted query yields first instead of failing, and no match returns an empty
        // Optional.
        TypedQuery<S> typedQuery = getQuery(new ExampleSpecification<S>(example,
                EscapeCharacter.DEFAULT), example.getProbeType(), Sort.unsorted());
        typedQuery.setMaxResults(1);
        return typedQuery.getResultList().stream().findFirst();
    }

    @Override
    public Optional<T> findOne(Specification<T> spec) {
        spec = allow(spec);
        // Unlike the Example variant, which queries the probe's type, this one takes the result
        // type from getDomainClass.
        TypedQuery<T> typedQuery = getQuery(spec, getDomainClass(), Sort.unsorted());
        typedQuery.setMaxResults(1);
        return typedQuery.getResultList().stream().findFirst();
    }

    @Override
    public Page<T> findAll(Specification<T> spec, Pageable pageable) {
        return super.findAll(allow(spec), pageable);
    }

    @Override
    public <S extends T> List<S> findAll(Example<S> example) {
        return super.findAll(allow(example));
    }

    @Override
    public List<T> findAll(Specification<T> spec) {
        return super.findAll(allow(spec));
    }

    @Override
    public <S extends T> Optional<S> queryOne(Specification<S> spec) {
        // The resolved domain class is cast to S without a check, so the query's result type is
        // that class whatever S the caller asked for.
        Class<S> probeType = (Class<S>) getDomainClass();
        spec = allow(spec);
        TypedQuery<S> typedQuery = getQuery(spec, probeType, Sort.unsorted());
        typedQuery.setMaxResults(1);
        return typedQuery.getResultList().stream().findFirst();
    }

    @Override
    public <S extends T> Page<S> queryAll(Specification<S> spec, Pageable pageable) {
        Class<S> probeType = (Class<S>) getDomainClass();
        spec = allow(spec);
        TypedQuery<S> query = getQuery(spec, probeType, pageable);
        // An unpaged request runs one query and wraps every row without a count query; a paged one
        // goes through readPage for the total and the page clamping.
        return pageable.isUnpaged() ? new PageImpl<S>(query.getResultList())
                : readPage(query, probeType, pageable, spec);
    }

    @Override
    public <S extends T> List<S> queryAll(@Nullable Specification<S> spec) {
        Class<S> probeType = (Class<S>) getDomainClass();
        // Returns all matches unsorted; a null spec is handed to allow and then to getQuery as it
        // is.
        return getQuery(allow(spec), probeType, Sort.unsorted()).getResultList();
    }

    /**
     * 子类可重载进行访问控制
     */
    protected <S> Example<S> allow(Example<S> example) {
        // Identity by default; an override may wrap or replace the example, and whatever it
        // returns becomes the query's probe.
        return example;
    }

    /**
     * 子类可重载进行访问控制
     */
    protected <S> Specification<S> allow(Specification<S> spec) {
        // Identity by default; an override may add predicates, and the returned spec replaces the
        // caller's in each query method here.
        return spec;
    }

    /**
     * 添加约束
     */
    public <S> Specification<S> addConstraint(Specification<S> spec, final String columns, final List<Long> ids, boolean nullable) {
        // Appends, with AND, a filter that is built only when the query runs. columns is a
        // comma-separated list of dotted field paths such as "dept.id,owner.id", and each path
        // that resolves to a non-entity attribute must hold one of the given IDs. spec must be
        // non-null because and is called on it.
        return spec.and(new Specification<S>() {
            @Override
            public Predicate toPredicate(Root<S> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                EntityInst entityInst = SpringUtils.getBean(EntityInst.class);
                Predicate predicate = cb.conjunction();
                Path<Long> path = null;
                // Each path is used exactly as written, without trimming, so "a, b" looks up a
                // field named " b", finds none and skips it.
                for (String columnExp : columns.split("\\,")) {
                    path = null;
                    Class<?> type = entityInst.getLatestEntityType(root.getJavaType());
                    Field field = null;
                    From<?, ?> o = root;
                    // Walks the path one segment at a time. A field whose type extends EntityBase
                    // is LEFT-joined and the walk continues in its latest entity type, and the
                    // first non-entity field becomes the compared attribute; for "dept.id" the
                    // query joins dept and compares dept.id. If the path ends on an entity
                    // segment, path stays null but the joins already made remain on the query.
                    for (String column : columnExp.split("\\.")) {
                        // FieldUtils also searches superclasses and forces access, so private
                        // inherited fields resolve.
                        field = FieldUtils.getField(type, column, true);
                        // An unknown or Transient field ends the walk; path then stays null and
                        // the column is skipped.
                        if (field == null || field.isAnnotationPresent(Transient.class)) {
                            break;
                        }
                        type = field.getType();
                        if (!EntityBase.class.isAssignableFrom(type)) {
                            path = o.get(field.getName());
                            break;
                        }
                        type = entityInst.getLatestEntityType(type);
                        o = o.join(field.getName(), JoinType.LEFT);
                    }
                    if (path != null) {
                        // An empty ID list turns the whole constraint into a literal false, and
                        // the remaining columns are not examined.
                        if (ids.size() == 0) {
                            return cb.isTrue(cb.literal(false));
                        }
                        CriteriaBuilder.In<Long> builder = cb.in(path);
                        for (Long id : ids) {
                            builder.value(id);
                        }
                        // cb.and wraps the IN expression so that it can be combined as a
                        // Predicate.
                        Predicate subPredicate = cb.and(builder);
                        Column columnDef = field.getAnnotation(Column.class);
                        // Column.nullable defaults to true, so any field annotated with @Column
                        // also lets NULL rows through; a field without @Column gets no NULL
                        // allowance.
                        if (columnDef != null && columnDef.nullable()) {
                            subPredicate = cb.or(subPredicate, cb.isNull(path));
                        }
                        predicate = cb.and(predicate, subPredicate);
                    }
                }
                // When no column resolved, the conjunction has no expressions and null is
                // returned, which adds no restriction to the combined specification.
                return predicate.getExpressions().isEmpty() ? null : predicate;
            }
        });
    }

    /**
     * 添加约束
     */
    public <S> Specification<S> addConstraint(Specification<S> spec, final String column, final String key) {
        // Permission filtering applies only when a user ID is bound; without one the spec comes
        // back unchanged.
        if (getCurrentUserId() != null) {
            User user = em.find(User.class, getCurrentUserId());
            if (user == null) {
                throw new ApplicationException("User not found");
            }
            // dataPermission holds a JSON object keyed by key. An empty value, or one that parses
            // to null, adds an always-false predicate.
            if (StringUtils.isNotEmpty(user.getDataPermission())) {
                JsonNode model = JSON.parseObject(user.getDataPermission());
                if (model != null) {
                    JsonNode data = model.get(key);
                    // A missing or JSON-null entry becomes an empty ID list. That denies every row
                    // when the column resolves and adds no restriction when it does not.
                    if (data != null && !data.isNull()) {
                        List<Long> ids;
                        // The entry may be a JSON array such as [3,5], a string holding "*" for no
                        // restriction, a string holding array text such as "[3,5]", or any other
                        // node handed to toJavaList.
                        if (data.isArray()) {
                            ids = JSON.toJavaList(data, Long.class);
                        } else if (data.isValueNode() && data.getNodeType().equals(JsonNodeType.STRING)) {
                            if ("*".equals(data.asText())) {
                                return spec;
                            }
                            ids = JSON.parseArray(data.asText(), Long.class);
                        } else {
                            ids = JSON.toJavaList(data, Long.class);
                        }

                        // For {"dept":[3,5]} with key "dept" and column "dept.id", the result
                        // restricts dept.id to 3 or 5, plus NULL when that field's Column allows
                        // it.
                        return addConstraint(spec, column, ids, false);
                    } else {
                        return addConstraint(spec, column, new ArrayList<>(), false);
                    }
                } else {
                    // The lambda is cast to an intersection type so that it is Serializable; it
                    // always yields a false predicate.
                    return spec.and((Specification<S> & Serializable) (root, query, cb) -> cb.isTrue(cb.literal(false)));
                }
            } else {
                return spec.and((Specification<S> & Serializable) (root, query, cb) -> cb.isTrue(cb.literal(false)));
            }
        }
        return spec;
    }

    /**
     * Adapts an Example to a Specification by delegating predicate building to
     * QueryByExamplePredicateBuilder, so findOne(Example) can go through getQuery like the
     * Specification methods.
     */
    private static class ExampleSpecification<T> implements Specification<T> {

        private static final long serialVersionUID = 1L;
        private final Example<T> example;
        private final EscapeCharacter escapeCharacter;

        ExampleSpecification(Example<T> example, EscapeCharacter escapeCharacter) {

            // Both arguments are checked when the adapter is built, so a null fails while the
            // query is being set up rather than while predicates are built.
            Assert.notNull(example, "Example must not be null!");
            Assert.notNull(escapeCharacter, "EscapeCharacter must not be null!");

            this.example = example;
            this.escapeCharacter = escapeCharacter;
        }

        @Override
        @Nullable
        public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query,
                                     CriteriaBuilder cb) {
            return QueryByExamplePredicateBuilder.getPredicate(root, cb, example, escapeCharacter);
        }
    }

    /**
     * Counts with the same spec and class, then pages the query. A page beyond the end is moved
     * back to the last page instead of coming back empty: with 25 rows, size 10 and offset 40,
     * pageNumber is (25-1)/10 = 2 and the query starts at row 20, and with no rows it is page 0.
     * The returned Page carries the adjusted pageable.
     */
    protected <S extends T> Page<S> readPage(TypedQuery<S> query, Class<S> domainClass, Pageable pageable,
            Specification<S> spec) {
        long total = executeCountQuery(getCountQuery(spec, domainClass));
        if (pageable.isPaged()) {
            query.setFirstResult((int) pageable.getOffset());
            if (total <= (int) pageable.getOffset()) {
                int pageNumber = total == 0 ? 0 : (int) ((total - 1) / pageable.getPageSize());
                pageable = pageable.withPage(pageNumber);
                query.setFirstResult(pageNumber * pageable.getPageSize());
            }
            query.setMaxResults(pageable.getPageSize());
        }
        // The total is already computed, so the supplier only hands it back.
        return PageableExecutionUtils.getPage(query.getResultList(), pageable, () -> total);
    }

    /**
     * Adds up every row of the count query and counts a null row as 0, so a count that comes back
     * as several rows still gives one total; no rows give 0.
     */
    private static long executeCountQuery(TypedQuery<Long> query) {

        Assert.notNull(query, "TypedQuery must not be null!");

        List<Long> totals = query.getResultList();
        long total = 0L;

        for (Long element : totals) {
            total += element == null ? 0 : element;
        }

        return total;
    }
}
