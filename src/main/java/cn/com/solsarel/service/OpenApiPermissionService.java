/*
 * Stores which open users may call which open APIs, as OpenApiPermission rows that pair an
 * openUserId with an openApiId, and answers questions about those pairs. The plain create, read,
 * update and delete methods pass straight through to the permission repository. The filter query
 * builds its predicate and paging with helpers inherited from ServiceBase.
 * batchSaveOpenApiPermission replaces a user's whole permission set in one transaction,
 * queryOpenApiPermissionForCheck marks each enabled API the user already holds, and allowApi
 * answers a single check of a user against a path.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.OpenApi;
import cn.com.solsarel.model.entity.OpenApiPermission;
import cn.com.solsarel.model.entity.OpenUser;
import cn.com.solsarel.repository.OpenApiPermissionRepository;
import cn.com.solsarel.repository.OpenApiRepository;
import cn.com.solsarel.repository.OpenUserRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * OpenApiPermissionService接口服务类
 * </p>
 *
 */
@Service
public class OpenApiPermissionService extends ServiceBase {

    /**
     * Repository for the permission rows; it is the only one the plain CRUD methods touch.
     */
    @Autowired
    protected OpenApiPermissionRepository openApiPermissionRepository;

    /**
     * Read only to confirm that the user exists before the check list is built.
     */
    @Autowired
    protected OpenUserRepository openUserRepository;

    /**
     * Supplies the enabled APIs that the check list is built from.
     */
    @Autowired
    protected OpenApiRepository openApiRepository;

    /**
     * 新增OpenApiPermission
     *
     * @param openApiPermission
     * @return
     */
    public OpenApiPermission addOpenApiPermission(OpenApiPermission openApiPermission) {

        // Spring Data save persists a new entity or merges an existing one and returns the managed
        // instance, which callers should keep using instead of the argument.
        return openApiPermissionRepository.save(openApiPermission);
    }

    /**
     * 修改OpenApiPermission
     *
     * @param openApiPermission
     * @return
     */
    public OpenApiPermission updateOpenApiPermission(OpenApiPermission openApiPermission) {

        // Same save call as on add, so an entity without an id is inserted rather than rejected.
        return openApiPermissionRepository.save(openApiPermission);
    }

    /**
     * 删除OpenApiPermission
     *
     * @param openApiPermission
     */
    public void removeOpenApiPermission(OpenApiPermission openApiPermission) {

        // Removes the row outright; no deleted flag is set here.
        openApiPermissionRepository.delete(openApiPermission);
    }

    /**
     * 根据id查询OpenApiPermission
     *
     * @param id
     * @return
     */
    public OpenApiPermission getOpenApiPermission(Long id) {

        // Returns null rather than throwing when no row has this id, so callers must check the
        // result.
        return openApiPermissionRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询OpenApiPermission
     *
     * @param example
     * @return
     */
    public OpenApiPermission getOpenApiPermission(Example<OpenApiPermission> example) {
        // Matches on the probe's non-null fields and gives null on no match; if more than one row
        // matches, Spring Data's findOne throws instead of picking one.
        return openApiPermissionRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询OpenApiPermission
     *
     * @param spec
     * @return
     */
    public OpenApiPermission getOpenApiPermission(Specification<OpenApiPermission> spec) {
        return openApiPermissionRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的OpenApiPermission
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<OpenApiPermission> queryOpenApiPermission(ObjectNode filter) {

        // The same filter node feeds both the predicate and the page request, which are built by
        // the inherited getPredicate and getPages.
        Specification<OpenApiPermission> predicate = getPredicate(OpenApiPermission.class, filter);

        Pageable pages = getPages(filter);

        return openApiPermissionRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的OpenApiPermission
     *
     * @param example
     * @return
     */
    public List<OpenApiPermission> queryOpenApiPermission(Example<OpenApiPermission> example) {

        return openApiPermissionRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的OpenApiPermission
     *
     * @param spec
     * @return
     */
    public List<OpenApiPermission> queryOpenApiPermission(Specification<OpenApiPermission> spec) {

        return openApiPermissionRepository.queryAll(spec);
    }

    /**
     * 保存Open用户关联的权限
     *
     * @param openUserId
     * @param openApiIds
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveOpenApiPermission(Long openUserId, List<Long> openApiIds) {

        // An empty selection revokes everything, and it is handled on its own so the NOT IN delete
        // never receives an empty id list.
        if (openApiIds.isEmpty()) {
            openApiPermissionRepository.deleteAllByOpenUserId(openUserId);
        } else {
            // Drops only permissions whose API is no longer selected, so kept rows are not deleted
            // and then recreated.
            openApiPermissionRepository.deleteAllByOpenUserIdAndOpenApiIdNotIn(openUserId, openApiIds);
        }
        // Reloads what survived the delete, giving the user's remaining permissions.
        List<OpenApiPermission> openApiPermissions = openApiPermissionRepository
                .findAll(Example.of(new OpenApiPermission(true).setOpenUserId(openUserId)));

        // Keeps only selected ids that have no row yet. Example: the user held 1, 2 and 3 and
        // openApiIds is [2, 4]; the delete drops 1 and 3, the reload returns 2, and this yields
        // [4].
        List<Long> newOpenApiIds = openApiIds.stream()
                .filter(x -> openApiPermissions.stream().noneMatch(y -> y.getOpenApiId().equals(x)))
                .collect(Collectors.toList());
        List<OpenApiPermission> newOpenApiPermissions = new ArrayList<>();
        for (Long newOpenApiId : newOpenApiIds) {
            OpenApiPermission openApiPermission = new OpenApiPermission();
            openApiPermission.setOpenUserId(openUserId);
            openApiPermission.setOpenApiId(newOpenApiId);
            newOpenApiPermissions.add(openApiPermission);
        }
        // Inserts the new rows in one call; because the method is transactional, a failure here
        // also rolls back the deletes above.
        openApiPermissionRepository.saveAll(newOpenApiPermissions);
    }

    /**
     * Open用户分配权限选择接口
     *
     * @param openUserId
     * @return
     */
    public List<OpenApi> queryOpenApiPermissionForCheck(Long openUserId) {

        // The user is looked up only to reject unknown ids; the entity is not used afterwards.
        OpenUser openUser = openUserRepository.findById(openUserId).orElse(null);
        if (openUser == null) {
            // Thrown before any API or permission query runs.
            throw new AppException("Server_Obj_Not_Exist", "User");
        }

        // Only APIs whose isDisabled is false are offered for selection.
        List<OpenApi> openApis = openApiRepository
                .findAll(Example.of(new OpenApi(true).setIsDisabled(false)));

        // Sorts the loaded list in memory, ascending by orderNo with null orders last; orders 2,
        // null, 1 come out as 1, 2, null.
        openApis.sort(Comparator.comparing(OpenApi::getOrderNo, Comparator.nullsLast(Integer::compareTo)));

        List<OpenApiPermission> openApiPermissions = openApiPermissionRepository
                .findAll(Example.of(new OpenApiPermission(true).setOpenUserId(openUserId)));

        for (OpenApi openApi : openApis) {
            // An API is checked when any of the user's permission rows carries its id; otherwise
            // the flag is set to false explicitly, so every returned API has it set.
            openApi.setChecked(openApiPermissions.stream().anyMatch(x -> x.getOpenApiId().equals(openApi.getId())));
        }

        return openApis;
    }

    /**
     * 判断open用户是否可以调用接口
     *
     * @param openUserID
     * @param path
     * @return
     */
    public boolean allowApi(Long openUserID, String path) {

        // A single exists query probes for a permission of this user whose joined OpenApi has this
        // path; under the default Example matcher, string fields must match exactly.
        return openApiPermissionRepository.exists(Example
                .of(new OpenApiPermission(true)
                        .setOpenUserId(openUserID)
                        .setOpenApi(new OpenApi(true).setPath(path))));
    }
}
