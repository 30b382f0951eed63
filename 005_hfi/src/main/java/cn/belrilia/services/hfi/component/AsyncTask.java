/*
 * Unit of work handed to AsyncTaskExecutor to run on its pool.
 */
package cn.belrilia.services.hfi.component;

/**
 * 描述：
 * - 异步任务接口
 */
public interface AsyncTask {

    void runTask();

}
