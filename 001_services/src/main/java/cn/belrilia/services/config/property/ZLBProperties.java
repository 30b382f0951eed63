/*
 * Binds four string settings under the "zlb" prefix into a deprecated bean; any key left
 * unconfigured stays null.
 */
package cn.belrilia.services.config.property;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Deprecated
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Setter
@EqualsAndHashCode
@ToString
@ConfigurationProperties(prefix = "zlb")
public class ZLBProperties {

    private String accessKey;
    private String appSecret;
    private String ticketUrl;
    private String userInfoUrl;
}
