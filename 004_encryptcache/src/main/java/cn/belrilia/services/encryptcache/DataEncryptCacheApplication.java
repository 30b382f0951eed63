/*
 * Starts a Spring Boot process that exposes and consumes Dubbo services. It switches on
 * transaction management and AspectJ proxies, and imports the framework's field-encryption,
 * API-decryption and encryption-middleware configurations explicitly.
 */
package cn.belrilia.services.encryptcache;

import cn.belrilia.framework.encrypt.config.ApiDecryptAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorMiddlewareAutoConfig;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableDubbo
@SpringBootApplication
@EnableTransactionManagement
@EnableAspectJAutoProxy
@Import({
        FieldEncryptorAutoConfig.class,
        ApiDecryptAutoConfig.class,
        FieldEncryptorMiddlewareAutoConfig.class
})
public class DataEncryptCacheApplication {

    public static void main(String[] args) {
        SpringApplication springApplication = new SpringApplication(DataEncryptCacheApplication.class);
        // With NONE, Spring Boot starts no embedded web server and opens no HTTP port, so callers
        // reach this process over Dubbo.
        springApplication.setWebApplicationType(WebApplicationType.NONE);
        springApplication.run(args);
    }
}
