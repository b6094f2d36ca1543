/*
 * Manages open user accounts by keeping account names unique, storing passwords as MD5 hex digests
 * and soft-deleting users, and it offers the same lookups by id, example, specification or paged
 * JSON filter as the other services. Add and update both check the account name against existing
 * rows before saving, and update either keeps or re-hashes the password depending on what the
 * caller sends.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.OpenUser;
import cn.com.solsarel.repository.OpenUserRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * <p>
 * OpenUserService接口服务类
 * </p>
 *
 */
@Service
public class OpenUserService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(OpenUserService.class);

    @Autowired
    protected OpenUserRepository openUserRepository;

    /**
     * 新增OpenUser
     *
     * @param openUser
     * @return
     */
    public OpenUser addOpenUser(OpenUser openUser) {
        // 判断账号是否存在
        if (openUserRepository.exists(Example.of(new OpenUser(true).setAccount(openUser.getAccount())))) {
            // Thrown before hashing or saving, so nothing is written for an account name that is
            // taken.
            throw new AppException("Server_Account_Existed");
        }
        // Replaces the plain password with the 32-character lowercase hex MD5 of its bytes in the
        // platform default charset; a null password raises NullPointerException here.
        openUser.setPassword(DigestUtils.md5DigestAsHex(openUser.getPassword().getBytes()));
        return openUserRepository.save(openUser);
    }

    /**
     * 修改OpenUser
     *
     * @param openUser
     * @return
     */
    public OpenUser updateOpenUser(OpenUser openUser) {
        // The duplicate check below leaves out the user's own id, so saving a user with an
        // unchanged account passes, while taking another user's account is rejected.
        OpenUser finalOpenUser = openUser;
        // 判断账号是否存在
        if (openUserRepository.findOne((root, query,
                                        cb) -> cb.and(cb.notEqual(root.get("id"), finalOpenUser.getId()), cb.equal(root.get("account"), finalOpenUser.getAccount()))).isPresent()) {
            throw new AppException("Server_Account_Existed");
        }
        // Loads the stored row to recover its hash; the id must belong to an existing user,
        // because the result is dereferenced when the marker password is sent.
        OpenUser entity = getOpenUser(openUser.getId());
        // The literal "$$$$$$$$" means the password was left unchanged, so the stored hash is kept
        // instead of the marker itself being hashed.
        if ("$$$$$$$$".equals(openUser.getPassword())) {
            openUser.setPassword(entity.getPassword());
        } else {
            // Any other value is taken as a new plain password and hashed the same way as on add.
            openUser.setPassword(DigestUtils.md5DigestAsHex(openUser.getPassword().getBytes()));
        }
        return openUserRepository.save(openUser);
    }

    /**
     * 删除OpenUser
     *
     * @param openUser
     */
    public void removeOpenUser(OpenUser openUser) {

        // Soft delete: only the isDeleted flag changes before the save.
        openUser.setIsDeleted(true);
        openUserRepository.save(openUser);
    }

    /**
     * 根据id查询OpenUser
     *
     * @param id
     * @return
     */
    public OpenUser getOpenUser(Long id) {

        // Returns null when no user has this id.
        return openUserRepository.findById(id).orElse(null);
    }

    /**
     * 根据给定值查询OpenUser
     *
     * @param example
     * @return
     */
    public OpenUser getOpenUser(Example<OpenUser> example) {
        return openUserRepository.findOne(example).orElse(null);
    }

    /**
     * 根据构建的条件查询OpenUser
     *
     * @param spec
     * @return
     */
    public OpenUser getOpenUser(Specification<OpenUser> spec) {
        return openUserRepository.queryOne(spec).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的OpenUser
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<OpenUser> queryOpenUser(ObjectNode filter) {

        Specification<OpenUser> predicate = getPredicate(OpenUser.class, filter);

        Pageable pages = getPages(filter);

        // The predicate and paging both come from the single filter node.
        return openUserRepository.queryAll(predicate, pages);
    }

    /**
     * 根据给定值查询所有满足条件的OpenUser
     *
     * @param example
     * @return
     */
    public List<OpenUser> queryOpenUser(Example<OpenUser> example) {

        return openUserRepository.findAll(example);
    }

    /**
     * 根据构造的条件查询所有满足条件的OpenUser
     *
     * @param spec
     * @return
     */
    public List<OpenUser> queryOpenUser(Specification<OpenUser> spec) {

        return openUserRepository.queryAll(spec);
    }
}
