/*
 * Lets the application start when it is deployed as a WAR in a servlet container: configure prints
 * a marker line and registers WandaDataApplication as the Spring Boot source.
 */
package cn.belrilia.services;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer  extends SpringBootServletInitializer {
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        System.out.println("-----------configure----------");
        return application.sources(WandaDataApplication.class);
    }
}
