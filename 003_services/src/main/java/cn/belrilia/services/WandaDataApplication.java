package cn.belrilia.services;

import cn.belrilia.common.framework.log.LogSwitchService;
import cn.belrilia.framework.encrypt.config.ApiDecryptAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorAutoConfig;
import cn.belrilia.framework.encrypt.config.FieldEncryptorMiddlewareAutoConfig;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Enables Dubbo, transactions, AspectJ proxies and scheduled tasks. The imported config classes
 * live outside cn.belrilia.services, so scanning would not find them and they are listed here.
 */
@EnableDubbo
@SpringBootApplication
@EnableTransactionManagement
@EnableAspectJAutoProxy
@EnableScheduling
@Import({LogSwitchService.class, FieldEncryptorAutoConfig.class, ApiDecryptAutoConfig.class, FieldEncryptorMiddlewareAutoConfig.class})
public class WandaDataApplication{
    // Rows keyed as the Wanda API sends them (LOAD_TIME, EMPLOYER_NAME) bind to camel-case fields in every
    // fastjson call, JSONArray.getObject included, as fastjson 1.x does by default.
    static {
        JSON.config(JSONReader.Feature.SupportSmartMatch);
    }

    // Entry point when run as a standalone jar.
    public static void main(String[] args) {
        SpringApplication.run(WandaDataApplication.class, args);
    }
}
