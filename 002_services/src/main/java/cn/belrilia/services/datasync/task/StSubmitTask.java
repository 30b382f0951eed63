/*
 * Submits data-sync job definitions to an external engine's REST API and checks that named jobs
 * are still running, as two XXL-JOB handlers. receiveTaskInfo parses a HOCON job parameter, takes
 * a per-job Redisson lock, and asks the engine for its running jobs so the same name is not
 * submitted twice. It then rewrites the config with handConfig and posts it. For BATCH mode it
 * polls the job until it leaves RUNNING. byJobName compares a comma-separated list of names
 * against the running jobs and marks the XXL-JOB run failed when any are missing.
 */
package cn.belrilia.services.datasync.task;

import cn.hutool.http.HttpUtil;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class StSubmitTask {

    /**
     * Host and port prefix for every REST call; the path constants below are appended directly to
     * it, so no slash is added between them.
     */
    @Value("${project.st-rest-address:localhost:5801}")
    private String stRestAddress;

    /**
     * The job id returned by submission is appended to this path to poll one job's status.
     */
    private static final String JOB_INFO_URL = "/hazelcast/rest/maps/job-info/";

    private static final String SUBMIT_JOB_URL = "/hazelcast/rest/maps/submit-job";

    private static final String RUNNING_JOBS_URL = "/hazelcast/rest/maps/running-jobs";
    /**
     * Supplies the distributed locks that keep other scheduler instances from running the same
     * submission or check at the same time.
     */
    @Resource
    RedissonClient redissonClient;

    @XxlJob(value = "StSubmitTask-receiveTaskInfo")
    @Transactional(readOnly = false)
    public void receiveTaskInfo() {

        //数据检查
        String jobParam = XxlJobHelper.getJobParam();
        if (StringUtils.isBlank(jobParam)) {
            XxlJobHelper.log("参数为空不能执行任务");
            return;
        }
        // The job parameter is HOCON text; it is later rendered to JSON for the engine's submit
        // endpoint.
        Config jobConfig = ConfigFactory.parseString(jobParam);
        Config envObjct = jobConfig.hasPath("env") ? jobConfig.getConfig("env") : null;
        if (envObjct == null) {
            XxlJobHelper.log("找不到env配置节点");
            return;
        }
        // job.name drives both the lock key and the duplicate check; job.mode only decides whether
        // to wait for completion.
        String submitJobName = envObjct.hasPath("job.name") ? envObjct.getString("job.name") : null;
        String jobMode = envObjct.hasPath("job.mode") ? envObjct.getString("job.mode") : null;
        if (submitJobName == null) {
            XxlJobHelper.log("找不到job.name配置节点");
            return;
        }
        //分布式锁
        RLock lock = redissonClient.getLock("st-submitjob:" + submitJobName);
        // Set in the catch block so the thread's interrupt status can be restored after the lock
        // is released.
        boolean interrupted = false;
        try {
            // Waits up to 10 seconds for the lock, which stays held through submission and, for
            // BATCH jobs, the whole polling loop. A second trigger for the same name while a batch
            // runs therefore times out and only logs.
            if (lock.tryLock(10, TimeUnit.SECONDS)) {
                //检查当前内存中是否已经有任务正在执行
                String runningJobsResponse = HttpUtil.get(stRestAddress + RUNNING_JOBS_URL);
                // Any running job with exactly the same jobName stops this submission, so a
                // still-running CDC job is not started a second time.
                JSONArray jsonArray = JSON.parseArray(runningJobsResponse);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jobInfo = jsonArray.getJSONObject(i);
                    String jobName = jobInfo.getString("jobName");
                    //任务名称匹配上了
                    if (jobName.equals(submitJobName)) {
                        XxlJobHelper.log("jobName：{}，任务正在执行，不能重复提交", jobName);
                        return;
                    }
                }
                String jobConfigJson = jobConfig.root().render(ConfigRenderOptions.concise());
                JSONObject jsonObject = JSON.parseObject(jobConfigJson);
                // handConfig rewrites the sink, transform and source sections in place before the
                // object is serialized and posted.
                handConfig(jsonObject);
                //提交
                String submitJobResponse = HttpUtil.post(stRestAddress + SUBMIT_JOB_URL, JSON.toJSONString(jsonObject));
                JSONObject submitJobJson = JSON.parseObject(submitJobResponse);
                String submitJobId = submitJobJson.getString("jobId");
                // A response without a jobId counts as a failed submission; the raw response is
                // logged for diagnosis.
                if (StringUtils.isBlank(submitJobId)) {
                    XxlJobHelper.log("任务提交不成功， {}", submitJobResponse);
                    return;
                }
                // Only BATCH, compared case-insensitively, is monitored; any other mode, including
                // a missing job.mode whose null never matches, returns right after submission.
                if (!"BATCH".equalsIgnoreCase(jobMode)) {
                    XxlJobHelper.log("submitJobId：{}， cdc数据.. 任务提交成功", submitJobId);
                    return;
                }
                //监听任务 如果是CDC 直接进入到下一个任务提交不需要进行监听
                while (true) {
                    // Each pass refetches the job's full info; the loop ends only when the status
                    // is not RUNNING or an exception escapes.
                    String jobInfoResponse = HttpUtil.get(stRestAddress + JOB_INFO_URL + submitJobId);
                    JSONObject jobInfoJson = JSON.parseObject(jobInfoResponse);
                    String jobId = jobInfoJson.getString("jobId");
                    String jobName = jobInfoJson.getString("jobName");
                    String jobStatus = jobInfoJson.getString("jobStatus");
                    String errorMsg = jobInfoJson.getString("errorMsg");
                    String createTime = jobInfoJson.getString("createTime");
                    JSONObject metricsObject = jobInfoJson.getJSONObject("metrics");
                    // Metrics may be absent early in a job's life; an empty object keeps the count
                    // and QPS reads below returning null instead of failing.
                    if (metricsObject == null) {
                        metricsObject = new JSONObject();
                    }
                    String sourceReceivedCount = metricsObject.getString("SourceReceivedCount");
                    String sinkWriteCount = metricsObject.getString("SinkWriteCount");
                    JSONObject tableSourceReceivedQPS = metricsObject.getJSONObject("TableSourceReceivedQPS");
                    // Read QPS is nested per table under the literal key "Optional[source]", while
                    // write QPS is a top-level metric.
                    String readQPS = tableSourceReceivedQPS == null ? null : tableSourceReceivedQPS.getString("Optional[source]");
                    String writeQPS = metricsObject.getString("SinkWriteQPS");
                    if (StringUtils.isNotBlank(errorMsg)) {
                        XxlJobHelper.log("任务异常:{}", jobInfoJson.getString("errorMsg"));
                    }
                    // Any status other than RUNNING, including a null one, is treated as final:
                    // counts and finish time are logged and the handler ends.
                    if (!"RUNNING".equals(jobStatus)) {
                        String finishedTime = jobInfoJson.getString("finishTime");
                        XxlJobHelper.log("任务执行状态:{},读取总数:{}, 写入总数：{}, 完成时间:{}", jobStatus, sourceReceivedCount, sinkWriteCount, finishedTime);
                        return;
                    }
                    XxlJobHelper.log("任务正在执行, 源数据接收数:{}--readQPS:{}, 目标源数：{}--writeQPS:{}", sourceReceivedCount, readQPS, sinkWriteCount, writeQPS);
                    // Polls every 5 seconds; an interrupt during this sleep lands in the catch
                    // block, which marks the run failed.
                    Thread.sleep(5000);
                }
            } else {
                XxlJobHelper.log("有任务正在提交.. 未获得锁不能执行");
            }
        } catch (Exception e) {
            // Any exception, including HTTP or JSON parse errors, fails the XXL-JOB run rather
            // than propagating.
            interrupted = e instanceof InterruptedException;
            log.error("执行任务发生异常:", e);
            XxlJobHelper.log("执行任务发生异常:{}", e);
            XxlJobHelper.handleFail("执行任务发生异常:" + e.getMessage());
        } finally {
            // Releases only a lock this thread actually holds, since tryLock may have timed out or
            // thrown.
            if (lock != null && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Turns each section from the keyed form into a list with the key kept as plugin_name. For
     * example sink {Jdbc:{url:u}} becomes [{url:u, plugin_name:"Jdbc"}], and [{A:{..}},{B:{..}}]
     * becomes two objects tagged A and B.
     */
    public void handConfig(JSONObject jsonObject) {
        //改造sink节点
        Object sinkObject = jsonObject.getJSONObject("sink");
        JSONArray sinkPluginList = new JSONArray();
        JSONArray sinkResultList = new JSONArray();
        // One object is wrapped into a single-item list so the object and array forms share the
        // same loop below.
        if (sinkObject instanceof JSONObject) {
            sinkPluginList.add(sinkObject);
        } else {
            sinkPluginList = jsonObject.getJSONArray("sink");
        }
        for (Object sinkPlugin : sinkPluginList) {
            JSONObject sinkPluginJson = (JSONObject) sinkPlugin;
            Set<String> sinkPluginNameSet = sinkPluginJson.keySet();
            // Each key of a plugin entry is a plugin name whose value is that plugin's options; an
            // entry with several keys yields several results.
            for (String sinkPluginName : sinkPluginNameSet) {
                JSONObject jsonObjectResult = sinkPluginJson.getJSONObject(sinkPluginName);
                // Tags the nested options object itself, so the result list holds the same objects
                // that were inside the original config.
                jsonObjectResult.put("plugin_name", sinkPluginName);
                sinkResultList.add(jsonObjectResult);
            }
        }
        // Replaces the original section, so calling this twice on the same object would read an
        // already converted list.
        jsonObject.put("sink", sinkResultList);
        //transform
        Object transformObject = jsonObject.getJSONObject("transform");
        // Transform is optional; a missing section is left absent instead of being replaced by an
        // empty list.
        if (transformObject != null) {
            JSONArray transformPluginList = new JSONArray();
            JSONArray transformResultList = new JSONArray();
            if (transformObject instanceof JSONObject) {
                transformPluginList.add(transformObject);
            } else {
                transformPluginList = jsonObject.getJSONArray("transform");
            }
            for (Object transformPlugin : transformPluginList) {
                JSONObject transformPluginJson = (JSONObject) transformPlugin;
                Set<String> transformPluginNameSet = transformPluginJson.keySet();
                for (String transformPluginName : transformPluginNameSet) {
                    JSONObject jsonObjectResult = transformPluginJson.getJSONObject(transformPluginName);
                    jsonObjectResult.put("plugin_name", transformPluginName);
                    transformResultList.add(jsonObjectResult);
                }
            }
            jsonObject.put("transform", transformResultList);
        }
        //source
        Object sourceObject = jsonObject.getJSONObject("source");
        JSONArray sourcePluginList = new JSONArray();
        JSONArray sourceResultList = new JSONArray();
        if (sourceObject instanceof JSONObject) {
            sourcePluginList.add(sourceObject);
        } else {
            sourcePluginList = jsonObject.getJSONArray("source");
        }
        for (Object sourcePlugin : sourcePluginList) {
            JSONObject sourcePluginJson = (JSONObject) sourcePlugin;
            Set<String> sourcePluginNameKey = sourcePluginJson.keySet();
            for (String sourcePluginName : sourcePluginNameKey) {
                JSONObject jsonObjectResult = sourcePluginJson.getJSONObject(sourcePluginName);
                jsonObjectResult.put("plugin_name", sourcePluginName);
                sourceResultList.add(jsonObjectResult);
            }
        }
        // After this, sink, source and any transform are all lists of plugin objects, each
        // carrying plugin_name.
        jsonObject.put("source", sourceResultList);
    }


    /**
     * 通过jobname 监控任务 如果任务不在运行中则标记执行失败
     */
    @XxlJob(value = "CheckTask-byJobName")
    public void byJobName() {
        // Expects a JSON parameter such as {"jobnames":"a,b"}, unlike the HOCON used by the submit
        // handler.
        String jobParam = XxlJobHelper.getJobParam();
        if (StringUtils.isBlank(jobParam)) {
            XxlJobHelper.log("参数为空不能执行任务");
            return;
        }
        JSONObject jobConfig = JSON.parseObject(jobParam);
        String jobnames = jobConfig.getString("jobnames");
        if (StringUtils.isBlank(jobnames)) {
            XxlJobHelper.log("找不到jobnames属性");
            return;
        }
        // A single fixed lock name lets only one check run at a time across all scheduler
        // instances, whatever names are checked.
        RLock lock = redissonClient.getLock("CheckTask-byJobName");
        try {
            if (lock.tryLock(10, TimeUnit.SECONDS)) {
                //查询当前运行的任务
                String runningJobsResponse = HttpUtil.get(stRestAddress + RUNNING_JOBS_URL);
                JSONArray jsonArray = JSON.parseArray(runningJobsResponse);
                //正在运行的任务名称
                Set<String> jobNameSet = new HashSet<>();
                // Collects the names of every currently running job so each requested name can be
                // tested by set lookup.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jobInfo = jsonArray.getJSONObject(i);
                    String jobName = jobInfo.getString("jobName");
                    jobNameSet.add(jobName);
                }
                //处理要检查的任务
                Set<String> failJobSet = new HashSet<>();
                // Entries are not trimmed, so "a, b" checks the name " b". Blank entries from
                // input such as "a,,b" are skipped.
                for (String jobname : StringUtils.splitByWholeSeparator(jobnames, ",")) {
                    if (StringUtils.isBlank(jobname)) {
                        continue;
                    }
                    // A name missing from the running set is reported as stopped, whether it
                    // finished, failed or was never submitted.
                    if (!jobNameSet.contains(jobname)) {
                        failJobSet.add(jobname);
                    }
                }
                // Any stopped name fails the XXL-JOB run, so the scheduler's failure handling can
                // raise an alert.
                if (CollectionUtils.isNotEmpty(failJobSet)) {
                    XxlJobHelper.log("任务:{}已停止", StringUtils.join(new Set[]{failJobSet}));
                    XxlJobHelper.handleFail("任务:【" + StringUtils.join(new Set[]{failJobSet}) + "】已停止");
                }
            } else {
                // Only logs when another instance holds the check lock; the run is not marked
                // failed.
                XxlJobHelper.log("正在检查st 服务");
            }
        } catch (Exception e) {
            log.error("正在检查st任务发生异常:", e);
            XxlJobHelper.log("正在检查st任务发生异常:{}", e);
            XxlJobHelper.handleFail("正在检查st任务发生异常:" + e.getMessage());
        } finally {
            if (lock != null && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }
}
