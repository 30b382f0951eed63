/*
 * Holds the supervisionexelaw API URL, credentials and applyNo, bound through Lombok setters; a
 * missing key leaves its field null.
 */
package cn.belrilia.services.config.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "supervisionexelaw")
public class SupervisionExeLawProperties {
    private String apiurl;
    private String username;
    private String password;
    private String applyNo;
}
