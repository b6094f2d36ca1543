/*
 * Controller base for endpoints limited to the OPEN role, resolving the caller from the userId
 * held in the request context and loading the matching OpenUser.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.model.entity.OpenUser;
import cn.com.solsarel.service.OpenUserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasRole('OPEN')")
public class OpenControllerBase extends ControllerBase {
	private static final Logger log = LoggerFactory.getLogger(OpenControllerBase.class);

	/**
	 * Returns null when the context has no user id; otherwise it reads the id a second time and
	 * loads that open user.
	 */
	protected OpenUser getCurrentUser() {
		if (getCurrentUserId() != null) {
			return openUserService.getOpenUser(getCurrentUserId());
		}
		return null;
	}

	@Override
	protected Long getCurrentUserId() {
		return (Long) ContextHolder.get("userId");
	}

	@Autowired
	protected OpenUserService openUserService;
}
