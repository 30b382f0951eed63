/*
 * Builds the xxl-job executor bean only when the property xxljob.switch equals on; otherwise no
 * executor exists. Its settings come from the file xxl-job-executor.properties, read through
 * PropertiesLoader, and not from the Spring environment. The admin addresses, access token, app
 * name, executor address, ip, port, log path and log retention days are copied onto the executor
 * one by one.
 */
package cn.belrilia.services.hfi.config;

import cn.belrilia.common.util.PropertiesLoader;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job config
 *
 */
@Slf4j
@Configuration
public class XxlJobConfig {

    /**
     * 执行器配置
     */
    @Bean
    @ConditionalOnProperty(prefix = "xxljob", name = "switch", havingValue = "on")
    public XxlJobSpringExecutor xxlJobExecutor() {
        // The file is read once, when the bean is created, so a change to it takes effect only
        // when the bean is built again.
        PropertiesLoader xxlJobProp = new PropertiesLoader("xxl-job-executor.properties");
        log.info(">>>>>>>>>>> xxl-job config init.");
        XxlJobSpringExecutor xxlJobSpringExecutor = new XxlJobSpringExecutor();
        xxlJobSpringExecutor.setAdminAddresses(xxlJobProp.getProperty("xxl.job.admin.addresses"));
        xxlJobSpringExecutor.setAccessToken(xxlJobProp.getProperty("xxl.job.accessToken"));

        xxlJobSpringExecutor.setAppname(xxlJobProp.getProperty("xxl.job.executor.appname"));
        xxlJobSpringExecutor.setAddress(xxlJobProp.getProperty("xxl.job.executor.address"));
        xxlJobSpringExecutor.setIp(xxlJobProp.getProperty("xxl.job.executor.ip"));
        // Integer.valueOf throws NumberFormatException when the port or the retention days value
        // is not a number. The bean then cannot be created, which fails startup.
        xxlJobSpringExecutor.setPort(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.port")));
        xxlJobSpringExecutor.setLogPath(xxlJobProp.getProperty("xxl.job.executor.logpath"));
        xxlJobSpringExecutor.setLogRetentionDays(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.logretentiondays")));

        return xxlJobSpringExecutor;
    }

}
