package cn.belrilia.services;

import cn.belrilia.common.framework.log.LogSwitchService;
import cn.belrilia.framework.encrypt.config.ApiDecryptAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorMiddlewareAutoConfig;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/** spring boot 启动类 */
@EnableDubbo
@SpringBootApplication
@EnableTransactionManagement
@EnableAspectJAutoProxy
@Import({LogSwitchService.class, FieldEncryptorAutoConfig.class, ApiDecryptAutoConfig.class, FieldEncryptorMiddlewareAutoConfig.class})
public class OnlineMonitoringApplication {

    // main passes args to SpringApplication.run, so command-line property overrides reach
    // the context. The @Import pulls in config classes that live outside cn.belrilia.services,
    // which component scanning would not find.
    public static void main(String[] args) {
        SpringApplication.run(OnlineMonitoringApplication.class, args);
    }
}
