/*
 * Issues HMAC256-signed JWTs whose claims are the user id, username, role and optional sid, all
 * stored as strings. The same algorithm and verifier are built once after the secret is injected,
 * so they must exist before the other methods run. Callers pull the token from the Authorization
 * header with resolveToken, check it with validateToken, and then read its claims with getClaims.
 */
package cn.com.solsarel.config.security;

import cn.com.solsarel.config.PropertyConfig;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.Claim;

import java.util.Date;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

/**
 * JWT 令牌：签发（HMAC256）、从请求头取出、校验和读取声明
 */
@Component
public class JwtTokenProvider {
    private static final Logger log = LoggerFactory.getLogger(JwtTokenProvider.class);

    /**
     * Claim names use WS-Federation claim-type URIs instead of short JWT names; getClaims results
     * are keyed by these same strings.
     */
    public static final String CLAIM_NAME = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/name";
    public static final String CLAIM_GIVEN_NAME = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/givenname";
    public static final String CLAIM_SID = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/sid";
    public static final String CLAIM_ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";

    /**
     * Includes the trailing space, so a header of exactly "Bearer" with nothing after it does not
     * match.
     */
    private static final String BEARER = "Bearer ";

    @Autowired
    private PropertyConfig config;

    // 签名密钥
    @Value("${setting.jwtSecret}")
    private String secret;

    private Algorithm algorithm;
    private JWTVerifier verifier;

    @PostConstruct
    public void init() {
        algorithm = Algorithm.HMAC256(secret);
        // The verifier checks the signature plus the exp and iat times; with no leeway set, an
        // expired token fails at once.
        verifier = JWT.require(algorithm).build();
    }

    /**
     * 签发令牌，有效期为 setting.expire 分钟；声明值都是字符串
     */
    public String createToken(UserDetail user) {
        Date now = new Date();
        JWTCreator.Builder builder = JWT.create()
                .withIssuedAt(now)
                .withExpiresAt(DateUtils.addMinutes(now, config.getExpire()))
                .withClaim(CLAIM_NAME, String.valueOf(user.getId()))
                .withClaim(CLAIM_GIVEN_NAME, user.getUsername())
                .withClaim(CLAIM_ROLE, user.getRole());
        // Sid is left out entirely when null instead of being written as an empty claim.
        if (user.getSid() != null) {
            builder.withClaim(CLAIM_SID, user.getSid());
        }
        return builder.sign(algorithm);
    }

    /**
     * 从请求头 Authorization: Bearer xxx 取出令牌，没有时返回 null
     */
    public String resolveToken(HttpServletRequest request) {
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        // The prefix match ignores case, so "bearer abc" also yields "abc".
        if (header != null && header.regionMatches(true, 0, BEARER, 0, BEARER.length())) {
            return header.substring(BEARER.length()).trim();
        }
        return null;
    }

    /**
     * 校验签名和有效期；令牌为空或无效时返回 false
     */
    public boolean validateToken(String token) {
        // Null or empty tokens return false without calling the verifier.
        if (StringUtils.isEmpty(token)) {
            return false;
        }
        try {
            verifier.verify(token);
            return true;
        } catch (JWTVerificationException e) {
            // Logged only at debug level, because invalid tokens are an expected result here.
            log.debug("invalid token: {}", e.getMessage());
            return false;
        }
    }

    /**
     * 读取令牌声明（先校验令牌）
     */
    public Map<String, Claim> getClaims(String token) {
        // Throws JWTVerificationException for an invalid token, so callers should check it with
        // validateToken first.
        return verifier.verify(token).getClaims();
    }
}
