/*
 * Spring TaskExecutor that logs and then hands each Runnable to the injected ThreadPoolExecutor.
 * Unlike AsyncTaskExecutor it catches nothing, so a task's exception surfaces on the pool thread.
 */
package cn.belrilia.services.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class SpringAsyncTaskExecutorImp implements TaskExecutor {
    private Logger logger = LoggerFactory.getLogger(getClass());
    private ThreadPoolExecutor executor;

    /**
     * Setter injection is required by default, so context startup fails if no ThreadPoolExecutor
     * bean exists.
     */
    @Autowired
    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        logger.info("执行异步任务=>:");
        executor.execute(task);
    }
}
