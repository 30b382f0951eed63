// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.config;

import org.springframework.context.annotation.Configuration;

/**
 * Decryption of encrypted API request bodies. The programs only import it; nothing of theirs uses a bean of it.
 */
@Configuration(proxyBeanMethods = false)
public class ApiDecryptAutoConfig {
}
