/*
 * Runs wandaDeclareInfoGenerate on the real service bean with its collaborators swapped out.
 * PlatformFake takes the platform references. The HSE, migration, refresh, risk-report and
 * functional-organisation services are replaced by inner classes or lambdas that append to calls,
 * so the test can check which of them ran and in what order. Each setup deletes and reseeds two
 * company rows and one declaration. The test then expects a rejection for company 9188002 and a
 * takeover of 9188001, checked through the database rows and the records the fakes keep.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.health.companyChange.v3.entity.CompanyChangeInfoDetailV3;
import cn.belrilia.modules.health.companyChange.v3.provider.ICompanyChangeV3ProviderService;
import cn.belrilia.modules.health.compliance.service.IBusinessDataUpdateRefreshService;
import cn.belrilia.modules.health.service.base.company.ICompanyFunctionalOrganizationService;
import cn.belrilia.modules.health.service.base.selfjudge.ISelfInspectionRiskAssessmentReportInfoService;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaDeclareServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * wandaDeclareInfoGenerate with a linked company: only a company of data source 5 or 10 may be linked; it moves to the
 * supervise data source with the submitted facts, gets a supervision row, a log per changed fact and a manager
 * account, its migration process is removed and its accounts disabled on a move to another district, and the
 * declarations of its code are bound to it.
 */
class LinkedDeclareTest extends WandaPullTestBase {

    /**
     * This may be a Spring proxy, so setup writes the collaborator fields on the ultimate target
     * rather than through this reference.
     */
    @Autowired
    WandaDeclareServiceImpl declareService;

    /**
     * Rebuilt in every setup, so the lists it records start empty for each test.
     */
    PlatformFake platform;
    /**
     * Shared by the inner fakes and the lambdas below. Entries appear in the order the service
     * reached them, which the test asserts exactly. Under JUnit's default per-method lifecycle
     * each test gets a fresh list.
     */
    final List<String> calls = new ArrayList<>();

    @BeforeEach
    void data() {
        // No area names are given, so every getAreaByName call answers null. 918811 is the
        // industry category used by both seeded rows and by company(), and 918802 is the register
        // type that company() submits.
        platform = new PlatformFake(Map.of(), Map.of("register_type", List.of(CompanyImportTest.param(918802L, "测试关联私营", 1)),
                "national_econ_type", List.of(CompanyImportTest.param(918811L, "测试关联食品业", 2))));
        platform.into(declareService);
        // Unwraps any proxy layers so that setField reaches the fields of the real service object.
        Object target = AopTestUtils.getUltimateTargetObject(declareService);
        ReflectionTestUtils.setField(target, "companyProvideByHSEService", new Hse());
        ReflectionTestUtils.setField(target, "companyChangeV3ProviderService", new Changes());
        // The expected call list holds no "refresh" entry, so a run that reached this service
        // would fail the exact-order check.
        ReflectionTestUtils.setField(target, "businessDataUpdateRefreshService", (IBusinessDataUpdateRefreshService) (cid, r, codes) -> calls.add("refresh"));
        ReflectionTestUtils.setField(target, "riskAssessmentReportInfoService", (ISelfInspectionRiskAssessmentReportInfoService) info -> calls.add("risk " + info.getCompanyName()));
        ReflectionTestUtils.setField(target, "functionalOrganizationService", (ICompanyFunctionalOrganizationService) (cid, files, org, u) -> calls.add("org " + org));
        // The database outlives a run, so rows left by an earlier run are deleted before the same
        // ids are inserted again.
        jdbc.update("DELETE FROM company WHERE id IN (9188001, 9188002)");
        jdbc.update("DELETE FROM company_supervise WHERE cid = 9188001");
        jdbc.update("DELETE FROM record_operation_log WHERE company_id = 9188001");
        jdbc.update("DELETE FROM wanda_declare WHERE id = 9188001");
        // 9188001 has data source 10 and lies in area 918801001000. 9188002 has data source 1,
        // which is the case the test expects to be rejected.
        jdbc.update("INSERT INTO company (id, name, area_id, area_detail_id, industry_category, data_source, is_valid) VALUES"
                + " (9188001, '关联甲旧名', 918801001000, 918801001000, 918811, 10, 1), (9188002, '关联乙公司', 918801001000, 918801001000, 918811, 1, 1)");
        // The declaration carries the credit code in upper case and no company id, and the test
        // later expects it bound to 9188001.
        jdbc.update("INSERT INTO wanda_declare (id, source_id, emp_name, credit_code, is_valid) VALUES (9188001, '9188001', '关联甲公司', '91TEST8801XXXXXXXX', 1)");
    }

    /**
     * Builds the submitted facts for the given id. The name and area differ from the seeded row,
     * so the changes have something to log, and the area moves the company into district 918802.
     */
    CompanySuperviseModel company(Long id) {
        CompanySuperviseModel c = new CompanySuperviseModel();
        c.setId(id);
        c.setName("关联甲公司");
        // Submitted in lower case, while the stored code is expected in upper case.
        c.setUnifiedSocialCc("91test8801xxxxxxxx");
        c.setAreaId(918802001000L);
        c.setRegisterAddressRegionId(918802001000L);
        c.setWorkAddress("一号");
        c.setRegisterAddress("一号");
        c.setScale("3");
        c.setRegisterType(918802L);
        c.setManageOrg("1");
        c.setIndustryCategory(918811L);
        c.setLegalCardType(2);
        c.setLegalCardId("P8801");
        return c;
    }

    @Test
    void aLinkedCompanyIsTakenOverWithItsLogsAccountAndDeclarations() {
        // 9188002 has data source 1, so the call must throw this exact message before any of the
        // assertions below can see a change.
        assertThatThrownBy(() -> declareService.wandaDeclareInfoGenerate(company(9188002L), 7L, "审核员", "127.0.0.1"))
                .hasMessage("关联企业不是东阳或培训系统企业，请再次确认");

        declareService.wandaDeclareInfoGenerate(company(9188001L), 7L, "审核员", "127.0.0.1");

        // The code is expected upper-cased even though it was submitted in lower case. data_source
        // is expected to change from 10 to 1.
        assertThat(jdbc.queryForMap("SELECT name, unified_social_cc, seq, area_id, data_source FROM company WHERE id = 9188001"))
                .containsEntry("name", "关联甲公司").containsEntry("unified_social_cc", "91TEST8801XXXXXXXX").containsEntry("seq", 0)
                .containsEntry("area_id", 918802001000L).containsEntry("data_source", 1);
        assertThat(jdbc.queryForObject("SELECT belong_type FROM company_supervise WHERE cid = 9188001", Integer.class)).isZero();
        // contains, not containsExactly, so other changed fields may log entries too.
        assertThat(jdbc.queryForList("SELECT change_field FROM record_operation_log WHERE company_id = 9188001", String.class))
                .contains("name", "unified_social_cc", "area_id", "data_source");
        // Exact order: the migration deletion comes first, then the functional organisation, then
        // the risk report.
        assertThat(calls).containsExactly("delete migrations", "org 1", "risk 关联甲公司");
        assertThat(platform.disabled).containsExactly(9188001L);
        // A single manager account is expected, named after the new company name.
        assertThat(platform.created).extracting(u -> u.getCid() + "/" + u.getUsername()).containsExactly("9188001/关联甲公司");
        assertThat(jdbc.queryForObject("SELECT cid FROM wanda_declare WHERE id = 9188001", Long.class)).isEqualTo(9188001L);
    }

    /** the stored company as the HSE service reads it; a move to another district is of level 1 */
    class Hse implements ICompanyProvideByHSEService {
        @Override
        public CompanyBaseInfoModel getCompanyById(Long id) {
            // The area_id column is aliased to street_id, so BeanPropertyRowMapper fills the
            // model's street id from it. Each call reads the live row.
            return jdbc.queryForObject("SELECT id, name, area_id AS street_id, area_detail_id, industry_category, data_source FROM company WHERE id = ?",
                    new org.springframework.jdbc.core.BeanPropertyRowMapper<>(CompanyBaseInfoModel.class), id);
        }

        @Override
        public Byte regionChangeRemoveClueCard(CompanyBaseInfoModel old, AreaModel area, Long loginUserId) {
            // Compares the district parts of the two ids. Here the stored 918801001000 / 1000000
            // gives 918801 and the submitted 918802001000 / 1000000 gives 918802; they differ, so
            // the answer is 1, while the same district would give 2. Both ids must be non-null.
            return (byte) (old.getAreaDetailId() / 1000000 == area.getId() / 1000000 ? 2 : 1);
        }

        @Override
        public Long getCidByCode(String unifiedSocialCc) {
            // Throwing makes any call to this method fail the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public List<CompanySuperviseModel> getNameCodeByCodes(List<String> codes) {
            throw new UnsupportedOperationException();
        }
    }

    /** one formal migration process in progress */
    class Changes implements ICompanyChangeV3ProviderService {
        @Override
        public List<CompanyChangeInfoDetailV3> getCompanyIsFormalProcessListByCidList(List<Long> cidList) {
            // Change type 1 is the one value set on the single process returned, whatever cids are
            // asked for.
            CompanyChangeInfoDetailV3 detail = new CompanyChangeInfoDetailV3();
            detail.setChangeType(1);
            return List.of(detail);
        }

        @Override
        public void delCompanyIsFormalProcessByCid(Long cid, String companyName, Long areaId, Long loginUserId, String loginUserName) {
            // Only recorded; nothing is removed from the database.
            calls.add("delete migrations");
        }
    }
}
