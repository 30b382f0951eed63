/*
 * Runs AsyncTask objects on a shared ThreadPoolExecutor and returns once the task is handed over.
 * Any Exception from the task is logged on the pool thread and never reaches the caller.
 */
package cn.belrilia.services.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description 异步任务执行器
 */

@Component
public class AsyncTaskExecutor {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Injected by type; the field name only decides between beans when more than one
     * ThreadPoolExecutor exists.
     */
    @Autowired
    private ThreadPoolExecutor singleTaskThreadPool;

    public void execute(AsyncTask asyncTask) {
        singleTaskThreadPool.execute(
                () -> {
                    try {
                        // Counts only waiting tasks, because the task now running has already left
                        // the queue.
                        logger.info("线程池队列大小:" + singleTaskThreadPool.getQueue().size());
                        asyncTask.runTask();
                        logger.info("还剩余任务数:" + singleTaskThreadPool.getQueue().size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("异步任务执行异常::", e);
                    }
                }
        );
    }

}
