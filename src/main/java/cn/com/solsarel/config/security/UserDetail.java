/*
 * Adapts a signed-in user's id, username, role and sid to Spring Security's UserDetails, with the
 * role as its only authority, no password and no account restriction; the JsonIgnore marks keep
 * these interface getters out of the object's JSON form, so only the four fields are written.
 */
package cn.com.solsarel.config.security;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 登录用户信息，写入令牌声明
 */
@Data
@NoArgsConstructor
public class UserDetail implements UserDetails {
    // 用户ID
    private Long id;
    // 账号
    private String username;
    // 接口角色 ADMIN/OPEN
    private String role;
    // 会话ID，用于后台的超时判断；开放接口令牌没有
    private String sid;

    @JsonIgnore
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // A null role yields an empty authority list, so every role check on this user fails
        // instead of throwing.
        if (role == null) {
            return Collections.emptyList();
        }
        // Spring's hasRole checks for the ROLE_ prefix, so role ADMIN becomes authority ROLE_ADMIN
        // and matches hasRole("ADMIN").
        return Collections.singletonList(new SimpleGrantedAuthority("ROLE_" + role));
    }

    @JsonIgnore
    @Override
    public String getPassword() {
        return null;
    }

    @JsonIgnore
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isEnabled() {
        return true;
    }
}
