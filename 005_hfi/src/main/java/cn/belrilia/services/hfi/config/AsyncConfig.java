/*
 * Turns on Spring's @Async processing and supplies a primary ThreadPoolExecutor bean, named
 * singleThreadPoolExecutor, with exactly one worker.
 */
package cn.belrilia.services.hfi.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 异步配置类
 */
@EnableAsync
@SpringBootConfiguration
public class AsyncConfig {

    /**
     * 自定义线程池（单个线程）
     *
     * @return
     */
    @Bean("singleThreadPoolExecutor")
    @Scope("singleton")
    @Primary
    public ThreadPoolExecutor threadPoolExecutor() {
        // Core and maximum size are both 1 and the queue is unbounded, so tasks run one at a time
        // in the order they were submitted. Extra tasks wait in the queue and are not rejected.
        // The zero keep-alive never applies, because there is no thread beyond the core.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1,//核心线程数，即几个线程
                1,//最大线程数，即1个线程
                0, TimeUnit.MILLISECONDS,//空闲线程消亡时间
                new LinkedBlockingQueue<Runnable>());
        return threadPoolExecutor;
    }


}
