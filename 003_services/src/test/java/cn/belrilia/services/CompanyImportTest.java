/*
 * Tests the company-import paths of the declaration service against the database reached through
 * `jdbc`. Each test seeds declaration or reason rows, runs one task, controller or service method,
 * then checks two things: the database rows, and what the `PlatformFake` recorded as added,
 * updated, stored, created or given roles. The `@BeforeEach` method clears the key ranges the
 * tests use and reseeds area, parameter, dictionary and company rows, so no test depends on
 * another's leftovers. The fake is installed into the service so that area and parameter lookups
 * resolve to the ids seeded here.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaDeclareServiceImpl;
import cn.belrilia.services.wanda.pulldata.controller.WandaDeclareController;
import cn.belrilia.services.wanda.task.pullTask.WandaDeclareTask;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The company imports: WandaDeclareTask-importCompany2024 and -importCompanyWithReason create the companies they do
 * not find by credit code, update the undeclared ones and skip the declaring ones; GET /wanda/declare/importCompany
 * imports the listed old declarations; warehousingDeclare20240223 leaves the excluded credit codes out and binds a
 * wrong code's declarations to the company of the corrected code. Each created or updated company gets a manager.
 */
class CompanyImportTest extends WandaPullTestBase {

    @Autowired
    WandaDeclareTask declareTask;

    @Autowired
    WandaDeclareController declareController;

    /**
     * The same service bean the fake is installed into; some tests call its methods directly
     * instead of going through the task or controller.
     */
    @Autowired
    WandaDeclareServiceImpl declareService;

    /**
     * Created anew and installed into `declareService` before each test.
     */
    PlatformFake platform;

    @BeforeEach
    void data() {
        // Maps the area name to id 918401000000, and the `register_type` and `national_econ_type`
        // groups to the parameter rows also written to `sys_param` below.
        platform = new PlatformFake(Map.of("测试八四区", 918401000000L), Map.of(
                "register_type", List.of(param(918402L, "测试私营", 1)),
                "national_econ_type", List.of(param(918411L, "测试食品业", 2))));
        platform.into(declareService);
        // Every delete is limited to test-only source ids, company ids or codes, so rows outside
        // those ranges are left alone.
        jdbc.update("DELETE FROM wanda_declare WHERE source_id LIKE '9184%'");
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9184001 AND 9184099");
        jdbc.update("DELETE FROM wanda_company_import_reason WHERE unified_social_cc LIKE '91TEST84%'");
        jdbc.update("DELETE FROM wanda_declare_need_import WHERE unified_social_cc LIKE '91TEST84%'");
        jdbc.update("DELETE FROM company_report_info WHERE cid > 9185000 AND cid < 9186000");
        // `ON DUPLICATE KEY UPDATE` lets the seed run again on each test without key conflicts.
        jdbc.update("INSERT INTO sys_area (id, name, is_valid) VALUES (918401000000, '测试八四区', 1) ON DUPLICATE KEY UPDATE name = VALUES(name)");
        jdbc.update("INSERT INTO sys_param (id, group_code, param_value, level, is_valid) VALUES (918402, 'register_type', '测试私营', 1, 1),"
                + " (918411, 'national_econ_type', '测试食品业', 2, 1) ON DUPLICATE KEY UPDATE param_value = VALUES(param_value)");
        jdbc.update("INSERT INTO wanda_dict_type (id, name) VALUES (918405, '经济类型编码'), (918406, '行业类别编码')"
                + " ON DUPLICATE KEY UPDATE name = VALUES(name)");
        // The dictionary labels equal the `sys_param` values. So a declaration with economic
        // `T84E` and industry `T84I` resolves by label to register type 918402 and industry
        // 918411, which the first test asserts.
        jdbc.update("INSERT INTO wanda_dict_value (id, type_id, value, value_label) VALUES (918405, 918405, 'T84E', '测试私营'),"
                + " (918406, 918406, 'T84I', '测试食品业') ON DUPLICATE KEY UPDATE value_label = VALUES(value_label)");
        // Fixture companies: 9184002, 9184003 and 9184012 are undeclared (`is_dec` 0); 9184004 and
        // 9184013 are declaring; 9184031 carries the corrected code for the warehousing test.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_dec, is_valid) VALUES (9184002, '导入乙公司', '91TEST8402', 0, 1),"
                + " (9184003, '导入丙公司', '91TEST8403', 0, 1), (9184004, '导入丁公司', '91TEST8404', 1, 1),"
                + " (9184012, '举报乙公司', '91TEST8412', 0, 1), (9184013, '举报丙公司', '91TEST8413', 1, 1),"
                + " (9184031, '正码公司', '91330200053824361M', 1, 1)");
    }

    /**
     * Static so that `DeclareDraftTest` can build its parameter list with it; only id, value and
     * level are set.
     */
    static SysParamModel param(Long id, String value, int level) {
        SysParamModel p = new SysParamModel();
        p.setId(id);
        p.setParamValue(value);
        p.setLevel(level);
        return p;
    }

    /**
     * The id is the numeric source id, and the staff count is the source id from index 5 on. For
     * example, "9184025" gives "25", which lets a test tell which declaration a company's staff
     * count came from.
     */
    void declaration(String sourceId, String year, String code, String name, String areaCode, String industry) {
        jdbc.update("INSERT INTO wanda_declare (id, source_id, declare_time, declare_year, declare_type, emp_name, credit_code, area_code,"
                + " enterprise_size, industry_code, economic, staff_num, victims_num, health_manager, is_valid, load_time)"
                + " VALUES (?, ?, NOW(), ?, '0', ?, ?, ?, '小型', ?, 'T84E', ?, '0', '管理员', 1, NOW())",
                Long.valueOf(sourceId), sourceId, year, name, code, areaCode, industry, sourceId.substring(5));
    }

    Map<String, Object> status(String sourceId) {
        // `IFNULL` turns a never-imported row's null flag into 0, so the assertions can compare
        // against 0 rather than null.
        return jdbc.queryForMap("SELECT cid, IFNULL(is_import, 0) AS imported, credit_code FROM wanda_declare WHERE source_id = ?", sourceId);
    }

    CompanySuperviseModel added(String code) {
        // Returns null when the fake added no company with that code, which the `isNull` checks
        // rely on.
        return platform.added.stream().filter(c -> code.equals(c.getUnifiedSocialCc())).findFirst().orElse(null);
    }

    /**
     * Passes only if the company has exactly one manager user and the fake recorded role 1 for
     * that user.
     */
    void hasManager(Long cid) {
        assertThat(platform.getUserManager(cid)).hasSize(1);
        assertThat(platform.roles).anyMatch(r -> r.getSysUserId().equals(platform.getUserManager(cid).get(0).getId()) && r.getSecRoleId() == 1L);
    }

    @Test
    void importCompany2024CreatesOrUpdatesTheCompaniesMatchedByCodeAndName() {
        // 8401 has no company, so it should be created.
        declaration("9184001", "2024", "91TEST8401", "导入甲公司", "918401", "T84I");
        // 8402 matches an undeclared company by code and name, so it should be updated.
        declaration("9184002", "2024", "91TEST8402", "导入乙公司", "918401", "T84I");
        // Same code as 9184003 but a different name, so it should be skipped.
        declaration("9184003", "2024", "91TEST8403", "丙公司别名", "918401", "T84I");
        // 8404 belongs to a declaring company, so it should be skipped.
        declaration("9184004", "2024", "91TEST8404", "导入丁公司", "918401", "T84I");
        // A 2023 declaration, left out by the 2024 import.
        declaration("9184005", "2023", "91TEST8405", "导入戊公司", "918401", "T84I");

        declareTask.importCompany2024();

        CompanySuperviseModel created = added("91TEST8401");
        assertThat(created.getAreaId()).isEqualTo(918401000000L);
        assertThat(created.getIndustryCategory()).isEqualTo(918411L);
        assertThat(created.getRegisterType()).isEqualTo(918402L);
        assertThat(status("9184001")).containsEntry("cid", created.getId()).containsEntry("imported", 1);
        hasManager(created.getId());
        // Filtering to the fixture id range keeps companies outside this test from affecting the
        // exact match.
        assertThat(platform.updated).filteredOn(c -> c.getId() > 9184000L && c.getId() < 9184100L)
                .extracting(CompanySuperviseModel::getId).containsExactly(9184002L);
        // The updated company must now be flagged as declaring.
        assertThat(platform.updated).filteredOn(c -> c.getId() == 9184002L).allMatch(CompanySuperviseModel::getIsDec);
        assertThat(status("9184002")).containsEntry("cid", 9184002L).containsEntry("imported", 1);
        hasManager(9184002L);
        for (String skipped : List.of("9184003", "9184004", "9184005")) {
            assertThat(status(skipped)).containsEntry("cid", null).containsEntry("imported", 0);
        }
        assertThat(added("91TEST8403")).isNull();
        assertThat(added("91TEST8405")).isNull();
    }

    @Test
    void importCompanyWithReasonStoresTheReportedCompaniesOnce() {
        // Four rows: 8411 appears twice with the same data, 8412 matches an undeclared company,
        // and 8413 matches a declaring company marked closed.
        jdbc.update("INSERT INTO wanda_company_import_reason (name, unified_social_cc, area_name, register_area_name, register_type_name,"
                + " industry_category_name, business_state_name, scale_name, legal_id_card, legal_id_card_type, manage_major_staff_count) VALUES"
                + " ('举报甲公司', '91TEST8411', '测试八四区', '测试八四区', '测试私营', '测试食品业', '正常营业', '小型企业', 'P8411', '护照', 3),"
                + " ('举报乙公司', '91TEST8412', '测试八四区', '测试八四区', '测试私营', '测试食品业', '正常营业', '小型企业', NULL, NULL, 1),"
                + " ('举报丙公司', '91TEST8413', '测试八四区', '测试八四区', '测试私营', '测试食品业', '关闭', '小型企业', NULL, NULL, 1),"
                + " ('举报甲公司', '91TEST8411', '测试八四区', '测试八四区', '测试私营', '测试食品业', '正常营业', '小型企业', 'P8411', '护照', 3)");

        declareTask.importCompanyWithReason();

        // The duplicate reason rows must yield a single created company.
        assertThat(platform.added).filteredOn(c -> "91TEST8411".equals(c.getUnifiedSocialCc())).hasSize(1);

        CompanySuperviseModel created = added("91TEST8411");
        assertThat(created.getAreaId()).isEqualTo(918401000000L);
        assertThat(created.getRegisterType()).isEqualTo(918402L);
        assertThat(created.getIndustryCategory()).isEqualTo(918411L);
        // The state name "正常营业" is expected to become business state 1.
        assertThat(created.getBusinessState()).isEqualTo((byte) 1);
        // The card type name "护照" is expected to be stored as legal card type 2 in the report
        // info.
        assertThat(jdbc.queryForMap("SELECT legal_card_type, legal_card_id FROM company_report_info WHERE cid = ?", created.getId()))
                .containsEntry("legal_card_type", 2).containsEntry("legal_card_id", "P8411");
        assertThat(platform.updated).filteredOn(c -> c.getId() > 9184000L && c.getId() < 9184100L)
                .extracting(CompanySuperviseModel::getId).containsExactly(9184012L);
        // The created and updated companies reach storage; the declaring 9184013 does not.
        assertThat(platform.storage).extracting(c -> c.getCid()).contains(created.getId(), 9184012L).doesNotContain(9184013L);
        hasManager(created.getId());
        hasManager(9184012L);
        // Both 8411 rows are marked imported, while the row for the declaring company is not.
        assertThat(jdbc.queryForList("SELECT unified_social_cc FROM wanda_company_import_reason WHERE is_import = 1"
                + " AND unified_social_cc LIKE '91TEST84%' ORDER BY unified_social_cc", String.class))
                .containsExactly("91TEST8411", "91TEST8411", "91TEST8412");

        // Clearing the fake and running again shows that rows already marked imported create
        // nothing new.
        platform.added.clear();
        declareTask.importCompanyWithReason();
        assertThat(added("91TEST8411")).isNull();
    }

    @Test
    void importCompanyWithReasonImportsACompanyWithoutABusinessState() {
        // A null business state name must not stop the import.
        jdbc.update("INSERT INTO wanda_company_import_reason (name, unified_social_cc, area_name, register_area_name, register_type_name,"
                + " industry_category_name, business_state_name, scale_name, legal_id_card, legal_id_card_type, manage_major_staff_count) VALUES"
                + " ('举报丁公司', '91TEST8414', '测试八四区', '测试八四区', '测试私营', '测试食品业', NULL, '小型企业', NULL, NULL, 2)");

        declareTask.importCompanyWithReason();

        CompanySuperviseModel created = added("91TEST8414");
        assertThat(created).isNotNull();
        assertThat(created.getBusinessState()).isNull();
        hasManager(created.getId());
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM wanda_company_import_reason WHERE is_import = 1 AND unified_social_cc = '91TEST8414'",
                Integer.class)).isEqualTo(1);
    }

    @Test
    void importCompanyImportsTheListedOldDeclarationsWithValidCodes() {
        // The import list carries old names, which the created company is expected to take over.
        jdbc.update("INSERT INTO wanda_declare_need_import (unified_social_cc, company_name) VALUES ('91TEST8421', '旧名甲公司'), ('91TEST8422', '旧名乙公司')");
        // Here the industry is given as the parameter id itself rather than a dictionary code.
        declaration("9184021", "2022", "91TEST8421", "甲公司", "918401", "918411");
        // Backdating makes 9184025 the newer declaration for the same code.
        jdbc.update("UPDATE wanda_declare SET declare_time = '2022-01-01' WHERE source_id = '9184021'");
        declaration("9184025", "2023", "91TEST8421", "甲公司", "918401", "918411");
        // The area code "91840x" is not numeric, so this listed code is expected not to be
        // imported.
        declaration("9184022", "2022", "91TEST8422", "乙公司", "91840x", "918411");

        // Called with a null argument; the controller reports success as a fixed string.
        assertThat(declareController.importCompany(null)).isEqualTo("导入成功");

        CompanySuperviseModel created = added("91TEST8421");
        assertThat(created.getName()).isEqualTo("旧名甲公司");
        assertThat(created.getAreaId()).isEqualTo(918401000000L);
        // 25 comes from the newer declaration 9184025; the backdated 9184021 would have given 21.
        assertThat(created.getStaffCount()).isEqualTo(25);
        assertThat(status("9184021")).containsEntry("cid", created.getId());
        assertThat(status("9184025")).containsEntry("cid", created.getId());
        hasManager(created.getId());
        // The import list row is linked back to the created company.
        assertThat(jdbc.queryForObject("SELECT cid FROM wanda_declare_need_import WHERE unified_social_cc = '91TEST8421'", Long.class))
                .isEqualTo(created.getId());
        assertThat(added("91TEST8422")).isNull();
        assertThat(status("9184022")).containsEntry("cid", null);
    }

    @Test
    void warehousingLeavesExcludedCodesOutAndBindsCorrectedCodes() {
        // The declaration's code ending in N is expected to bind to the company whose code ends in
        // M, and its `credit_code` is rewritten to that code.
        declaration("9184031", "2024", "91330200053824361N", "错码公司", "918401", "T84I");
        // This code is expected to be excluded, so its declaration stays unbound.
        declaration("9184032", "2024", "91330185MA2J163E37", "排除公司", "918401", "T84I");

        declareService.warehousingDeclare20240223("91330200053824361N");
        declareService.warehousingDeclare20240223("91330185MA2J163E37");

        assertThat(status("9184031")).containsEntry("cid", 9184031L).containsEntry("credit_code", "91330200053824361M");
        hasManager(9184031L);
        assertThat(status("9184032")).containsEntry("cid", null);
        // Neither call creates a company: one binds to an existing company and the other is
        // skipped.
        assertThat(platform.added).isEmpty();
    }

    @Test
    void declareInfoGenerateStoresACheckedCompanyWithItsAccountAndDeclarations() {
        // The declaration's code is upper case while the submitted company's code is lower case;
        // the stored company is found under the upper-case code, and the declaration gets linked
        // to it.
        declaration("9184041", "2024", "91TEST8441XXXXXXXX", "手工公司", "918401", "T84I");
        CompanySuperviseModel company = new CompanySuperviseModel();
        company.setName("手工申报公司");
        company.setUnifiedSocialCc("91test8441xxxxxxxx");
        // The area is at street level (918401001000) while the register region is still the
        // district (918401000000), so the first call is rejected.
        company.setAreaId(918401001000L);
        company.setRegisterAddressRegionId(918401000000L);
        company.setWorkAddress("一号");
        company.setRegisterAddress("一号");
        company.setScale("3");
        company.setRegisterType(918402L);
        company.setManageOrg("1");
        company.setIndustryCategory(918411L);
        company.setLegalCardType(2);
        company.setLegalCardId("P8441");

        assertThatThrownBy(() -> declareService.wandaDeclareInfoGenerate(company, 7L, "审核员", "127.0.0.1")).hasMessage("注册地址需精确到街道");
        // A rejected submission must leave no company behind.
        assertThat(platform.added).isEmpty();

        company.setRegisterAddressRegionId(918401001000L);
        declareService.wandaDeclareInfoGenerate(company, 7L, "审核员", "127.0.0.1");

        CompanySuperviseModel stored = added("91TEST8441XXXXXXXX");
        // Companies stored through this path are expected to get insert type 3.
        assertThat(stored.getInsertCompanyType()).isEqualTo((byte) 3);
        assertThat(platform.reportInfos).extracting(r -> r.getCid() + "/" + r.getLegalCardId()).containsExactly(stored.getId() + "/P8441");
        // The created account uses the company name as its username.
        assertThat(platform.created).extracting(u -> u.getCid() + "/" + u.getUsername()).containsExactly(stored.getId() + "/手工申报公司");
        assertThat(platform.storage).extracting(c -> c.getCid()).contains(stored.getId());
        assertThat(status("9184041")).containsEntry("cid", stored.getId());
    }

    @Test
    void declareStatisticsCountTheCompaniesOfAnAreaNeedingAClassification() {
        // Builds a city, 918400000000, with two districts under it; 918401000000 is re-parented
        // below as well.
        jdbc.update("INSERT INTO sys_area (id, name, parent_id, level, is_valid) VALUES (918402000000, '测试八四乙区', 918400000000, 3, 1),"
                + " (918400000000, '测试八四市', NULL, 2, 1) ON DUPLICATE KEY UPDATE parent_id = VALUES(parent_id)");
        jdbc.update("UPDATE sys_area SET parent_id = 918400000000 WHERE id = 918401000000");
        // 9184051 was graded four years ago, 9184052 never, and 9184053 just now. 9184054 has no
        // grade date but is not declaring.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_dec, is_valid, area_id, grade_create_date) VALUES"
                + " (9184051, '统计甲', '91TEST8451', 1, 1, 918401001000, DATE_SUB(NOW(), INTERVAL 4 YEAR)),"
                + " (9184052, '统计乙', '91TEST8452', 1, 1, 918401000000, NULL),"
                + " (9184053, '统计丙', '91TEST8453', 1, 1, 918402000000, NOW()),"
                + " (9184054, '统计丁', '91TEST8454', 0, 1, 918402000000, NULL)");
        SearchParam param = new SearchParam();
        param.setAreaId(918400000000L);
        param.setLevel((byte) 2);
        param.setPageNum(1);
        param.setPageSize(10);

        // The head totals for the city count one company graded more than three years ago
        // (9184051) and one never graded (9184052).
        assertThat(declareService.statisticsDeclareAreaHeadData(param)).extracting("more3NUm", "nullNum").containsExactly(1, 1);
        // 918401 holds 051, filed under its street area, and 052, so it shows 1/1. 918402 holds
        // the recent 053 and the undeclared 054, so it shows 0/0.
        assertThat(declareService.statisticsDeclareAreaListPage(param).getList())
                .extracting(d -> d.getAreaId() + ":" + d.getMore3NUm() + "/" + d.getNullNum())
                .containsExactly("918401000000:1/1", "918402000000:0/0");
        // With level 4, the same area yields no rows.
        param.setLevel((byte) 4);
        assertThat(declareService.statisticsDeclareAreaListPage(param).getList()).isNullOrEmpty();
    }
}
