/*
 * Enables binding of @ConfigurationProperties classes found by scanning Constants.BASE_PACKAGE and
 * its subpackages, such as JwtProperties under prefix jwt.
 */
package cn.belrilia.services.config;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@SpringBootConfiguration
@EnableConfigurationProperties
@ConfigurationPropertiesScan(basePackages = {
        Constants.BASE_PACKAGE
})
public class PropertiesConfig {
}
