/*
 * Builds the xxl-job executor bean from a separate properties file, not from the Spring
 * environment, and only when the xxljob.switch property is on. Each setter takes one key from that
 * file, and two of the keys are parsed as integers.
 */
package cn.belrilia.services.config;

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
@Configuration
@Slf4j
public class XxlJobConfig {

    /**
     * The condition needs xxljob.switch to equal "on" exactly; if the key is absent or has any
     * other value, no executor bean is created.
     */
    @Bean
    @ConditionalOnProperty(prefix = "xxljob",name = "switch",havingValue = "on")
    public XxlJobSpringExecutor xxlJobExecutor() {
        PropertiesLoader xxlJobProp = new PropertiesLoader("xxl-job-executor.properties");
        log.info(">>>>>>>>>>> xxl-job config init.");
        XxlJobSpringExecutor xxlJobSpringExecutor = new XxlJobSpringExecutor();
        xxlJobSpringExecutor.setAdminAddresses(xxlJobProp.getProperty("xxl.job.admin.addresses"));
        xxlJobSpringExecutor.setAccessToken(xxlJobProp.getProperty("xxl.job.accessToken"));
        xxlJobSpringExecutor.setAppname(xxlJobProp.getProperty("xxl.job.executor.appname"));
        xxlJobSpringExecutor.setAddress(xxlJobProp.getProperty("xxl.job.executor.address"));
        xxlJobSpringExecutor.setIp(xxlJobProp.getProperty("xxl.job.executor.ip"));
        // Integer.valueOf throws NumberFormatException unless the text is a decimal integer, so
        // "9999" gives 9999, while an empty value fails and aborts context startup; the same holds
        // for the retention days below.
        xxlJobSpringExecutor.setPort(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.port")));
        xxlJobSpringExecutor.setLogPath(xxlJobProp.getProperty("xxl.job.executor.logpath"));
        xxlJobSpringExecutor.setLogRetentionDays(Integer.valueOf(xxlJobProp.getProperty("xxl.job.executor.logretentiondays")));
        return xxlJobSpringExecutor;
    }

}
