/*
 * Checks the card, abnormal-card, item and dictionary services against the database through the
 * base class's jdbc helper. Each test first deletes and reinserts its own rows by fixed id ranges,
 * so a rerun starts from the same state. cardsAndCompanies seeds the shared companies, cards and
 * check rows. Id cards are stored encrypted through idcard, while look-ups and reset logs use the
 * plain number.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.health.param.WandaErrorSearchParam;
import cn.belrilia.modules.health.param.WandaSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormal;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormalByWeek;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaDictionaryServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaHcAbnormalImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaHcItemsServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaHealthCardServiceImpl;

import com.github.pagehelper.PageInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

/**
 * The reads the platform makes over Dubbo of the health cards (pages with the reason a card matches no company,
 * counts, look-ups by company and id card, the reset of repeated cards), of the abnormal cards and their exports, of
 * the card items' check groups and of the dictionaries. Test rows use ids starting with 9471 and codes T47.
 */
class CardReadsTest extends WandaPullTestBase {

    /**
     * Formats week bounds to the minute for the week assertions.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Autowired
    WandaHealthCardServiceImpl cards;

    @Autowired
    WandaHcAbnormalImpl abnormal;

    @Autowired
    WandaHcItemsServiceImpl items;

    @Autowired
    WandaDictionaryServiceImpl dictionaries;

    /**
     * Seeds three companies, two sharing code T47CODE1, and five cards. HC1 and HC4 are a repeated
     * pair for person 1, HC2's employer name differs from its company's, HC3's code matches no
     * company and HC5 is invalid. Check rows link HC1, HC2 and HC4 to companies.
     */
    void cardsAndCompanies() {
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9471001 AND 9471009");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9471001, '甲四七公司', 'T47CODE1', 1),"
                + " (9471002, '乙四七公司', 'T47CODE2', 1), (9471003, '甲四七公司旧名', 'T47CODE1', 1)");
        jdbc.update("DELETE FROM wanda_health_card WHERE id BETWEEN 9471101 AND 9471109");
        // HC3 and HC5 belong to person 2, like HC2.
        jdbc.update("INSERT INTO wanda_health_card (id, source_id, name, idcard_code, credit_code, credit_code_employer,"
                + " employer_name_employer, org_name, body_check_type, job_code, is_valid, is_converted, is_repeated, load_time) VALUES"
                + " (9471101, 'T47HC1', '张四七', ?, 'T47CODE1', 'T47CODE1', '甲四七公司', '四七体检', '2', 'T47-01', 1, 1, 1, '2024-03-01'),"
                + " (9471102, 'T47HC2', '李四七', ?, 'T47CODE2', 'T47CODE2', '乙四七公司改名', '四七体检', '1', '99-9999', 1, 1, 0, '2024-03-02'),"
                + " (9471103, 'T47HC3', '王四七', ?, 'T47CODE9', 'T47CODE9', '丙四七公司', '四七体检', '3', 'T47-02', 1, 1, 0, '2024-03-03'),"
                + " (9471104, 'T47HC4', '张四七', ?, 'T47CODE1', 'T47CODE1', '甲四七公司', '四七体检', '2', 'T47-01', 1, 1, 1, '2024-03-04'),"
                + " (9471105, 'T47HC5', '赵四七', ?, 'T47CODE1', 'T47CODE1', '甲四七公司', '四七体检', '2', 'T47-01', 0, 1, 0, '2024-03-05')",
                idcard(1), idcard(2), idcard(2), idcard(1), idcard(2));
        jdbc.update("DELETE FROM phc_physical_check_v3221 WHERE id BETWEEN 9471201 AND 9471209");
        jdbc.update("INSERT INTO phc_physical_check_v3221 (id, cid, source_id, is_valid) VALUES (9471201, 9471001, 'T47HC1', 1),"
                + " (9471202, 9471002, 'T47HC2', 1), (9471204, 9471001, 'T47HC4', 1)");
    }

    @Test
    void cardsArePagedWithTheReasonTheirEmployerMatchesNoCompanyAndFoundByCompanyAndIdCard() {
        cardsAndCompanies();
        WandaSearchParam search = new WandaSearchParam();
        search.setKeywords("T47CODE");
        search.setPageNum(1);
        search.setPageSize(10);

        List<WandaHealthCard> page = cards.listPage(search).getList();

        // Highest id and latest load time first; HC5 is absent because is_valid is 0.
        assertThat(page).extracting(WandaHealthCard::getSourceId).containsExactly("T47HC4", "T47HC3", "T47HC2", "T47HC1");
        // The reference text comes from the company found by credit code: HC3 has none and reads
        // is_converted 0 although stored as 1, and HC2's employer name differs from its company's,
        // so it gets the mismatch text.
        assertThat(page).extracting(c -> c.getSourceId() + ":" + c.getIsConverted() + ":" + c.getSysReference()).containsExactly(
                "T47HC4:1:企业名：甲四七公司信用代码：T47CODE1",
                "T47HC3:0:企业名：丙四七公司信用代码：T47CODE9",
                "T47HC2:1:该信用代码与该信用代码在浙里卫企中对应的企业名称不一致",
                "T47HC1:1:企业名：甲四七公司信用代码：T47CODE1");
        // The second row is HC3, with the missing-company reason; the third is HC2, carrying its
        // company's registered name.
        assertThat(page.get(1).getReason()).isEqualTo("企业在系统中不存在");
        assertThat(page.get(2).getSysReferenceCompanyName()).isEqualTo("乙四七公司");
        // Two valid cards have this name, HC4 and HC1, so page 2 of size 1 holds HC1.
        search.setName("张四七");
        search.setPageNum(2);
        search.setPageSize(1);
        assertThat(cards.listPage(search).getList()).extracting(WandaHealthCard::getSourceId).containsExactly("T47HC1");

        WandaSearchParam count = new WandaSearchParam();
        count.setKeywords("T47CODE");
        // The space after the comma is tolerated; types 2 and 3 match HC1, HC3 and HC4 but not
        // HC2, which is type 1.
        count.setBodyCheckTypes("2, 3");
        assertThat(cards.listCount(count)).isEqualTo(3);
        search = new WandaSearchParam();
        search.setKeywords("T47CODE");
        search.setBodyCheckTypes("2, 3");
        search.setPageNum(1);
        search.setPageSize(10);
        assertThat(cards.listPage(search).getList()).extracting(WandaHealthCard::getSourceId).containsExactly("T47HC4", "T47HC3", "T47HC1");

        // The id card is given in plain form, the number idcard(2) encrypts; HC3 has code T47CODE9
        // and HC5 is invalid, which leaves HC2.
        assertThat(cards.getByCreditCodeIdCard(Set.of("T47CODE1", "T47CODE2"), Set.of("947100199001010002")))
                .extracting(WandaHealthCard::getSourceId).containsExactly("T47HC2");
        assertThat(cards.getByCreditCodeIdCard(Set.of(), Set.of("947100199001010002"))).isEmpty();
    }

    @Test
    void repeatedConvertedCardsOfTheCompaniesLoseTheirExaminationsStaffAndItems() {
        cardsAndCompanies();
        jdbc.update("DELETE FROM phc_physical_staff_check_info_v3221 WHERE id BETWEEN 9471301 AND 9471309");
        jdbc.update("INSERT INTO phc_physical_staff_check_info_v3221 (id, check_id, cid, card_id, idcard_code, credit_code_employer, create_date)"
                + " VALUES (9471301, 9471201, 9471001, 'T47HC1', '947100199001010001', 'T47CODE1', '2024-03-05 09:00:00'),"
                + " (9471302, 9471202, 9471002, 'T47HC2', '947100199001010002', 'T47CODE2', '2024-03-05 09:00:00'),"
                + " (9471304, 9471204, 9471001, 'T47HC4', '947100199001010001', 'T47CODE1', '2024-03-05 09:01:00')");
        jdbc.update("DELETE FROM staff_info WHERE id BETWEEN 9471401 AND 9471409");
        jdbc.update("INSERT INTO staff_info (id, cid, idcard) VALUES (9471401, 9471001, ?), (9471402, 9471002, ?)", idcard(1), idcard(2));
        jdbc.update("DELETE FROM staff_basic_info WHERE id BETWEEN 9471401 AND 9471409");
        jdbc.update("INSERT INTO staff_basic_info (id, cid, real_name) VALUES (9471401, 9471001, '张四七'), (9471402, 9471002, '李四七')");
        jdbc.update("DELETE FROM reform_item_basic WHERE id BETWEEN 9471501 AND 9471509");
        jdbc.update("INSERT INTO reform_item_basic (id, cid, reform_item_source_mult) VALUES (9471501, 9471001, 'T47HC1'), (9471502, 9471002, 'T47HC2')");
        jdbc.update("DELETE FROM reform_item_source WHERE id BETWEEN 9471501 AND 9471509");
        jdbc.update("INSERT INTO reform_item_source (id, cid, reform_item_source_mult) VALUES (9471501, 9471001, 'T47HC1'), (9471502, 9471002, 'T47HC2')");
        // Log rows take the staff check row's id, so they are cleared by card id.
        jdbc.update("DELETE FROM wanda_health_card_reset_log WHERE card_id LIKE 'T47%'");

        // A code without repeated cards resets nothing; of the two codes only T47CODE1 has
        // repeated cards, HC1 and HC4, so only it is returned.
        assertThat(cards.resetRepeatedData(List.of("T47CODE8"))).isEmpty();
        assertThat(cards.resetRepeatedData(List.of("T47CODE1", "T47CODE2"))).containsExactly("T47CODE1");

        // Only HC1 and HC4 go back to is_converted 0.
        assertThat(jdbc.queryForList("SELECT CONCAT(source_id, ':', is_converted) FROM wanda_health_card WHERE id BETWEEN 9471101 AND 9471104"
                + " ORDER BY id", String.class)).containsExactly("T47HC1:0", "T47HC2:1", "T47HC3:1", "T47HC4:0");
        // One log row per staff check row of a reset card, keyed by that row's id and carrying the
        // plain id card.
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', card_id, ':', idcard_code) FROM wanda_health_card_reset_log"
                + " WHERE card_id LIKE 'T47%' ORDER BY id", String.class))
                .containsExactly("9471301:T47HC1:947100199001010001", "9471304:T47HC4:947100199001010001");
        // The rows of company 9471001 leave all six tables; those of 9471002 stay.
        assertThat(ids("phc_physical_check_v3221")).containsExactly(9471202L);
        assertThat(ids("phc_physical_staff_check_info_v3221")).containsExactly(9471302L);
        assertThat(ids("staff_info")).containsExactly(9471402L);
        assertThat(ids("staff_basic_info")).containsExactly(9471402L);
        assertThat(ids("reform_item_basic")).containsExactly(9471502L);
        assertThat(ids("reform_item_source")).containsExactly(9471502L);
    }

    @Test
    void abnormalCardsArePagedAndGroupedByTheWeekTheyWereFoundWithTheirExports() {
        jdbc.update("DELETE FROM wanda_hc_abnormal WHERE id BETWEEN 9471601 AND 9471609");
        jdbc.update("INSERT INTO wanda_hc_abnormal (id, credit_code_employer, employer_name_employer, load_time, abnormal_cause, create_date, is_valid)"
                + " VALUES (9471601, 'T47CODE2', '乙四七公司改名', '2003-03-02', 1, '2003-03-04 08:00:00', 1),"
                + " (9471602, 'T47CODE7', '甲四七公司', '2003-03-06', 2, '2003-03-06 08:00:00', 1),"
                + " (9471603, 'T47CODE8', '丁四七公司', '2003-03-12', 2, '2003-03-12 08:00:00', 1),"
                + " (9471604, 'T47CODE9', '戊四七公司', '2003-03-13', 2, '2003-03-13 08:00:00', 0)");
        // Export logs of 2003 weeks and of the test user are cleared so the export counts start at
        // zero.
        jdbc.update("DELETE FROM wanda_hc_abnormal_export_log WHERE batch_week BETWEEN 200301 AND 200353 OR user_id = 9471");
        WandaErrorSearchParam search = new WandaErrorSearchParam();
        search.setPage(1);
        search.setRows(1000);

        PageInfo<WandaHcAbnormal> page = abnormal.failListData(search);
        // The filter keeps ids 9471600 to 9471699: newest first, with the invalid 9471604 left
        // out.
        assertThat(page.getList()).extracting(WandaHcAbnormal::getId).filteredOn(id -> id / 100 == 94716)
                .containsExactly(9471603L, 9471602L, 9471601L);
        assertThat(page.getList()).filteredOn(a -> a.getId() == 9471601L).extracting(WandaHcAbnormal::getAbnormalCauseStr)
                .containsExactly("名称不一致");

        // Fifty years ahead keeps these logs the latest in the table, and withNano(0) drops
        // sub-second digits the stored time may not keep.
        LocalDateTime exported = LocalDateTime.now().plusYears(50).withNano(0);
        abnormal.addExportLog(9471L, Timestamp.valueOf(exported.minusDays(1)), 200310);
        abnormal.addExportLog(9471L, Timestamp.valueOf(exported), 200310);
        // The result is the latest of the three times, not the one added last.
        abnormal.addExportLog(9471L, Timestamp.valueOf(exported.minusDays(2)), null);
        assertThat(abnormal.getLastExportTime()).isEqualTo(Date.from(exported.atZone(ZoneId.systemDefault()).toInstant()));

        search.setRows(10000);
        List<WandaHcAbnormalByWeek> weeks = abnormal.failListDataByWeek(search).getList();
        // Worked example: 9471601 and 9471602, created 03-04 and 03-06, form week 200310 with
        // those bounds and two exports from the logs above; 9471603 alone forms 200311 with none;
        // 9471604 is invalid and adds nothing. Latest week first.
        assertThat(weeks).filteredOn(w -> w.getBatchWeek() / 100 == 2003)
                .extracting(w -> w.getBatchWeek() + " " + TIME.format(w.getFirstCreateTime()) + " " + TIME.format(w.getLastCreateTime())
                        + " " + w.getExportCount())
                .containsExactly("200311 2003-03-12 08:00 2003-03-12 08:00 0", "200310 2003-03-04 08:00 2003-03-06 08:00 2");
        // The future-dated logs go again so they don't stay the latest export for later runs.
        jdbc.update("DELETE FROM wanda_hc_abnormal_export_log WHERE user_id = 9471");
    }

    @Test
    void aCardsItemsGiveTheNamesOfTheirCheckGroups() {
        jdbc.update("DELETE FROM wanda.wanda_hc_items WHERE id BETWEEN 9471701 AND 9471709");
        jdbc.update("INSERT INTO wanda.wanda_hc_items (id, source_id, card_id, item_group_name, is_valid) VALUES"
                + " (9471701, 'T47IT1', 'T47HC1', '血常规', 1), (9471702, 'T47IT2', 'T47HC1', '肺功能', 1),"
                + " (9471703, 'T47IT3', 'T47HC1', '血常规', 1), (9471704, 'T47IT4', 'T47HC2', '纯音听阈测试', 1),"
                + " (9471705, 'T47IT5', 'T47HC3', '心电图', 0)");

        // HC1's repeated group name comes back once, in the order asserted.
        assertThat(items.getItemGroupNameByCardId("T47HC1")).containsExactly("肺功能", "血常规");
        // Names from several cards are merged and deduplicated; HC3's only item is invalid, so its
        // name is absent.
        assertThat(items.getItemGroupNameByCardIds(Set.of("T47HC1", "T47HC2", "T47HC3")))
                .containsExactlyInAnyOrder("肺功能", "血常规", "纯音听阈测试");
        assertThat(items.getItemGroupNameByCardIds(Set.of())).isEmpty();
    }

    @Test
    void aDictionaryAddedAfterTheStartIsReadAsItsValuesLabels() {
        jdbc.update("DELETE FROM wanda_dict_value WHERE id BETWEEN 9471801 AND 9471809");
        // REPLACE keeps the types stable across runs, including type 9, from which getWorkName
        // takes job names.
        jdbc.update("REPLACE INTO wanda_dict_type (id, name) VALUES (9471801, 'T47检查类型'), (9, '工种编码')");
        jdbc.update("INSERT INTO wanda_dict_value (id, type_id, name, value, value_label) VALUES"
                + " (9471801, 9471801, 'T47检查类型', '1', '职业健康检查'), (9471802, 9471801, 'T47检查类型', '2', '放射检查'),"
                + " (9471803, 9471801, 'T47检查类型', '2', '放射检查重复'), (9471804, 9, '工种编码', 'T47-01', '电焊工')");

        // Each value maps to its label; the duplicate value 2 keeps the label of row 9471802, by
        // id and by name alike.
        assertThat(dictionaries.getDictValueByCodeCache(9471801L)).isEqualTo(Map.of("1", "职业健康检查", "2", "放射检查"));
        assertThat(dictionaries.getDictValueByNameCache("T47检查类型")).isEqualTo(Map.of("1", "职业健康检查", "2", "放射检查"));
        // An unknown dictionary name gives null, not an empty map.
        assertThat(dictionaries.getDictValueByNameCache("T47无此字典")).isNull();

        cardsAndCompanies();
        ((WandaDictionaryServiceImpl) AopTestUtils.getUltimateTargetObject(dictionaries)).dictCodeCache.invalidate(9L); // as if the job dictionary were added after the start
        // HC1 and HC4 have job code T47-01 and get its label; HC2's code 99-9999 has no entry, so
        // its name is null.
        assertThat(cards.getWorkName(List.of("T47CODE1", "T47CODE2"), List.of(idcard(1), idcard(2))))
                .extracting(c -> c.getJobCode() + ":" + c.getOtherJobName())
                .containsExactlyInAnyOrder("T47-01:电焊工", "T47-01:电焊工", "99-9999:null");
    }

    /** a test person's id card as stored (encrypted) */
    private static String idcard(int person) {
        // Person 1 gives the plain number 947100199001010001.
        return SpringEncryptUtils.encrypt("94710019900101000" + person);
    }

    private List<Long> ids(String table) {
        // The range covers the check, staff check, staff and reform rows of the reset test.
        return jdbc.queryForList("SELECT id FROM " + table + " WHERE id BETWEEN 9471200 AND 9471599 ORDER BY id", Long.class);
    }
}
