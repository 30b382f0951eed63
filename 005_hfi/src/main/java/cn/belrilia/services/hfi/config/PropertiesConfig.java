/*
 * Enables binding of @ConfigurationProperties classes and scans every package under
 * Constants.BASE_PACKAGE for them, so those classes become injectable beans.
 */
package cn.belrilia.services.hfi.config;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@ConfigurationPropertiesScan(basePackages = {
        Constants.BASE_PACKAGE
})
@EnableConfigurationProperties
@SpringBootConfiguration
public class PropertiesConfig {
}
