/*
 * Tests the YCQ hospital endpoints through the base class's call helper with a fresh token. A
 * diagnosis is stored per visit number jzlsh and read back after a second post. Health lookups
 * take a plain id card and must match rows whose idcard_code holds its encrypted form. The last
 * test calls verifyToken on the controller directly.
 */
package cn.belrilia.services.ycq;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.services.onlinemonitoring.VendorApiTestBase;
import cn.belrilia.services.ycq.controller.YcqDiagnosisController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The YCQ hospital interface: a visit's record replaced by jzlsh, and a person's health data looked up by the
 * encrypted id card as 003 stores it.
 */
class YcqHospitalTest extends VendorApiTestBase {

    /**
     * The controller is injected so that verifyToken can be called on mock requests without going
     * through HTTP.
     */
    @Autowired
    YcqDiagnosisController controller;

    @Test
    void aVisitsRecordIsReplacedByTheNextOneOfTheSameJzlsh() throws Exception {
        // Clears this visit's records from earlier runs.
        jdbc.update("DELETE FROM ycq_diagnosis WHERE jzlsh = '9139-JZ'");
        String token = token();
        // The first record has one lab result (ycqResultSysList) and one imaging result
        // (ycqResultYxyxList).
        String first = "{\"ycqDiagnosis\":{\"jzlsh\":\"9139-JZ\",\"xm\":\"甲\",\"mzzdjl\":\"初诊\"},"
                + "\"ycqResultSysList\":[{\"jzlsh\":\"9139-JZ\",\"sysJczbmc\":\"白细胞\"}],\"ycqResultYxyxList\":[{\"jzlsh\":\"9139-JZ\",\"yxyxJcxm\":\"胸片\"}]}";
        assertThat(call("/ycq/addYcqDiagnosis", token, null, first)).contains("\"SUCCESS\"");
        // The second record sends a new lab result and no imaging list.
        String second = "{\"ycqDiagnosis\":{\"jzlsh\":\"9139-JZ\",\"xm\":\"甲\",\"mzzdjl\":\"复诊\"},"
                + "\"ycqResultSysList\":[{\"jzlsh\":\"9139-JZ\",\"sysJczbmc\":\"听阈\"}]}";
        assertThat(call("/ycq/addYcqDiagnosis", token, null, second)).contains("\"SUCCESS\"");
        String answer = call("/ycq/getYcqDiagnosis", token, null, "{\"jzlsh\":\"9139-JZ\"}");
        // The answer holds the second diagnosis and its lab result but still the first imaging
        // result: a list that is sent replaces the stored one, and a list that is left out keeps
        // what was there.
        assertThat(answer).contains("\"mzzdjl\":\"复诊\"", "听阈", "胸片").doesNotContain("初诊", "白细胞");
        // Two posts for one jzlsh still leave exactly one valid row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM ycq_diagnosis WHERE jzlsh = '9139-JZ' AND is_valid = 1", Integer.class)).isEqualTo(1);
    }

    @Test
    void healthDataIsFoundByTheEncryptedIdCard() throws Exception {
        // The rows are stored with the encrypted number, while the requests below send the plain
        // one.
        String card = SpringEncryptUtils.encrypt("913900199001010011");
        jdbc.update("DELETE FROM wanda_health_card WHERE id IN (91390001, 91390002)");
        jdbc.update("DELETE FROM wanda.wanda_hc_diags WHERE id = 91390011");
        jdbc.update("DELETE FROM wanda_odi_base WHERE id = 91390021");
        // Card 1 has only a suspected disease (spt_id) and card 2 only a contraindication
        // (cdt_id), so each lookup below must pick its own kind.
        jdbc.update("INSERT INTO wanda_health_card (id, source_id, name, idcard_code, spt_id, cdt_id, check_time, is_valid) VALUES"
                + " (91390001, '9139-HC1', '甲', ?, '尘肺', NULL, '2025-01-01', 1), (91390002, '9139-HC2', '甲', ?, NULL, '高血压', '2024-01-01', 1)", card, card);
        // The diagnosis links to card 1 through card_id = source_id and lives in the wanda schema.
        jdbc.update("INSERT INTO wanda.wanda_hc_diags (id, card_id, conclusion, spt_id, is_valid) VALUES (91390011, '9139-HC1', '疑似职业病', '尘肺', 1)");
        jdbc.update("INSERT INTO wanda_odi_base (id, name, idcard_code, disease_code, is_valid) VALUES (91390021, '甲', ?, '矽肺', 1)", card);
        String token = token();
        String idcard = "{\"idcard\":\"913900199001010011\"}";
        assertThat(call("/ycq/getSuspectedDiseases", token, null, idcard)).contains("\"sptId\":\"尘肺\"").doesNotContain("高血压");
        assertThat(call("/ycq/getContraindications", token, null, idcard)).contains("\"cdtId\":\"高血压\"").doesNotContain("尘肺");
        assertThat(call("/ycq/getOccupationalDiseases", token, null, idcard)).contains("\"diseaseCode\":\"矽肺\"");
        String cards = call("/ycq/getHealthCard", token, null, idcard);
        assertThat(cards).contains("\"id\":\"91390001\"", "\"id\":\"91390002\"", "\"conclusion\":\"疑似职业病\"");
        // An unknown id card yields an empty result list, not an error.
        assertThat(call("/ycq/getHealthCard", token, null, "{\"idcard\":\"913900199001019999\"}")).contains("\"result\":[]");
    }

    @Test
    void verifyTokenAnswersFalseForABadToken() throws Exception {
        MockHttpServletRequest good = new MockHttpServletRequest();
        good.addHeader("token", token());
        MockHttpServletRequest bad = new MockHttpServletRequest();
        // A malformed token must answer false instead of throwing.
        bad.addHeader("token", "not-a-jwt");
        assertThat(controller.verifyToken(good)).isTrue();
        assertThat(controller.verifyToken(bad)).isFalse();
    }
}
