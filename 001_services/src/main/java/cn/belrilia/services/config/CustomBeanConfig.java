/*
 * Supplies the primary ExecutorService bean, which is injected wherever an unqualified
 * ExecutorService is requested.
 */
package cn.belrilia.services.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Slf4j
@Configuration
public class CustomBeanConfig {

    @Bean(value = "dcThreadPoolExecutor")
    @Primary
    public ExecutorService dcThreadPoolExecutor() {
        // Eight core threads run first. Threads nine to twenty start only once the 2000-slot queue
        // is full, and they stop after a minute idle. Tasks beyond that are rejected by the
        // default abort policy.
        return new ThreadPoolExecutor(8, 20,
                1L, TimeUnit.MINUTES,
                new LinkedBlockingDeque<>(2000));
    }

}
