/*
 * Starts the data-sync Spring Boot service and scans components from cn.belrilia.services down. It
 * also enables Dubbo services, annotation-driven transactions and AspectJ proxies. The proxies are
 * what let aspects and advisors such as ExceptionHandler and the Druid advisor wrap beans.
 */
package cn.belrilia.services;

import cn.belrilia.framework.encrypt.config.ApiDecryptAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorMiddlewareAutoConfig;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * @description 数据同步应用启动类
 */

@EnableDubbo
@SpringBootApplication
@EnableTransactionManagement
@EnableAspectJAutoProxy
@Import({
        // These are imported explicitly because they live under cn.belrilia.framework, outside the
        // package the component scan starts from.
        FieldEncryptorAutoConfig.class,
        ApiDecryptAutoConfig.class,
        FieldEncryptorMiddlewareAutoConfig.class
})
public class DataSyncApplication {
    public static void main(String[] args) {
        // Command-line arguments are passed to run, so they can override properties at
        // startup.
        SpringApplication.run(DataSyncApplication.class, args);
    }
}
