/*
 * Posts batches of risks straight to the intake controller and checks what it stores. Each risk
 * carries one rectification and evidence files whose URLs point at a local HTTP server started
 * before every test. Setup clears earlier 7714 rows from the cid-keyed tables. Each test builds
 * its params through risk and file and sends them through append. The first test checks the stored
 * rows and the copied file content under the base's FILES directory. The other tests check that a
 * refused or failed batch leaves no risk rows. The server answers 404 for paths beginning
 * /missing, which is how the rollback case makes a download fail.
 */
package cn.belrilia.services.bx;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.health.bx.param.BxFileInfoParam;
import cn.belrilia.modules.health.bx.param.BxFxhjAppendParam;
import cn.belrilia.modules.health.bx.param.BxReformAcceptParam;
import cn.belrilia.modules.health.bx.param.PostParam;
import cn.belrilia.services.bx.controller.BxFxhjController;
import cn.belrilia.services.support.ResponseData2;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** POST /api/bxCompanyRisk/appendData: risks with rectifications and evidence files fetched from their URLs */
class BxRiskIntakeTest extends BxJobsTestBase {

    @Autowired
    BxFxhjController controller;

    HttpServer files;

    @BeforeEach
    void serveFilesAndClear() throws IOException {
        // Binds to loopback port 0 so a free port is picked; file reads the port back through
        // getAddress, so URLs can only be built after this server exists.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // The body is "content of " plus the path, so /r1.jpg gives "content of /r1.jpg",
            // which the first test compares with the copied file.
            byte[] body = ("content of " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // Paths under /missing get status 404 but still a body; the length sent must match the
            // bytes written next.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        // Only the cid-keyed tables are cleared here; bx_reform_accept, bx_file_info and sys_file
        // rows are found through the new risk ids instead, so leftovers from earlier runs do not
        // change the counts.
        for (String table : List.of("bx_fxhj", "reform_item_basic", "reform_item_acceptance_record")) {
            jdbc.update("DELETE FROM " + table + " WHERE cid LIKE '7714%'");
        }
    }

    @AfterEach
    void stopFiles() {
        // A zero delay frees the port before the next test starts its own server.
        files.stop(0);
    }

    @Test
    void storesRisksRectificationsFilesAndReformItems() throws IOException {
        ResponseData2 answer = append(risk(77140001L, 2, "r1.jpg"), risk(77140002L, 3, "r2.pdf"));

        assertThat(answer.getResult()).isEqualTo("操作成功");
        List<Long> risks = jdbc.queryForList("SELECT id FROM bx_fxhj WHERE cid LIKE '7714%' ORDER BY cid", Long.class);
        assertThat(risks).hasSize(2);
        // One rectification per risk, each with one acceptance row, so two risks give 2.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_reform_accept WHERE risk_id IN (?, ?)", Integer.class,
                risks.get(0), risks.get(1))).isEqualTo(2);
        // per risk: rectification, acceptance and background file; each one stored and kept in sys_file
        List<Map<String, Object>> stored = jdbc.queryForList("SELECT s.oss_url, s.file_name FROM bx_file_info f JOIN sys_file s ON s.id = f.id"
                + " WHERE f.fk_id IN (?, ?) OR f.fk_id IN (SELECT id FROM bx_reform_accept WHERE risk_id IN (?, ?))",
                risks.get(0), risks.get(1), risks.get(0), risks.get(1));
        // Two risks times three files (the reform file, accept.pdf and bg.png) give 6 joined
        // sys_file rows.
        assertThat(stored).hasSize(6);
        assertThat(stored).extracting(row -> row.get("file_name")).contains("r1.jpg", "r2.pdf", "bg.png");
        // oss_url holds a path relative to the file.local directory, which is why it is resolved
        // against FILES.
        String stored1 = stored.stream().filter(row -> "r1.jpg".equals(row.get("file_name"))).findFirst().orElseThrow().get("oss_url").toString();
        assertThat(Files.readString(FILES.resolve(stored1))).isEqualTo("content of /r1.jpg");

        Map<String, Object> item = jdbc.queryForMap("SELECT * FROM reform_item_basic WHERE cid = 77140001");
        // Company 77140001 sits in street S1 under county D1, so the reform item carries D1 as
        // area_id3 and S1 as area_id4.
        assertThat(item).containsEntry("area_id3", 771401010000L).containsEntry("area_id4", 771401010100L)
                .containsEntry("name", "risk of 77140001");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM reform_item_acceptance_record WHERE reform_item_id = ?", Integer.class,
                item.get("id"))).isEqualTo(1);
    }

    @Test
    void refusesStatusOutsideTheEndStatesAndWritesNothing() {
        // The first risk is valid and only the second has status 1, yet no row at all is written,
        // so the whole batch is refused.
        ResponseData2 answer = append(risk(77140001L, 2, "r1.jpg"), risk(77140002L, 1, "r2.jpg"));

        assertThat(answer.getResult()).isEqualTo("无法接收此整改状态：1");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_fxhj WHERE cid LIKE '7714%'", Integer.class)).isZero();
    }

    @Test
    void unreadableFileUrlRollsEverythingBack() {
        // The first risk's files download but the second's /missing.jpg returns 404; the message
        // ends with that URL, and neither the risk table nor the reform table keeps the first
        // risk.
        ResponseData2 answer = append(risk(77140001L, 2, "r1.jpg"), risk(77140002L, 4, "missing.jpg"));

        assertThat(answer.getResult().toString()).endsWith("/missing.jpg 文件地址解析失败！");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_fxhj WHERE cid LIKE '7714%'", Integer.class)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM reform_item_basic WHERE cid LIKE '7714%'", Integer.class)).isZero();
    }

    @Test
    void aRectificationWithoutAcceptanceFilesIsRefusedAndNothingStored() {
        BxFxhjAppendParam risk = risk(77140001L, 2, "r1.jpg");
        // Clearing the acceptance files of the only rectification is enough to refuse the batch.
        risk.getReformList().get(0).setAcceptanceFiles(null);

        ResponseData2 answer = append(risk);

        assertThat(answer.getResult()).isEqualTo("验收佐证材料不可为空！");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_fxhj WHERE cid LIKE '7714%'", Integer.class)).isZero();
    }

    private ResponseData2 append(BxFxhjAppendParam... risks) {
        PostParam post = new PostParam();
        post.setFxhjAppendParamList(List.of(risks));
        // The controller is called as a bean rather than through MVC, so bare mock request and
        // response objects are enough.
        return controller.appendData(new MockHttpServletRequest(), new MockHttpServletResponse(), post);
    }

    /**
     * Only status varies between calls; the rectification always has acceptance result 1 and
     * status 3, with reformFile and accept.pdf as its files and bg.png as background.
     */
    private BxFxhjAppendParam risk(Long cid, int status, String reformFile) {
        BxReformAcceptParam reform = new BxReformAcceptParam();
        reform.setReformDirector("director");
        reform.setAcceptanceResult(1);
        reform.setStatus(3);
        reform.setReformFiles(List.of(file(reformFile)));
        reform.setAcceptanceFiles(List.of(file("accept.pdf")));
        BxFxhjAppendParam risk = new BxFxhjAppendParam();
        risk.setCid(cid);
        risk.setRiskName("risk of " + cid);
        risk.setFindTime(new Date());
        risk.setStatus(status);
        risk.setReformList(List.of(reform));
        risk.setRiskBackgroud(List.of(file("bg.png")));
        return risk;
    }

    private BxFileInfoParam file(String name) {
        BxFileInfoParam file = new BxFileInfoParam();
        // The URL uses the server's actual port, so this only works after serveFilesAndClear has
        // run.
        file.setFileUrl("http://127.0.0.1:" + files.getAddress().getPort() + "/" + name);
        file.setFileName(name);
        return file;
    }
}
