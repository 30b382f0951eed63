/*
 * Hands AsyncTask objects to the ThreadPoolExecutor bean qualified as singleThreadPoolExecutor and
 * returns at once, with each task then run on a pool thread.
 */
package cn.belrilia.services.hfi.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 描述：
 * - 异步任务执行器
 */
@Component
public class AsyncTaskExecutor {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    @Qualifier("singleThreadPoolExecutor")
    private ThreadPoolExecutor singleTaskThreadPool;

    /**
     * 执行单个异步任务
     *
     * @param asyncTask 异步任务对象
     */
    public void execute(AsyncTask asyncTask) {

        // The try/catch keeps an Exception from a task from reaching the pool thread; it is
        // printed and logged instead. Queue size is logged before and after the task runs.
        singleTaskThreadPool.execute(() -> {
            try {
                logger.info("线程池队列大小:" + singleTaskThreadPool.getQueue().size());
                asyncTask.runTask();
                logger.info("还剩余任务数:"+singleTaskThreadPool.getQueue().size());
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("异步任务执行异常::", e);
            }
        });
    }
}
