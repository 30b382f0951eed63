// Stand-in for the maker's framework library, which no registry serves: registers the framework beans
// that the programs inject.
package cn.belrilia.framework.autoconfigure;

import cn.belrilia.common.framework.beans.OssClientBean;
import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.common.util.SpringContextHolder;
import cn.belrilia.snowflake.IdWorker;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

// after Redisson's auto-configuration, so that RedisClient sees the RedissonClient bean
@AutoConfiguration(afterName = "org.redisson.spring.starter.RedissonAutoConfigurationV2")
public class PlatformAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public IdWorker idWorker(@Value("${snowflake.worker-id:1}") long workerId,
                             @Value("${snowflake.datacenter-id:1}") long datacenterId) {
        return new IdWorker(workerId, datacenterId);
    }

    @Bean
    @ConditionalOnMissingBean
    public SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }

    /**
     * The file store: uploads below file.local, the object store standing in as the folder file.oss-dir (used when
     * file.asynch is true), addresses made with file.host.
     */
    @Bean
    @ConditionalOnMissingBean
    public OssClientBean ossClientBean(@Value("${file.local:data/files/}") String local,
                                       @Value("${file.oss-dir:data/oss/}") String ossDir,
                                       @Value("${file.host:}") String host,
                                       @Value("${file.asynch:false}") boolean asynch) {
        return new OssClientBean(local, ossDir, host, asynch);
    }

    /**
     * RedisClient, in the programs that run Redisson.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(name = "org.redisson.api.RedissonClient")
    static class RedisClientConfiguration {

        @Bean
        @ConditionalOnMissingBean
        @ConditionalOnBean(RedissonClient.class)
        public RedisClient redisClient(RedissonClient redissonClient, ObjectProvider<ObjectMapper> objectMapper) {
            return new RedisClient(redissonClient,
                    objectMapper.getIfAvailable(() -> JsonMapper.builder().findAndAddModules().build()));
        }
    }
}
