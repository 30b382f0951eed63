/*
 * Tests the append endpoints of the three controllers by calling them directly against the
 * database. Every test id starts with 7714, so the cleanup before each test removes only rows
 * these tests wrote. A 300-character string forces an insert to fail, which is how the
 * failed-chunk cases are made. A failed chunk returns its ids as the result and leaves none of its
 * rows, while other chunks are still stored.
 */
package cn.belrilia.services.bx;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.health.bx.param.BxJdAppendParam;
import cn.belrilia.modules.health.bx.param.BxYszybAppendParam;
import cn.belrilia.modules.health.bx.param.BxZybAppendParam;
import cn.belrilia.modules.health.bx.param.PostParam;
import cn.belrilia.services.bx.controller.BxJdController;
import cn.belrilia.services.bx.controller.BxYszybController;
import cn.belrilia.services.bx.controller.BxZybController;
import cn.belrilia.services.support.ResponseData2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.LongStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** POST /api/bxZyb|bxJd|bxYszyb/appendData: rows saved in chunks of 1000, the ids of a failed chunk returned */
class BxAppendTest extends BxJobsTestBase {

    /**
     * Assumed longer than the staff_name and occupational_name columns accept, so inserting a row
     * with it fails.
     */
    static final String TOO_LONG = "x".repeat(300);

    @Autowired
    BxZybController zybController;

    @Autowired
    BxJdController jdController;

    @Autowired
    BxYszybController yszybController;

    @BeforeEach
    void clear() {
        // LIKE compares the ids as text, so it matches every id whose digits start with 7714.
        for (String table : List.of("bx_zyb", "bx_jd", "bx_yszyb")) {
            jdbc.update("DELETE FROM " + table + " WHERE id LIKE '7714%'");
        }
    }

    @Test
    void zybRowsAreSaved() {
        PostParam post = new PostParam();
        post.setZybAppendParamList(List.of(zyb(77141001L, "矽肺"), zyb(77141002L, "噪声聋")));

        // On success the result is the message "操作成功", not a list.
        assertThat(zybController.appendData(post).getResult()).isEqualTo("操作成功");
        // Saved rows are expected with is_valid = 1.
        assertThat(jdbc.queryForList("SELECT occupational_name FROM bx_zyb WHERE id LIKE '7714%' AND is_valid = 1 ORDER BY id", String.class))
                .containsExactly("矽肺", "噪声聋");
    }

    @Test
    void yszybRowsAreSaved() {
        BxYszybAppendParam one = new BxYszybAppendParam();
        one.setId(77143001L);
        one.setCid(77140001L);
        BxYszybAppendParam two = new BxYszybAppendParam();
        two.setId(77143002L);
        two.setCid(77140003L);
        PostParam post = new PostParam();
        post.setYszybAppendParamList(List.of(one, two));

        assertThat(yszybController.appendData(post).getResult()).isEqualTo("操作成功");
        // The two rows carry different company ids, so the order by id shows each kept its own
        // cid.
        assertThat(jdbc.queryForList("SELECT cid FROM bx_yszyb WHERE id LIKE '7714%' ORDER BY id", Long.class))
                .containsExactly(77140001L, 77140003L);
    }

    /** 1001 rows are two chunks; only the chunk holding the bad row fails, with all its ids */
    @Test
    void aFailedChunkReturnsItsIdsAndTheOtherChunkIsSaved() {
        // Ids run from 77142000000 to 77142001000; the first 1000 fill one chunk, and the 1001st
        // is a chunk of its own.
        List<BxJdAppendParam> rows = new ArrayList<>();
        LongStream.range(0, 1001).forEach(i -> {
            BxJdAppendParam row = new BxJdAppendParam();
            row.setId(77142000000L + i);
            // Only the last row, index 1000, gets the over-long name, so only the second chunk
            // fails.
            row.setStaffName(i == 1000 ? TOO_LONG : "staff " + i);
            rows.add(row);
        });
        PostParam post = new PostParam();
        post.setJdAppendParamList(rows);

        ResponseData2 answer = jdController.appendData(post);

        // The result lists just the id of the one-row chunk that failed.
        assertThat(answer.getResult()).isEqualTo(List.of(77142001000L));
        // The 1000 rows of the first chunk stay saved despite the later failure.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_jd WHERE id LIKE '7714%'", Integer.class)).isEqualTo(1000);
    }

    /** the good row of a chunk is written before the bad one fails; the whole chunk is undone */
    @Test
    void aFailedJdChunkStoresNoneOfItsRows() {
        BxJdAppendParam ok = new BxJdAppendParam();
        ok.setId(77142000000L);
        // The good row comes first, so this test fails if the write is not undone when the second
        // row fails.
        ok.setStaffName("ok");
        BxJdAppendParam bad = new BxJdAppendParam();
        bad.setId(77142000001L);
        bad.setStaffName(TOO_LONG);
        PostParam post = new PostParam();
        post.setJdAppendParamList(List.of(ok, bad));

        // Both ids come back in the order sent, the good one included.
        assertThat(jdController.appendData(post).getResult()).isEqualTo(List.of(77142000000L, 77142000001L));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_jd WHERE id LIKE '7714%'", Integer.class)).isZero();
    }

    @Test
    void aFailedZybChunkStoresNoneOfItsRows() {
        PostParam post = new PostParam();
        // Same case for the zyb table: the good row first, then the over-long disease name.
        post.setZybAppendParamList(List.of(zyb(77141001L, "矽肺"), zyb(77141002L, TOO_LONG)));

        assertThat(zybController.appendData(post).getResult()).isEqualTo(List.of(77141001L, 77141002L));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM bx_zyb WHERE id LIKE '7714%'", Integer.class)).isZero();
    }

    @Test
    void anEmptyListIsRefused() {
        // A PostParam with no list set is refused with content "数据为空".
        assertThat(zybController.appendData(new PostParam()).getContent()).isEqualTo("数据为空");
    }

    private BxZybAppendParam zyb(Long id, String disease) {
        BxZybAppendParam row = new BxZybAppendParam();
        row.setId(id);
        // Every zyb test row gets the same credit code.
        row.setEmployersCreditCode("7714CODE1");
        row.setOccupationalName(disease);
        return row;
    }
}
