// Stand-in for SeaTunnel's REST API (the Zeta engine's /hazelcast/rest/maps routes): it keeps the jobs it is given
// and reports them; it moves no data.
package stubs.seatunnel;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The three routes a client of the engine uses: submit-job (a job config as JSON: env with job.name and job.mode,
 * source/transform/sink as lists of plugin configs carrying plugin_name), running-jobs and job-info/{jobId}.
 * A BATCH job reports RUNNING for seatunnel.batch-run-time after it was submitted, then FINISHED; a STREAMING job
 * keeps RUNNING. The metrics carry the fields the engine reports, with no rows read or written.
 */
@RestController
@RequestMapping("/hazelcast/rest/maps")
public class JobController {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<Long, Job> jobs = new ConcurrentHashMap<>();

    private final AtomicLong nextJobId = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Duration batchRunTime;

    public JobController(@Value("${seatunnel.batch-run-time:8s}") Duration batchRunTime) {
        this.batchRunTime = batchRunTime;
    }

    @PostMapping("/submit-job")
    public ResponseEntity<Map<String, Object>> submitJob(@RequestParam(required = false) String jobName,
                                                         @RequestBody JsonNode config) {
        JsonNode env = config.path("env");
        String name = jobName != null ? jobName : text(env, "job", "name");
        String mode = text(env, "job", "mode");
        String problem = name == null ? "env.job.name is missing"
                : !plugins(config.path("source")) ? "source must be a list of plugins with plugin_name"
                : !plugins(config.path("sink")) ? "sink must be a list of plugins with plugin_name"
                : null;
        if (problem != null) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "fail");
            answer.put("message", problem);
            return ResponseEntity.badRequest().body(answer);
        }
        // the engine's default job mode is BATCH
        Job job = new Job(nextJobId.incrementAndGet(), name, mode == null ? "BATCH" : mode.toUpperCase(), env,
                LocalDateTime.now());
        jobs.put(job.id(), job);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("jobId", job.id());
        answer.put("jobName", job.name());
        return ResponseEntity.ok(answer);
    }

    @GetMapping("/running-jobs")
    public List<Map<String, Object>> runningJobs() {
        LocalDateTime now = LocalDateTime.now();
        return jobs.values().stream()
                .filter(job -> "RUNNING".equals(status(job, now)))
                .sorted(Comparator.comparing(Job::id))
                .map(job -> info(job, now))
                .toList();
    }

    /** the job's state, or an empty object for a job id the engine does not know */
    @GetMapping("/job-info/{jobId}")
    public Map<String, Object> jobInfo(@PathVariable long jobId) {
        Job job = jobs.get(jobId);
        return job == null ? Map.of() : info(job, LocalDateTime.now());
    }

    private Map<String, Object> info(Job job, LocalDateTime now) {
        String status = status(job, now);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("jobId", String.valueOf(job.id()));
        info.put("jobName", job.name());
        info.put("jobStatus", status);
        info.put("envOptions", job.env());
        info.put("createTime", TIME.format(job.createTime()));
        if (!"RUNNING".equals(status)) {
            info.put("finishTime", TIME.format(job.createTime().plus(batchRunTime)));
        }
        info.put("errorMsg", null);
        Map<String, Object> metrics = new LinkedHashMap<>();
        metrics.put("SourceReceivedCount", "0");
        metrics.put("SourceReceivedQPS", "0.00");
        metrics.put("SinkWriteCount", "0");
        metrics.put("SinkWriteQPS", "0.00");
        metrics.put("TableSourceReceivedQPS", Map.of("Optional[source]", "0.00"));
        metrics.put("TableSinkWriteQPS", Map.of("Optional[sink]", "0.00"));
        info.put("metrics", metrics);
        return info;
    }

    private String status(Job job, LocalDateTime now) {
        if ("BATCH".equals(job.mode()) && !now.isBefore(job.createTime().plus(batchRunTime))) {
            return "FINISHED";
        }
        return "RUNNING";
    }

    /** env["job.name"] as the engine's own JSON writes it, or env.job.name as nested objects */
    private static String text(JsonNode env, String group, String key) {
        JsonNode value = env.path(group + "." + key);
        if (value.isMissingNode()) {
            value = env.path(group).path(key);
        }
        return value.isValueNode() ? value.asText() : null;
    }

    private static boolean plugins(JsonNode section) {
        if (!section.isArray() || section.isEmpty()) {
            return false;
        }
        for (JsonNode plugin : section) {
            if (!plugin.path("plugin_name").isTextual()) {
                return false;
            }
        }
        return true;
    }

    private record Job(long id, String name, String mode, JsonNode env, LocalDateTime createTime) {
    }
}
