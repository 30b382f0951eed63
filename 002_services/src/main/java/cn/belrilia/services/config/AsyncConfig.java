/*
 * Defines the shared ThreadPoolExecutor with ten fixed threads and an unbounded queue, so work
 * beyond ten threads waits instead of being rejected; for example, fifteen tasks submitted at once
 * run ten and queue five.
 */
package cn.belrilia.services.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * @description Async配置
 */

@SpringBootConfiguration
@EnableAsync
public class AsyncConfig {
    @Bean
    @Scope("singleton")
    public ThreadPoolExecutor threadPoolExecutor(){
       // Because core size equals maximum size, the zero keep-alive never retires a thread.
       return new ThreadPoolExecutor(10,10,0, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<>());
    }
}
