/*
 * Publishes UserWsService as a JAX-WS SOAP endpoint on the CXF bus supplied by Spring.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.webservice.UserWsService;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * SOAP 服务发布在 /services/user
 */
@Configuration
public class WebServiceConfig {
    @Bean
    public Endpoint userWsEndpoint(Bus bus, UserWsService userWsService) {
        EndpointImpl endpoint = new EndpointImpl(bus, userWsService);
        // A relative address, resolved under the CXF servlet's base path.
        endpoint.publish("/user");
        return endpoint;
    }
}
