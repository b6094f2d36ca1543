package cn.com.solsarel;

import com.fasterxml.jackson.databind.JsonNode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import java.util.Map;

/**
 * Starts the whole program on a random port against MariaDB (one context shared by all tests)
 * and calls it over HTTP as a client would.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.jmx.enabled=true", "spring.jmx.unique-names=true"})
public abstract class ApiTestBase {
    @Autowired
    protected TestRestTemplate rest;

    /** POST /api/User/login with the seeded admin; returns the reply's data.token. */
    protected String adminToken() {
        return call(HttpMethod.POST, "/api/User/login", Map.of("account", "admin", "password", "123456"), null)
                .path("data").path("token").asText();
    }

    protected JsonNode call(HttpMethod method, String path, Object body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.setBearerAuth(token);
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class).getBody();
    }

    protected JsonNode post(String path, Object body, String token) {
        return call(HttpMethod.POST, path, body, token);
    }
}
