/*
 * Builds the XXL-JOB executor bean only when the property xxljob.switch equals "on". When the
 * property is absent or has any other value, no executor bean is created. The settings come from a
 * separate properties file rather than from Spring's environment.
 */
package cn.belrilia.services.encryptcache.config;

import cn.belrilia.common.util.PropertiesLoader;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job config
 */
@Slf4j
@Configuration
public class XxlJobConfig {

    /**
     * 执行器 开关 默认关闭
     */
    @ConditionalOnProperty(prefix = "xxljob", name = "switch", havingValue = "on")
    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {

        PropertiesLoader xxlJobProp = new PropertiesLoader("xxl-job-executor.properties");
        log.info(">>>>>>>>>>> xxl-job config init.");
        XxlJobSpringExecutor xxlJobSpringExecutor = new XxlJobSpringExecutor();
        xxlJobSpringExecutor.setAdminAddresses(xxlJobProp.getProperty("xxl.job.admin.addresses"));
        xxlJobSpringExecutor.setAccessToken(xxlJobProp.getProperty("xxl.job.accessToken"));
        xxlJobSpringExecutor.setAppname(xxlJobProp.getProperty("xxl.job.executor.appname"));
        xxlJobSpringExecutor.setAddress(xxlJobProp.getProperty("xxl.job.executor.address"));
        xxlJobSpringExecutor.setIp(xxlJobProp.getProperty("xxl.job.executor.ip"));
        // Port and log retention days are parsed with Integer.valueOf, so a missing or non-numeric
        // value throws NumberFormatException and creating the executor bean fails.
        xxlJobSpringExecutor.setPort(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.port")));
        xxlJobSpringExecutor.setLogPath(xxlJobProp.getProperty("xxl.job.executor.logpath"));
        xxlJobSpringExecutor.setLogRetentionDays(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.logretentiondays")));
        return xxlJobSpringExecutor;
    }
}
