/*
 * Manages user accounts and their sign-in. Creating, updating, resetting and changing a password
 * all store the MD5 hex digest of the password; a 172-character password is first decrypted with
 * the configured RSA private key. Data and control go through the repositories, the settings from
 * SettingService, and helpers inherited from ServiceBase (current user id, predicates, paging,
 * error collection, transactionHelper). Sign-in counts failed attempts and can lock the account
 * for a set time. Tokens come from JwtTokenProvider. Methods that change a user by id evict that
 * id from the "User" cache, which getUser(Long) fills.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.ApiRole;
import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.security.JwtTokenProvider;
import cn.com.solsarel.config.security.UserDetail;
import cn.com.solsarel.model.entity.OpenUser;
import cn.com.solsarel.model.entity.Role;
import cn.com.solsarel.model.entity.RoleProperty;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.entity.UserRoleData;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.repository.OpenUserRepository;
import cn.com.solsarel.repository.RoleRepository;
import cn.com.solsarel.repository.UserRepository;
import cn.com.solsarel.repository.UserRoleDataRepository;
import cn.com.solsarel.repository.UserRoleRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterators;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.DigestUtils;
import org.springframework.util.ObjectUtils;

/**
 * 用户相关服务
 */
@CacheConfig(cacheNames = "User")
@Service
public class UserService extends ServiceBase {
    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    @Autowired
    protected UserRepository userRepository;
    @Autowired
    protected UserRoleRepository userRoleRepository;
    @Autowired
    protected RoleRepository roleRepository;
    @Autowired
    protected UserRoleDataRepository userRoleDataRepository;
    @Autowired
    protected OpenUserRepository openUserRepository;

    @Autowired
    protected SettingService settingService;
    @Autowired
    protected JwtTokenProvider jwtTokenProvider;

    /**
     * Private key for passwords encrypted on the client; it is empty when rsa.privateKey is unset.
     * With an empty key, updateUser refuses encrypted passwords, while updatePassword and getToken
     * pass the empty key on to the decryptor.
     */
    @Value("${rsa.privateKey:}")
    private String rsaPrivateKey;

    /**
     * 新增用户
     *
     * @param user 新增数据
     */
    @Transactional(rollbackFor = Exception.class)
    public User addUser(User user) {

        // The probe user is matched on account only, so any existing row with the same account
        // blocks creation.
        if (userRepository.exists(Example.of(new User(true).setAccount(user.getAccount())))) {
            throw new AppException("Server_Account_Existed");
        }

        // The starting password comes from the DefaultPassword setting, with a built-in fallback,
        // and only its MD5 hex digest is stored; data permissions start as an empty JSON object.
        String defaultPassword = settingService.getByCode("DefaultPassword", "123456");
        user.setPassword(DigestUtils.md5DigestAsHex(defaultPassword.getBytes()));
        user.setDataPermission("{}");
        user = userRepository.save(user);

        // Runs after save because the table data is keyed by the id generated there.
        saveTableData(user.getId(), user.getTableData());

        return user;
    }

    /**
     * 更新用户
     *
     * @param user 用户数据
     */
    @CacheEvict(key = "#user.id")
    @Transactional(rollbackFor = Exception.class)
    public User updateUser(User user) {
        User fuser = user;
        // The own id is excluded, so a user who keeps the same account passes, while taking
        // another user's account fails.
        Optional<User> dbUser = userRepository.findOne((root, query, cb) -> cb.and(
                cb.notEqual(root.get("id"), fuser.getId()),
                cb.equal(root.get("account"), fuser.getAccount())));
        if (dbUser.isPresent()) {
            throw new AppException("Server_Account_Existed");
        }

        // get() throws NoSuchElementException when the id does not exist.
        User old = userRepository.findById(user.getId()).get();
        // An empty password keeps the stored digest as it is, instead of hashing it a second time.
        if (StringUtils.isEmpty(user.getPassword())) {
            user.setPassword(old.getPassword());
        } else {
            //前端加密
            if (user.getPassword().length() == 172) {
                try {
                    // A 172-character value is treated as encrypted by the client and decrypted
                    // before hashing. Any failure, including an unset key, is logged and rethrown
                    // as ApplicationException with the cause's message appended.
                    if (StringUtils.isEmpty(rsaPrivateKey)) {
                        throw new ApplicationException("解密密钥未配置");
                    }
                    user.setPassword(Utility.decryptRSA(user.getPassword(), rsaPrivateKey));
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    throw new ApplicationException("解密失败:" + e.getMessage());
                }
            }
            // Both plain and decrypted input end up here, so the stored value is always the hex
            // digest.
            user.setPassword(DigestUtils.md5DigestAsHex(user.getPassword().getBytes()));
        }

        // Each key of the form all_X that is true adds X with the value "*". For example
        // {"all_dept":true} becomes {"all_dept":true,"dept":"*"}, and an existing "dept" value is
        // overwritten.
        if (user.getDataPermission() != null && StringUtils.isNotEmpty(user.getDataPermission())) {
            ObjectNode dataPermission = (ObjectNode) JSON.parseObject(user.getDataPermission());
            // The matching fields are collected first, so the node is not changed while its fields
            // are still being iterated.
            List<Map.Entry<String, JsonNode>> all = StreamSupport.stream(
                            Spliterators.spliteratorUnknownSize(dataPermission.fields(), 0), false)
                    .filter(x -> x.getKey().startsWith("all_") && x.getValue().asBoolean()).collect(Collectors.toList());
            for (Map.Entry<String, JsonNode> jProperty : all) {
                dataPermission.put(jProperty.getKey().substring(4), "*");
            }
            user.setDataPermission(dataPermission.toString());
        }
        user = userRepository.save(user);


        // Table data is read from the caller's object, because the entity returned by save may be
        // a different instance.
        saveTableData(user.getId(), fuser.getTableData());

        return user;
    }

    /**
     * 删除用户
     *
     * @param user 删除数据
     */
    @CacheEvict(key = "#user.id")
    public void removeUser(User user) {
        // A user cannot remove their own account, and a user who still holds roles is refused.
        // Removal is a soft delete that only sets isDeleted.
        if (user.getId().equals(getCurrentUserId())) {
            throw new AppException("Server_Can_Not_Remove_Self");
        }

        if (!CollectionUtils.isEmpty(user.getUserRoleEntities())) {
            throw new AppException("Server_User_Has_Role");
        }

        user.setIsDeleted(true);
        userRepository.save(user);
    }

    /**
     * 重置密码
     * @param id 用户Id
     */
    @CacheEvict(key = "#id")
    public String resetPassword(Long id) {
        // The plain default password is returned so the caller can pass it on; only its digest is
        // saved.
        String defaultPassword = settingService.getByCode("DefaultPassword", "123456");
        User user = userRepository.findById(id).get();
        user.setPassword(DigestUtils.md5DigestAsHex(defaultPassword.getBytes()));
        userRepository.save(user);
        return defaultPassword;
    }

    /**
     * 修改密码
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public void updatePassword(String oldPassword, String newPassword) {
        // Acts on the current user only, whatever account the caller has in mind.
        User user = userRepository.getById(getCurrentUserId());

        //前端加密
        if (oldPassword.length() == 172) {
            // The old and new values are each decrypted only when they are 172 characters long, so
            // plain and encrypted input can be mixed.
            try {
                oldPassword = Utility.decryptRSA(oldPassword, rsaPrivateKey);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new ApplicationException("解密失败:" + e.getMessage());
            }
        }
        if (newPassword.length() == 172) {
            try {
                newPassword = Utility.decryptRSA(newPassword, rsaPrivateKey);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new ApplicationException("解密失败:" + e.getMessage());
            }
        }

        // The digest is compared case-insensitively, so a stored upper-case hex value also
        // matches.
        if (!DigestUtils.md5DigestAsHex(oldPassword.getBytes()).equalsIgnoreCase(user.getPassword())) {
            throw new AppException("Server_Old_Password_Incorrect");
        }

        user.setPassword(DigestUtils.md5DigestAsHex(newPassword.getBytes()));
        userRepository.save(user);
    }

    /**
     * 修改用户基本信息
     * @param user 用户数据
     */
    @CacheEvict(key = "#user.id")
    public void updateUserInfo(User user) {
        // The record changed is always the current user's; only email, mobile and agent id are
        // taken from the passed object.
        User userInfo = userRepository.getById(getCurrentUserId());

        userInfo.setEmail(user.getEmail());
        userInfo.setMobile(user.getMobile());
        userInfo.setAgentId(user.getAgentId());

        userRepository.save(userInfo);
    }

    /**
     * 按Id查询用户
     *
     * @param id 用户Id
     */
    @Cacheable(key = "#id")
    public User getUser(Long id) {
        // Results are cached under the id; a missing user gives null.
        return userRepository.findById(id).orElse(null);
    }

    /**
     * 按示例查询用户
     *
     * @param example 示例
     */
    public User getUser(Example<User> example) {
        return userRepository.findOne(example).orElse(null);
    }

    /**
     * 按条件查询用户
     *
     * @param spec
     */
    public User getUser(Specification<User> spec) {
        return userRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询用户
     *
     * @param filter
     */
    public Page<User> queryUser(ObjectNode filter) {
        // The same filter object supplies both the conditions and the page settings.
        Specification<User> predicate = getPredicate(User.class, filter);
        Pageable pages = getPages(filter);
        return userRepository.queryAll(predicate, pages);
    }

    /**
     * 按示例查询用户
     *
     * @param example 示例
     */
    public List<User> queryUser(Example<User> example) {
        return userRepository.findAll(example);
    }

    /**
     * 按条件查询用户
     *
     * @param spec
     */
    public List<User> queryUser(Specification<User> spec) {
        return userRepository.queryAll(spec);
    }

    /**
     * 查询角色用户ID
     *
     * @param roleId
     */
    public List<Long> queryUser(Long roleId, Map<String, String> properties) {

        List<Long> userIds;
        // With no property conditions, every user id linked to the role is returned; the disabled
        // and deleted checks below are not applied here.
        if (properties.size() == 0) { //不含条件直接返回所有用户
            userIds = userRoleRepository.findAllUserIdByRoleId(roleId);
        } else {
            Role role = roleRepository.findById(roleId).get();
            List<RoleProperty> roleProperties = role.getRolePropertyEntities();
            // The predicate is built lazily when findAll runs, so a missing required property
            // raises its error from inside the query call.
            Specification<UserRoleData> predicate = (root, query, cb) -> {
                Predicate p = cb.and(cb.equal(root.get("roleId"), roleId));
                for (RoleProperty roleProperty : roleProperties) {
                    String value = null;
                    if (properties.containsKey(roleProperty.getPropertyCode())) {
                        value = properties.get(roleProperty.getPropertyCode());
                    }
                    // A required property must have a non-empty value. A MultiSelect property
                    // matches by substring, so "a" also matches a stored "a,b"; any other control
                    // must match exactly.
                    if (BooleanUtils.isTrue(roleProperty.getIsRequired())) {
                        if (StringUtils.isEmpty(value)) {
                            throw new AppException("Server_Role_Property_Required", roleProperty.getPropertyName());
                        }
                        if (roleProperty.getControlType().equals(ControlType.MultiSelect)) { //多选项匹配所有
                            p = cb.and(p, cb.like(root.get("propertyValue"), "%" + value + "%"));
                        } else {
                            p = cb.and(p, cb.equal(root.get("propertyValue"), value));
                        }
                    } else if (value != null) {
                        // An optional property with a value given also accepts rows whose stored
                        // value is null. For example, for region=east, rows with "east" or null
                        // match.
                        if (roleProperty.getControlType().equals(ControlType.MultiSelect)) { //多选项匹配所有
                            p = cb.and(p, cb.or(cb.isNull(root.get("propertyValue")), cb.like(root.get("propertyValue"), "%" + value + "%")));
                        } else {
                            p = cb.and(p, cb.or(cb.isNull(root.get("propertyValue")), cb.equal(root.get("propertyValue"), value)));
                        }
                    }
                }
                //排除停用及已删除用户
                p = cb.and(p, cb.and(cb.isFalse(root.get("user").get("isDisabled")), cb.isFalse(root.get("user").get("isDeleted"))));
                return p;
            };
            // Returns one id per matching UserRoleData row.
            userIds = userRoleDataRepository.findAll(predicate).stream().map(UserRoleData::getUserId).collect(Collectors.toList());
        }
        return userIds;
    }

    /**
     * 获取Token
     *
     * @param account
     * @param password
     * @param role
     */
    public ObjectNode getToken(String account, String password, ApiRole role) {
        // Account and password are both required before any lookup.
        if (ObjectUtils.isEmpty(account) || ObjectUtils.isEmpty(password)) {
            throw new AppException("Server_Account_Password_Required");
        }

        //前端加密
        if (password.length() == 172) {
            // A 172-character password is decrypted with the configured key; a failure is logged
            // and reported as ApplicationException.
            try {
                password = Utility.decryptRSA(password, rsaPrivateKey);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new ApplicationException("解密失败:" + e.getMessage());
            }
        }

        // Only enabled accounts are found. An unknown or disabled account gives the same error as
        // a wrong password.
        User user = new User(true);
        user.setAccount(account);
        user.setIsDisabled(false);
        Optional<User> userOpl = userRepository.findOne(Example.of(user));
        if (!userOpl.isPresent()) {
            throw new AppException("Server_Account_Password_Fail");
        }
        user = userOpl.get();

        //用户锁定
        if (user.getLockExpireTime() != null && user.getLockExpireTime().after(new Date())) {
            // The account stays locked while its lock expiry is still in the future, whether or
            // not the password is correct.
            throw new AppException("Server_Account_Locked");
        }

        //用户密码错误
        User finalUser = user;
        if (!DigestUtils.md5DigestAsHex(password.getBytes()).equalsIgnoreCase(user.getPassword())) {
            // The loaded entity is changed without an explicit save; the update relies on the
            // transaction that transactionHelper runs the callback in.
            transactionHelper.runInNewTransaction(() -> {
                User saveUser = userRepository.findById(finalUser.getId()).get();
                saveUser.setLoginFailureCount(org.apache.commons.lang3.ObjectUtils.defaultIfNull(saveUser.getLoginFailureCount(), 0) + 1);
                return true;
            });
            // A MaxRetryCount of 0 turns lockout off. With 5 and LoginFailureLock 30, once the
            // loaded user's count is at least 5, the count goes back to 0 and the account is
            // locked for 30 minutes from now.
            int maxRetryCount = settingService.getByCode("MaxRetryCount", Integer.class, 0);
            if (maxRetryCount > 0 && user.getLoginFailureCount() >= maxRetryCount) {
                int loginFailureLock = settingService.getByCode("LoginFailureLock", Integer.class, 0);
                transactionHelper.runInNewTransaction(() -> {
                    User saveUser = userRepository.findById(finalUser.getId()).get();
                    saveUser.setLoginFailureCount(0);
                    saveUser.setLockExpireTime(DateUtils.addMinutes(new Date(), loginFailureLock));
                    return true;
                });
                throw new AppException("Server_Account_Locked");
            }

            throw new AppException("Server_Account_Password_Fail");
        }

        //登录成功，清空错误失败记录
        transactionHelper.runInNewTransaction(() -> {
            // A successful login clears the failure count and any lock expiry.
            User saveUser = userRepository.findById(finalUser.getId()).get();
            saveUser.setLoginFailureCount(0);
            saveUser.setLockExpireTime(null);
            return true;
        });

        return getToken(user, role);
    }

    /**
     * 获取Token
     *
     * @param user 用户
     */
    public ObjectNode getToken(User user, ApiRole role) {
        // Each token gets a new random session id, and the current time is stored under it in
        // Config.lastAction.
        UserDetail userDetail = new UserDetail();
        userDetail.setId(user.getId());
        userDetail.setUsername(user.getAccount());
        userDetail.setRole(role.name());
        userDetail.setSid(UUID.randomUUID().toString());
        Config.lastAction.put(userDetail.getSid(), new Date());

        String token = jwtTokenProvider.createToken(userDetail);

        ObjectNode obj = JSON.createObjectNode();
        // The response carries the user entity under "user" and the JWT under "token".
        obj.putPOJO("user", user);
        obj.put("token", token);

        return obj;
    }

    /**
     * 导入用户：账号已存在（或表中重复）的行记入导入错误；全部合法时按新增用户逐个保存
     * @param userList 用户列表
     */
    public void importUser(List<User> userList) {
        // Tracks accounts already seen in this list, so duplicates inside the import are caught as
        // well as those in the database.
        Set<String> accounts = new HashSet<>();
        for (User user : userList) {
            // For example, for rows "a", "a", "b" where "b" already exists, the second "a" and "b"
            // get the error; the first "a" does not.
            if (!accounts.add(user.getAccount()) || userRepository.exists(Example.of(new User(true).setAccount(user.getAccount())))) {
                addError(user, User.Fields.account, "账号已存在");
            }
        }
        // Any recorded error stops the whole import before a single user is saved.
        if (!isValid(userList)) {
            return;
        }
        for (User user : userList) {
            // Each row goes through addUser, so it gets the default password and the duplicate
            // check again.
            addUser(user);
        }
    }

    /**
     * 获取开放用户令牌
     * @param account 用户
     * @param password 密码
     * @return Token
     */
    public ObjectNode getOpenUserToken(String account, String password) {
        // Open users are looked up by account among enabled ones; their password is not decrypted
        // and no failure count or lock is kept.
        OpenUser openUser = openUserRepository.findOne(Example.of(
                new OpenUser(true)
                        .setAccount(account).setIsDisabled(false))).orElse(null);
        if (openUser != null) {
            if (!DigestUtils.md5DigestAsHex(password.getBytes()).equalsIgnoreCase(openUser.getPassword())) {
                throw new AppException("Server_Account_Password_Fail");
            } else {
                UserDetail userDetail = new UserDetail();
                userDetail.setId(openUser.getId());
                userDetail.setUsername(openUser.getAccount());
                // The token carries the OPEN role, and no session id is set or recorded for it.
                userDetail.setRole(ApiRole.OPEN.name());

                String token = jwtTokenProvider.createToken(userDetail);

                ObjectNode obj = JSON.createObjectNode();
                obj.putPOJO("user", openUser);
                obj.put("token", token);

                return obj;
            }
        } else {
            throw new AppException("Server_Account_Password_Fail");
        }
    }
}
