/*
 * Adds two Spring MVC interceptors, applying CommonInterceptor to every path and LogInterceptor to
 * the /api and /hse paths. The collaborators arrive through setter injection. It also declares a
 * RequestMappingHandlerMapping as the primary bean of that type.
 */
package cn.belrilia.services.config;

import cn.belrilia.services.config.property.ProjectProperties;
import cn.belrilia.services.interceptor.CommonInterceptor;
import cn.belrilia.services.interceptor.LogInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@SpringBootConfiguration
public class WebMvcConfig implements WebMvcConfigurer {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private CommonInterceptor commonInterceptor;

    private LogInterceptor logInterceptor;

    private ProjectProperties projectProperties;

    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    @Autowired
    public void setLogInterceptor(LogInterceptor logInterceptor) {
        this.logInterceptor = logInterceptor;
    }

    @Autowired
    public void setCommonInterceptor(CommonInterceptor commonInterceptor) {
        this.commonInterceptor = commonInterceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registration order sets execution order: this interceptor's preHandle runs before
        // LogInterceptor's, and completion callbacks run in reverse.
        registry.addInterceptor(commonInterceptor).addPathPatterns("/**");
        registry.addInterceptor(logInterceptor).addPathPatterns("/api/**");
        registry.addInterceptor(logInterceptor).addPathPatterns("/hse/**");
    }

    @Bean
    @Primary
    public RequestMappingHandlerMapping requestMappingHandlerMapping() {
        // Created with new and given no further setup here. Marking it primary makes by-type
        // injection choose it over other RequestMappingHandlerMapping beans.
        return new RequestMappingHandlerMapping();
    }
}
