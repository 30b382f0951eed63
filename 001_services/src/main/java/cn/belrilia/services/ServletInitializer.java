/*
 * Lets the application start when the packaged archive is deployed to an external servlet
 * container, by registering OnlineMonitoringApplication as the source of the Spring context.
 */
package cn.belrilia.services;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * 打包部署设置类
 *
 */
public class ServletInitializer extends SpringBootServletInitializer {
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        System.out.println("-----------configure----------");
        return application.sources(OnlineMonitoringApplication.class);
    }
}
