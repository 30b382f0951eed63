/*
 * Spring TaskExecutor that logs each submission and forwards the Runnable unchanged to the
 * injected ThreadPoolExecutor.
 */
package cn.belrilia.services.hfi.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 描述：
 * - spring 异步任务 task 实现类
 */
@Component
public class SpringAsyncTaskExecutorImp implements TaskExecutor {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private ThreadPoolExecutor executor;

    /**
     * execute depends on this setter having run first, or executor is still null.
     */
    @Autowired
    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        logger.info("执行异步任务=>:");
        executor.execute(runnable);
    }
}
