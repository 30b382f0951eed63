package cn.belrilia.services.config;

import cn.belrilia.services.config.property.ProjectProperties;

import com.sztech.gateway.shared.service.core.OpenServiceClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 注入的基础 bean：项目配置项、编程式事务的事务定义、IRS 网关客户端
 */
@Configuration
@EnableConfigurationProperties(ProjectProperties.class)
public class BeanConfig {

    /**
     * Default definition (REQUIRED propagation, default isolation) for the transactions opened through
     * DataSourceTransactionManager.getTransaction.
     */
    @Bean
    public TransactionDefinition transactionDefinition() {
        return new DefaultTransactionDefinition();
    }

    /**
     * IRS gateway client: base URL and app key from irs.gateway.*.
     */
    @Bean
    public OpenServiceClient openServiceClient(@Value("${irs.gateway.url}") String url,
                                               @Value("${irs.gateway.app-key}") String appKey) {
        return new OpenServiceClient(url, appKey);
    }
}
