/*
 * Wires Shiro into Spring. A realm checks credentials with a SHA-1, hex-encoded matcher, and a web
 * security manager builds subjects through a custom subject factory. A filter factory maps URL
 * patterns to filter chains: a short list of public paths passes anonymously, and every other path
 * goes through the custom appAuth filter. No chain creates an HTTP session. The lifecycle
 * processor calls init and destroy on Shiro beans that support them.
 */
package cn.belrilia.services.config;

import cn.belrilia.services.shiro.AppAuthFilter;
import cn.belrilia.services.shiro.ShiroAuthorizingCredentialsMatcher;
import cn.belrilia.services.shiro.ShiroAuthorizingRealm;
import cn.belrilia.services.shiro.ShiroFormAuthenticationFilter;
import cn.belrilia.services.shiro.StatelessDefaultSubjectFactory;

import jakarta.servlet.Filter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

@SpringBootConfiguration
public class ShiroConfig {

    /**
     * shiro 生命周期处理器
     *
     * @return LifecycleBeanPostProcessor
     */
    @Bean
    public LifecycleBeanPostProcessor getLifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    /**
     * 设置 Realm 用户认证confCredentialsMatcher：加密处理
     *
     * @return ShiroAuthorizingRealm
     */
    @Bean
    public ShiroAuthorizingRealm getShiroAuthorizingRealm() {
        ShiroAuthorizingRealm shiroAuthorizingRealm = new ShiroAuthorizingRealm();
        // Because @SpringBootConfiguration proxies bean methods, this direct call returns the
        // singleton matcher bean rather than a new matcher. The same applies to the realm and
        // factory calls in securityManager().
        shiroAuthorizingRealm.setCredentialsMatcher(getShiroAuthorizingCredentialsMatcher());
        return shiroAuthorizingRealm;
    }

    /**
     * 设置 SecurityManager 安全管理器
     *
     * @return DefaultWebSecurityManager
     */
    @Bean
    public DefaultWebSecurityManager securityManager() {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
        // 设置自定义Realm
        securityManager.setRealm(getShiroAuthorizingRealm());
        securityManager.setSubjectFactory(getStatelessDefaultSubjectFactory());
        return securityManager;
    }

    /**
     * 配置shiro拦截器
     *
     * @param securityManager
     * @return ShiroFilterFactoryBean
     */
    @Bean
    public ShiroFilterFactoryBean shiroFilterChainDefinition(org.apache.shiro.mgt.SecurityManager securityManager) {
        ShiroFilterFactoryBean filterFactoryBean = new ShiroFilterFactoryBean();
        // This call also resolves to the singleton security manager bean through the configuration
        // proxy.
        filterFactoryBean.setSecurityManager(securityManager());

        // 默认的登录访问url
        filterFactoryBean.setLoginUrl("/login");

        Map<String, Filter> filterMap = getFiltersMap();
        // Chain definitions refer to filters by name. "appAuth" is registered here, while anon and
        // noSessionCreation are Shiro's built-in filter names.
        filterFactoryBean.setFilters(filterMap);

        LinkedHashMap<String, String> filterChainDefinitionMap = getFilterChainDefinitionMap();
        filterFactoryBean.setFilterChainDefinitionMap(filterChainDefinitionMap);

        return filterFactoryBean;
    }

    /**
     * filterChainDefinitionMap 配置过滤链定义
     *
     * @return filterChainDefinitionMap
     */
    private LinkedHashMap<String, String> getFilterChainDefinitionMap() {

        LinkedHashMap<String, String> filterChainDefinitionMap = new LinkedHashMap<>();
        // Each chain starts with noSessionCreation, which stops Shiro from creating a session for
        // the request. Then anon lets the request through without authentication.
        filterChainDefinitionMap.put("/api/online/monitor/getToken", "noSessionCreation,anon");
        // 登录接口 ,允许匿名访问
        filterChainDefinitionMap.put("/login", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/swagger-ui.html", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/swagger-resources/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/v2/api-docs/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/apiDoc/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/webjars/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/favicon.ico", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/supervision/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/wanda/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/zlb/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/threeTime/**", "noSessionCreation,anon");

        // These prefixes bypass Shiro authentication and are covered instead by the SignFilter
        // registration in FilterConfig.
        filterChainDefinitionMap.put("/hse/companyref/**", "noSessionCreation,anon");
        filterChainDefinitionMap.put("/hse/dataservice/**", "noSessionCreation,anon");

        // <!-- 过滤链定义，从上向下顺序执行，一般将 /**放在最为下边 -->
        // <!-- anon:所有url都都可以匿名访问-->

        filterChainDefinitionMap.put("/**", "noSessionCreation,appAuth");

        return filterChainDefinitionMap;
    }


    private Map<String, Filter> getFiltersMap() {
        Map<String, Filter> filterChainDefinitionMap = new LinkedHashMap<>();
        // Created with new rather than obtained from Spring, so this filter instance is not a
        // Spring-managed bean.
        filterChainDefinitionMap.put("appAuth", new AppAuthFilter());

        return filterChainDefinitionMap;
    }

    /**
     * 散列算法:这里使用sha1算法；
     *
     * @return ShiroAuthorizingCredentialsMatcher
     */
    @Bean
    public ShiroAuthorizingCredentialsMatcher getShiroAuthorizingCredentialsMatcher() {
        ShiroAuthorizingCredentialsMatcher matcher = new ShiroAuthorizingCredentialsMatcher();
        // 配置重试次数
        matcher.setRetryCount(3);
        // 密码输错次数上限
        matcher.setRetryFailCount(10);
        // 配置加密算法
        matcher.setHashAlgorithmName("SHA-1");
        // 存储散列后的密码为16进制，需要和生成密码时的一样
        matcher.setStoredCredentialsHexEncoded(true);
        return matcher;
    }



    /**
     * 自定义authc(form)过滤器
     *
     * @return ShiroFormAuthenticationFilter
     */
    @Bean
    public ShiroFormAuthenticationFilter getShiroFormAuthenticationFilter() {
        return new ShiroFormAuthenticationFilter();
    }

    @Bean
    public StatelessDefaultSubjectFactory getStatelessDefaultSubjectFactory() {
        return new StatelessDefaultSubjectFactory();
    }

    /**
     * Spring Advisor 认证属性授权
     */
    @Bean
    public static DefaultAdvisorAutoProxyCreator getDefaultAdvisorAutoProxyCreator() {
        DefaultAdvisorAutoProxyCreator defaultAdvisorAutoProxyCreator = new DefaultAdvisorAutoProxyCreator();
        // With the prefix enabled, the creator only uses advisor beans whose names start with its
        // own bean name followed by a dot.
        defaultAdvisorAutoProxyCreator.setUsePrefix(true);
        return defaultAdvisorAutoProxyCreator;
    }
}
