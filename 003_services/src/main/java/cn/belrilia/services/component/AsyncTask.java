/*
 * Argument-less unit of work that AsyncTaskExecutor runs on a pool thread.
 */
package cn.belrilia.services.component;

public interface AsyncTask {
    void runTask();
}
