/*
 * Holds zlb.accessKey and zlb.appSecret. Lombok adds a no-argument constructor for property
 * binding and an all-argument one for direct construction.
 */
package cn.belrilia.services.config.property;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "zlb")
@NoArgsConstructor
@AllArgsConstructor
public class ZLBProperties {
    private String accessKey;
    private String appSecret;
}
