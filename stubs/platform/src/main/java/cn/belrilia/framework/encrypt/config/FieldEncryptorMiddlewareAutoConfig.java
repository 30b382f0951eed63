// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.config;

import org.springframework.context.annotation.Configuration;

/**
 * Connection to an outside encryption middleware (mybatis-encryptor.middlewareEnabled). None exists here: the local
 * EncryptorManager of FieldEncryptorAutoConfig does all encryption. The programs only import it.
 */
@Configuration(proxyBeanMethods = false)
public class FieldEncryptorMiddlewareAutoConfig {
}
