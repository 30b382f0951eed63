/*
 * Starts the service as a Spring Boot application, with Dubbo service export and references,
 * declarative transactions, AspectJ proxies and servlet component scanning turned on. main passes
 * the command-line arguments to SpringApplication.run.
 */
package cn.belrilia.services.hfi;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableDubbo
@SpringBootApplication
@EnableTransactionManagement
@EnableAspectJAutoProxy
@ServletComponentScan(basePackages = "cn.belrilia.services.hfi.interceptor.SqlInjectFilter")
public class HazardFactorInspectionApplication {

    public static void main(String[] args) {
        SpringApplication.run(HazardFactorInspectionApplication.class, args);
    }

}
