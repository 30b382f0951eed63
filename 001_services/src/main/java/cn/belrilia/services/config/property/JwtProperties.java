/*
 * Holds jwt.issuer and jwt.tokensecret, bound through Lombok-generated setters; keys missing from
 * configuration stay null.
 */
package cn.belrilia.services.config.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "jwt")
public class JwtProperties {
    private String issuer;
    private String tokensecret;
}
