/*
 * Wires Druid's Spring method statistics: an interceptor, a regex pointcut selecting service
 * implementation methods, and an advisor that joins them so auto-proxying wraps matching beans.
 */
package cn.belrilia.services.config;

import com.alibaba.druid.support.spring.stat.DruidStatInterceptor;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.JdkRegexpMethodPointcut;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

@SpringBootConfiguration
public class DruidSpringMethodMonitorConfig {

    @Bean
    public DruidStatInterceptor druidStatInterceptor(){
        return new DruidStatInterceptor();
    }

    @Bean
    public JdkRegexpMethodPointcut jdkRegexpMethodPointcut(){
        JdkRegexpMethodPointcut jdkRegexpMethodPointcut = new JdkRegexpMethodPointcut();
        // Matched against "ClassName.methodName" in full; the dots match any character, and the
        // trailing .* takes any class and method under serviceimp or its subpackages.
        jdkRegexpMethodPointcut.setPattern("cn.belrilia.services.onlinemonitoring.serviceimp.*");
        return jdkRegexpMethodPointcut;
    }

    @Bean
    public Advisor druidAdvisor(DruidStatInterceptor druidStatInterceptor,JdkRegexpMethodPointcut druidStatPointcut){
        DefaultPointcutAdvisor defaultPointcutAdvisor = new DefaultPointcutAdvisor();
        defaultPointcutAdvisor.setPointcut(druidStatPointcut);
        defaultPointcutAdvisor.setAdvice(druidStatInterceptor);
        return defaultPointcutAdvisor;
    }
}
