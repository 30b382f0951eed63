/*
 * Runs the SeaTunnel jobs with HttpUtil mocked statically, so each test scripts the engine's
 * replies to running-jobs, submit-job and job-info under BASE. The tests cover: a batch job that
 * is submitted and then polled until it ends; a job without a mode or with streaming mode that is
 * submitted and not polled; a job whose name is already running, which is not resubmitted; and the
 * byJobName check of required running jobs. Verifications check the submitted JSON body and how
 * many times each URL was called.
 */
package cn.belrilia.services;

import cn.belrilia.services.datasync.task.StSubmitTask;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyString;

/**
 * The SeaTunnel jobs (StSubmitTask), with the engine's REST API answered in place of the server at
 * project.st-rest-address (the Redisson locks are Redis's).
 */
class StSubmitTaskTest extends DataSyncJobsTestBase {

    /**
     * The URL prefix the task is expected to call. The stubs match it exactly, so a request to any
     * other URL gets the mock's null.
     */
    private static final String BASE = "127.0.0.1:5801/hazelcast/rest/maps/";

    /**
     * A batch job with one plugin in each of source, transform and sink. Its name and mode are
     * what the tests match on.
     */
    private static final String BATCH_JOB = "env { job.name = \"st-test-batch\", job.mode = \"BATCH\" }\n"
            + "source { FakeSource { result_table_name = \"fake\", row.num = 10 } }\n"
            + "transform { Sql { source_table_name = \"fake\", query = \"select * from fake\" } }\n"
            + "sink { Console { source_table_name = \"fake\" } }";

    @Autowired
    StSubmitTask stSubmitTask;

    private MockedStatic<HttpUtil> http;

    @BeforeEach
    void answerForTheEngine() {
        // The static mock is opened before each test and closed after it. Mockito rejects a second
        // static mock of HttpUtil on the same thread while the first is still open.
        http = Mockito.mockStatic(HttpUtil.class);
    }

    @AfterEach
    void closeEngine() {
        http.close();
    }

    @Test
    void aBatchJobIsSubmittedWithItsPluginsAsListsAndWaitedForUntilItEnds() {
        http.when(() -> HttpUtil.get(BASE + "running-jobs")).thenReturn("[{\"jobName\":\"another\"}]");
        http.when(() -> HttpUtil.post(Mockito.eq(BASE + "submit-job"), anyString())).thenReturn("{\"jobId\":42,\"jobName\":\"st-test-batch\"}");
        // The first poll returns RUNNING and the second FINISHED, so the task has to poll until
        // the job ends. Any later call would keep getting FINISHED.
        http.when(() -> HttpUtil.get(BASE + "job-info/42")).thenReturn(jobInfo("RUNNING"), jobInfo("FINISHED"));

        JobRun job = run(BATCH_JOB, stSubmitTask::receiveTaskInfo);

        ArgumentCaptor<String> body = ArgumentCaptor.forClass(String.class);
        http.verify(() -> HttpUtil.post(Mockito.eq(BASE + "submit-job"), body.capture()));
        // In the submitted body, env becomes nested objects, and each plugin block becomes a list
        // entry that carries its name as plugin_name.
        JSONObject submitted = JSON.parseObject(body.getValue());
        assertThat(submitted.getJSONObject("env").getJSONObject("job").getString("name")).isEqualTo("st-test-batch");
        assertThat(submitted.getJSONArray("source").getJSONObject(0).getString("plugin_name")).isEqualTo("FakeSource");
        assertThat(submitted.getJSONArray("transform").getJSONObject(0).getString("query")).isEqualTo("select * from fake");
        assertThat(submitted.getJSONArray("sink").getJSONObject(0).getString("plugin_name")).isEqualTo("Console");
        // Exactly two polls: one RUNNING and one FINISHED.
        http.verify(() -> HttpUtil.get(BASE + "job-info/42"), Mockito.times(2));
        // The counts in the log come from the SourceReceivedCount and SinkWriteCount metrics
        // returned by jobInfo.
        assertThat(job.log()).contains("任务正在执行").contains("任务执行状态:FINISHED,读取总数:10, 写入总数：10");
    }

    @Test
    void aParameterWithoutJobModeIsSubmittedAsAContinuousJobAndNotWaitedFor() {
        http.when(() -> HttpUtil.get(BASE + "running-jobs")).thenReturn("[]");
        http.when(() -> HttpUtil.post(Mockito.eq(BASE + "submit-job"), anyString())).thenReturn("{\"jobId\":43}");

        JobRun job = run("env { job.name = \"st-test-no-mode\" }\nsource { FakeSource {} }\nsink { Console {} }",
                stSubmitTask::receiveTaskInfo);

        assertThat(job.log()).contains("submitJobId：43， cdc数据.. 任务提交成功");
        // Without job.mode the job is treated as continuous, and job-info is never requested.
        http.verify(() -> HttpUtil.get(BASE + "job-info/43"), Mockito.never());
    }

    @Test
    void aJobOfTheSameNameThatIsRunningIsNotSubmittedAgain() {
        // The running-jobs list already holds this name, so the task stops before any POST.
        http.when(() -> HttpUtil.get(BASE + "running-jobs")).thenReturn("[{\"jobName\":\"st-test-batch\"}]");

        JobRun job = run(BATCH_JOB, stSubmitTask::receiveTaskInfo);

        assertThat(job.log()).contains("任务正在执行，不能重复提交");
        http.verify(() -> HttpUtil.post(anyString(), anyString()), Mockito.never());
    }

    @Test
    void aStreamingJobIsSubmittedAndNotWaitedFor() {
        http.when(() -> HttpUtil.get(BASE + "running-jobs")).thenReturn("[]");
        http.when(() -> HttpUtil.post(Mockito.eq(BASE + "submit-job"), anyString())).thenReturn("{\"jobId\":43}");

        // Only the mode is changed to STREAMING. As with a missing mode, the task submits the job
        // and returns without polling.
        JobRun job = run(BATCH_JOB.replace("BATCH", "STREAMING"), stSubmitTask::receiveTaskInfo);

        assertThat(job.log()).contains("submitJobId：43， cdc数据.. 任务提交成功");
        http.verify(() -> HttpUtil.get(BASE + "job-info/43"), Mockito.never());
    }

    @Test
    void theCheckFailsWhenANamedJobIsNotRunning() {
        http.when(() -> HttpUtil.get(BASE + "running-jobs")).thenReturn("[{\"jobName\":\"cdc-a\"},{\"jobName\":\"cdc-b\"}]");

        // Every listed name is running, so the check succeeds with 200.
        assertThat(run("{\"jobnames\":\"cdc-a,cdc-b\"}", stSubmitTask::byJobName).handleCode()).isEqualTo(200);

        // cdc-c is not running, so the job fails with 500, and the message names only the missing
        // job, not the running cdc-a.
        JobRun check = run("{\"jobnames\":\"cdc-a,,cdc-c\"}", stSubmitTask::byJobName);
        assertThat(check.handleCode()).isEqualTo(500);
        assertThat(check.handleMsg()).contains("cdc-c").doesNotContain("cdc-a");
    }

    /**
     * Builds a job-info reply for job 42 with the given status and metrics that report 10 rows
     * read and 10 written.
     */
    private static String jobInfo(String status) {
        return "{\"jobId\":\"42\",\"jobName\":\"st-test-batch\",\"jobStatus\":\"" + status + "\",\"errorMsg\":null,"
                + "\"createTime\":\"2025-01-01 10:00:00\",\"finishTime\":\"2025-01-01 10:00:08\",\"metrics\":{"
                + "\"SourceReceivedCount\":\"10\",\"SinkWriteCount\":\"10\",\"SinkWriteQPS\":\"1.25\","
                + "\"TableSourceReceivedQPS\":{\"Optional[source]\":\"1.25\"}}}";
    }
}
