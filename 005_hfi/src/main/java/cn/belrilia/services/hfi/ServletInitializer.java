/*
 * Starts the service when it is deployed to an external servlet container, registering the
 * application class as the source so the container boots the same configuration as main.
 */
package cn.belrilia.services.hfi;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        System.out.println("-----------configure----------");
        return application.sources(HazardFactorInspectionApplication.class);
    }
}
