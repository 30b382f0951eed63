/*
 * Registers the injected SignFilter bean as a servlet filter limited to the /hse/companyref and
 * /hse/dataservice paths.
 */
package cn.belrilia.services.config;

import cn.belrilia.services.filter.SignFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FilterConfig {

    @Autowired
    private SignFilter filter;

    @Bean
    public FilterRegistrationBean filter1() {
        FilterRegistrationBean registration = new FilterRegistrationBean();

        registration.setFilter(filter);
        registration.addUrlPatterns("/hse/companyref/*");
        registration.addUrlPatterns("/hse/dataservice/*");

        registration.setName("filter");
        // Lower order values run earlier among ordered filters.
        registration.setOrder(1);
        return registration;
    }
}
