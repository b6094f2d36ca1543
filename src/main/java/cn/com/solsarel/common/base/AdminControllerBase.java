/*
 * Spring controller base for admin-only endpoints, reading the current user id from the request
 * context and turning a page of query results into a response whose shape is chosen by the request
 * filter. The filter can ask for a file export (returnType plus viewCode), a projection of
 * selected columns (columns and/or viewCode), or neither, in which case the page is returned as
 * is. Projections are built by reading each column path from the entity and writing it into nested
 * JSON objects with setJObjectValue.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.model.ListData;
import cn.com.solsarel.common.model.ViewData;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.enums.ViewType;
import cn.com.solsarel.service.DataViewService;
import cn.com.solsarel.service.UserService;
import cn.com.solsarel.service.ViewColumnService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Every endpoint in a subclass requires the ADMIN role, because the annotation sits on the class.
 */
@PreAuthorize("hasRole('ADMIN')")
public class AdminControllerBase extends ControllerBase {
	private static final Logger log = LoggerFactory.getLogger(AdminControllerBase.class);

	@Override
	protected Long getCurrentUserId() {
		// The context must hold a Long or null under userId, otherwise the cast throws
		// ClassCastException.
		return (Long) ContextHolder.get("userId");
	}

	@Override
	protected Pageable getPages(ObjectNode filter) {
		return systemService.getPages(filter);
	}

	@Override
	protected <T> ResponseEntity<?> getResponse(Page<T> data, ObjectNode filter) {
		// The total count is narrowed to int, so counts above Integer.MAX_VALUE would wrap.
		ListData<T> listData = new ListData<>((int) data.getTotalElements(), data.getContent());
		// An export request is recognised by a non-null returnType; it also needs viewCode, and a
		// request without it is rejected.
		if (filter.hasNonNull("returnType")) {
			Integer returnType = filter.get("returnType").asInt();
			String viewCode = getJsonData(filter, "viewCode", String.class, true);
			// The export layout comes from the table-type view with this code and that view's
			// columns for the current user.
			DataView dataView = dataViewService.getDataViewByViewTypeAndCode(ViewType.TableView, viewCode);
			List<ViewColumn> columns = viewColumnService.queryUserColumn(dataView.getId());
			ViewData<T> viewData = new ViewData<>(dataView.getName(), listData.getData());
			// The callback turns user ids in the data into user names, or null when no user
			// exists; a null isDynamicColumn flag counts as false.
			return viewData.export(returnType, columns, id -> {
				User user = userService.getUser(id);
				if (user != null) {
					return user.getName();
				}
				return null;
			}, BooleanUtils.isTrue(dataView.getIsDynamicColumn()));
		}
		// A projection is built when at least one of columns or viewCode is present.
		List<String> columns = getJsonDataList(filter, "columns", String.class);
		String viewCode = getJsonData(filter, "viewCode");
		if (CollectionUtils.isNotEmpty(columns) || StringUtils.isNotEmpty(viewCode)) {
			// When only viewCode is given, the projection starts with the id column so each row
			// keeps its key.
			if (CollectionUtils.isEmpty(columns)) {
				columns = new ArrayList<String>();
				columns.add(EntityBase.Fields.id);
			}
			if (StringUtils.isNotEmpty(viewCode)) {
				List<ViewColumn> viewColumns = viewColumnRepository.findAll(new Specification<ViewColumn>() {
					@Override
					public Predicate toPredicate(Root<ViewColumn> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
						// The query selects the view's columns that are not virtual; a null
						// isVirtual counts as not virtual.
						return criteriaBuilder.and(criteriaBuilder.equal(root.get("dataView").get("code"), viewCode), criteriaBuilder.or(criteriaBuilder.isNull(root.get("isVirtual")), criteriaBuilder.isFalse(root.get("isVirtual"))));
					}
				});
				for (ViewColumn viewColumn : viewColumns) {
					// Requested columns keep their order and come first, and view columns are
					// appended without duplicates.
					if (!columns.contains(viewColumn.getCode())) {
						columns.add(viewColumn.getCode());
					}
				}
			}
			List<ObjectNode> array = new ArrayList<>();
			// Each row becomes a JSON object holding only the chosen paths; for example, the
			// column "dept.name" yields {"dept":{"name":...}}.
			for (T item : data.getContent()) {
				ObjectNode obj = JSON.createObjectNode();
				for (String column : columns) {
					setJObjectValue(obj, column, Utility.getDeepPropertyValueByPath(item, column));
				}
				array.add(obj);
			}
			return ResponseEntity.ok(new ListData<ObjectNode>((int) data.getTotalElements(), array));
		}
		// With no export and no projection, the full page content is returned together with its
		// total.
		return ResponseEntity.ok(listData);
	}

	// Writes a value into nested JSON objects following a dot-separated path
	private void setJObjectValue(ObjectNode jObject, String path, Object value) {
		ObjectNode current = jObject;
		// The dot is escaped because split takes a regex; the path "a.b.c" gives three segments,
		// where a and b become objects and c receives the value.
		String[] properties = path.split("\\.");
		for (int i = 0; i < properties.length; i++) {
			String property = properties[i];
			if (i != properties.length - 1) {
				// A segment already holding a non-object value is replaced by a nested object.
				ObjectNode innerObject = current.get(property) instanceof ObjectNode existing ? existing : null;
				if (innerObject == null) {
					innerObject = JSON.createObjectNode();
					current.set(property, innerObject);
				}
				current = innerObject;
			} else {
				// A null value is still written, so the key appears as JSON null rather than being
				// left out.
				if (value == null) {
					current.set(property, null);
				} else if (value instanceof Integer) {
					current.put(property, (Integer) value);
				} else if (value instanceof Long) {
					current.put(property, (Long) value);
				} else if (value instanceof BigDecimal) {
					current.put(property, (BigDecimal) value);
				} else if (value instanceof Float) {
					current.put(property, (Float) value);
				} else if (value instanceof Double) {
					current.put(property, (Double) value);
				} else if (value instanceof Date) {
					// Dates are stored as POJOs, so their output format is left to the
					// ObjectMapper's date settings.
					current.putPOJO(property, (Date) value);
				} else if (value instanceof Boolean) {
					current.put(property, (Boolean) value);
				} else {
					// Any other type, such as a String or an enum, is written as its toString
					// text.
					current.put(property, value.toString());
				}
			}
		}
	}

	@Autowired
	protected DataViewService dataViewService;
	@Autowired
	protected ViewColumnService viewColumnService;
	@Autowired
	protected UserService userService;
}
