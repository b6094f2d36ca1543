/*
 * Shared Spring Data repository contract for Long-keyed entities that adds specification queries
 * with subtype results and current-user lookup; @NoRepositoryBean stops Spring from creating a
 * bean for this interface itself.
 */
package cn.com.solsarel.common.base;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.lang.Nullable;

@NoRepositoryBean
public interface RepositoryBase<T> extends JpaRepository<T, Long>, JpaSpecificationExecutor<T> {
	Long getCurrentUserId();

	<S extends T> Optional<S> queryOne(Specification<S> spec);

	<S extends T> Page<S> queryAll(Specification<S> spec, Pageable pageable);

	<S extends T> List<S> queryAll(@Nullable Specification<S> spec);

}
