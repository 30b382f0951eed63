// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.log;

import org.springframework.context.annotation.Configuration;

/**
 * The framework's log switch; the programs import it as a configuration and call none of its members.
 */
@Configuration(proxyBeanMethods = false)
public class LogSwitchService {
}
