/*
 * Registers the shared thread pool as a primary singleton bean named commonThreadPoolExecutor,
 * which is injected by default where no qualifier is given.
 */
package cn.belrilia.services.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 公共线程池配置：固定10个线程，无界队列
 */
@SpringBootConfiguration
@EnableAsync
public class AsyncConfig {
	
	@Bean(value = "commonThreadPoolExecutor")
	@Primary
	@Scope("singleton")
	public ThreadPoolExecutor threadPoolExecutor() {
		// Core and maximum size are both 10 and the queue is unbounded, so an 11th concurrent task
		// waits in the queue instead of starting a thread.
		return new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
	}
}
