/*
 * Configures stateless Spring Security that lets every request through at the URL level and
 * enables @PreAuthorize checks on methods. An inline filter reads the Bearer token through
 * JwtTokenProvider and, when it verifies, puts an authentication carrying the token's role into
 * the security context. Method-level annotations then decide access from that role.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.config.security.JwtTokenProvider;

import com.auth0.jwt.interfaces.Claim;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 无状态: 请求都交给 AuthInterceptor 校验令牌; 令牌中的角色用于 @PreAuthorize
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {
    @Autowired
    private JwtTokenProvider jwtTokenProvider;

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // Form login, basic auth, logout and sessions are all off, and anyRequest().permitAll()
        // blocks nothing here, so access control depends on the filter below plus method security.
        http.csrf().disable().formLogin().disable().httpBasic().disable().logout().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and().authorizeRequests().anyRequest().permitAll()
                .and().addFilterBefore(new OncePerRequestFilter() {
                    @Override
                    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
                        String token = jwtTokenProvider.resolveToken(request);
                        // A missing, expired or badly signed token leaves the context
                        // unauthenticated instead of rejecting the request.
                        if (jwtTokenProvider.validateToken(token)) {
                            // getClaims verifies the token again before returning its claims.
                            Claim role = jwtTokenProvider.getClaims(token).get(JwtTokenProvider.CLAIM_ROLE);
                            // The principal is the raw token and credentials are null; a role
                            // claim of "admin" becomes the authority "ROLE_admin", which
                            // hasRole('admin') matches.
                            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                                    token, null, List.of(new SimpleGrantedAuthority("ROLE_" + role.asString()))));
                        }
                        // Runs for valid and invalid tokens alike, so unauthenticated requests
                        // still reach the controllers.
                        chain.doFilter(request, response);
                    }
                }, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }
}
