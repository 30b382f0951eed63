/*
 * Tests that declaration drafts are kept one per declaration and read in place of the declaration.
 * The draft is written through `wandaDeclareInfoDraft`, and the details are read back through
 * `getWandaDeclareDetailsInfo`, before and after drafting. The fake supplies only a
 * `register_type` parameter, whose value matches the label of dictionary code `T87E`.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.services.wanda.api.model.WandaDeclareVo;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaDeclareServiceImpl;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IWandaDeclareService.wandaDeclareInfoDraft keeps one draft per declaration (always valid); getWandaDeclareDetailsInfo
 * reads the draft first (register type by parameter id, masked card) and else the declaration itself (size code and
 * economic label translated to the platform's scale and register type).
 */
class DeclareDraftTest extends WandaPullTestBase {

    @Autowired
    WandaDeclareServiceImpl declareService;

    @BeforeEach
    void data() {
        // No areas are mapped; parameter 918702 shares its value with the `T87E` label.
        new PlatformFake(Map.of(), Map.of("register_type", List.of(CompanyImportTest.param(918702L, "测试草稿私营", 1)))).into(declareService);
        jdbc.update("DELETE FROM wanda_declare WHERE id IN (9187001, 9187002)");
        jdbc.update("DELETE FROM wanda_declare_conversion WHERE id IN (9187001, 9187002)");
        jdbc.update("INSERT INTO wanda_dict_type (id, name) VALUES (918705, '经济类型编码') ON DUPLICATE KEY UPDATE name = VALUES(name)");
        jdbc.update("INSERT INTO wanda_dict_value (id, type_id, value, value_label) VALUES (918705, 918705, 'T87E', '测试草稿私营')"
                + " ON DUPLICATE KEY UPDATE value_label = VALUES(value_label)");
        // 9187001 has size "003" and the known economic code `T87E`; 9187002 has size "009" and
        // the code "X", which has no dictionary row.
        jdbc.update("INSERT INTO wanda_declare (id, source_id, emp_name, credit_code, area_code, work_addr, enterprise_size, economic, is_valid) VALUES"
                + " (9187001, '9187001', '草稿甲公司', '91TEST8701', '9187', '9187', '003', 'T87E', 1),"
                + " (9187002, '9187002', '草稿乙公司', '91TEST8702', '9187', '9187', '009', 'X', 1)");
    }

    /**
     * The draft passes `isValid` as false, which lets the test show that the stored draft is valid
     * regardless.
     */
    CompanySuperviseModel draft(Long registerType, String street) {
        CompanySuperviseModel c = new CompanySuperviseModel();
        c.setDeclareId(9187001L);
        c.setName("草稿甲公司");
        c.setAreaId(918701000000L);
        c.setRegisterAddressRegionId(918701000000L);
        c.setRegisterType(registerType);
        c.setWorkAddress(street);
        c.setScale("3");
        c.setLegalCardType(1);
        c.setLegalCardId("330106199001011234");
        c.setIsValid(false);
        return c;
    }

    @Test
    void draftsAreReadBeforeTheirDeclarations() {
        WandaDeclareVo declared = declareService.getWandaDeclareDetailsInfo(9187001L);
        // Without a draft, size "003" is read as scale "2", and `T87E` is translated by label to
        // parameter id 918702.
        assertThat(declared.getScale()).isEqualTo("2");
        assertThat(declared.getEconomic()).isEqualTo("918702");
        WandaDeclareVo unknown = declareService.getWandaDeclareDetailsInfo(9187002L);
        // Size "009" gives scale "5"; the unknown economic code gives null.
        assertThat(unknown.getScale()).isEqualTo("5");
        assertThat(unknown.getEconomic()).isNull();

        declareService.wandaDeclareInfoDraft(draft(918702L, "一号"), 7L);
        // The second draft for the same declaration overwrites the first row: `create_by` stays 7
        // and `update_by` becomes 8.
        declareService.wandaDeclareInfoDraft(draft(918799L, "二号"), 8L);
        assertThat(jdbc.queryForMap("SELECT is_valid, create_by, update_by FROM wanda_declare_conversion WHERE id = 9187001"))
                .containsEntry("is_valid", true).containsEntry("create_by", 7L).containsEntry("update_by", 8L);
        WandaDeclareVo drafted = declareService.getWandaDeclareDetailsInfo(9187001L);
        assertThat(drafted.getWorkAddrDetail()).isEqualTo("二号");
        assertThat(drafted.getScale()).isEqualTo("3");
        // Register type 918799 has no matching parameter, so the draft's economic field reads
        // null.
        assertThat(drafted.getEconomic()).isNull();
        // The card number is shown with only its first three and last three characters.
        assertThat(drafted.getLegalCardId()).isEqualTo("330****234");
    }
}
