// Stand-in for the maker's framework library, which no registry serves: registers the framework beans
// that the programs inject.
package cn.belrilia.framework.autoconfigure;

import cn.belrilia.snowflake.IdWorker;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class PlatformAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public IdWorker idWorker(@Value("${snowflake.worker-id:1}") long workerId,
                             @Value("${snowflake.datacenter-id:1}") long datacenterId) {
        return new IdWorker(workerId, datacenterId);
    }
}
