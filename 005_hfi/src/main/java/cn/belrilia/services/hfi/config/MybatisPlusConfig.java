/*
 * Registers the MyBatis mapper interfaces found under Constants.MAPPER_PACKAGE and installs a
 * MyBatis-Plus interceptor chain that holds one pagination step.
 */
package cn.belrilia.services.hfi.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * MybatisPlus配置类
 *
 */
@SpringBootConfiguration
@MapperScan(basePackages = {Constants.MAPPER_PACKAGE})
public class MybatisPlusConfig {

    /** page(new Page(..)) pages in SQL */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Fixing the dialect to MySQL sets the form of the limit clause and the count query that
        // the pagination step adds to paged queries.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }
}
