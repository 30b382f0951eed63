// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.config;

import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.framework.encrypt.core.EncryptorManager;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Binds the mybatis-encryptor.* settings and makes the field encryptor and SpringEncryptUtils from them.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(FieldEncryptorProperties.class)
public class FieldEncryptorAutoConfig {

    @Bean
    @ConditionalOnMissingBean
    public EncryptorManager encryptorManager(FieldEncryptorProperties fieldEncryptorProperties) {
        return new EncryptorManager(fieldEncryptorProperties);
    }

    @Bean
    public SpringEncryptUtils springEncryptUtils(EncryptorManager encryptorManager,
                                                 FieldEncryptorProperties fieldEncryptorProperties) {
        return new SpringEncryptUtils(encryptorManager, fieldEncryptorProperties);
    }
}
