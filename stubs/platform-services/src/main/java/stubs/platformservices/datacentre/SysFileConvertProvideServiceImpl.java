// Stand-in for the platform's file conversion service (outside files into its object storage), which no registry serves: files kept in sys_file.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.provider.system.ISysFileConvertProvideService;
import cn.belrilia.snowflake.IdWorker;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Each part of the separated list that is an outside address (http/https) is fetched and stored as a new file of
 * sys_file (its bytes in content, the address in source_url); its place in the answer takes the new file's id. A part
 * that is already a file id is kept. A part that cannot be fetched fails the whole call, storing nothing.
 */
@DubboService
public class SysFileConvertProvideServiceImpl implements ISysFileConvertProvideService {

    private final JdbcTemplate jdbcTemplate;

    private final IdWorker idWorker = new IdWorker(7, 7);

    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    public SysFileConvertProvideServiceImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public String uploadOutUrlFile2OssMore(String fileIds, String separator) {
        if (fileIds == null || fileIds.isBlank()) {
            return fileIds;
        }
        List<String> answer = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        for (String part : fileIds.split(Pattern.quote(separator))) {
            String url = part.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                answer.add(url);
                continue;
            }
            byte[] content = fetch(url);
            long id = idWorker.nextId();
            String name = url.substring(url.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            rows.add(new Object[]{id, name, dot < 0 ? null : name.substring(dot + 1), String.valueOf(content.length),
                    "oss/" + id + "/" + name, url, content});
            answer.add(String.valueOf(id));
        }
        for (Object[] row : rows) {
            jdbcTemplate.update("INSERT INTO sys_file (id, file_name, file_ext, file_size, oss_url, source_url, content,"
                    + " create_date, is_valid) VALUES (?, ?, ?, ?, ?, ?, ?, NOW(), 1)", row);
        }
        return String.join(separator, answer);
    }

    private byte[] fetch(String url) {
        try {
            HttpResponse<byte[]> response = httpClient.send(HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(60)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() != 200) {
                throw new IllegalStateException("fetching " + url + " answered HTTP " + response.statusCode());
            }
            return response.body();
        } catch (IOException e) {
            throw new IllegalStateException("fetching " + url + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("fetching " + url + " was interrupted", e);
        }
    }
}
