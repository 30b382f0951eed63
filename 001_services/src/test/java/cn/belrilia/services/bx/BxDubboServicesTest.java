/*
 * Runs the bx Dubbo services and the pull controller against the test database, with their remote
 * area and file services swapped for proxies that return fixed answers. Each test first clears or
 * inserts its own rows with 7714 ids and then checks the computed counts, names and rates. Covered
 * are the risk statistics by area level, saving and reading a risk report with its files, writing
 * and removing the generated online risks, and paging of the pull endpoint.
 */
package cn.belrilia.services.bx;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.health.bx.entity.BxRiskReport;
import cn.belrilia.modules.health.bx.param.BxFxhjSearchParam;
import cn.belrilia.modules.health.bx.service.IBxFxhjService;
import cn.belrilia.modules.health.bx.service.IBxRiskReportService;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.OnlineDeviceHomeData;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.bx.controller.pulldata.BxJdDataController;
import cn.belrilia.services.bx.params.BxPullJdDataParam;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The home-page statistics of IBxFxhjService, IBxRiskReportService, and GET /api/pulldata/bx/jd/datalist */
class BxDubboServicesTest extends BxJobsTestBase {

    @Autowired
    IBxFxhjService fxhjService;

    @Autowired
    IBxRiskReportService riskReportService;

    @Autowired
    BxJdDataController pullController;

    /** three risks: company 1 (city C1) one rectified and one open, company 3 (city C2) one voided */
    @Test
    void homeStatisticsCountRisksPerArea() {
        // Clears this test's risks so the counts below see only the three inserted here.
        jdbc.update("DELETE FROM bx_fxhj WHERE cid LIKE '7714%'");
        // Statuses 2, 1 and 4 give one rectified, one open and one voided risk, as the comment
        // above says.
        jdbc.update("INSERT INTO bx_fxhj (id, cid, status, find_time, is_valid) VALUES (77146001, 77140001, 2, NOW(), 1),"
                + " (77146002, 77140001, 1, NOW(), 1), (77146003, 77140003, 4, NOW(), 1)");
        // The area service is replaced by a proxy that answers any call with the two cities C1 and
        // C2.
        use(fxhjService, "sysAreaProvideService", BxZybSummaryTest.proxy(ISysAreaProvideService.class, args -> List.of(
                city(771401000000L), city(771402000000L))));
        // Province level 1 with the city and county flags off, so rankings are by city.
        BxFxhjSearchParam province = new BxFxhjSearchParam().setAreaId(771400000000L).setAreaLevel(1).setIsCity(false).setIsCounty(false);
        HomeIndexSearchVo home = new HomeIndexSearchVo().setAreaId(771400000000L).setAreaLevel((byte) 1);

        OnlineDeviceHomeData head = fxhjService.getMonitorRiskDataHeadRank(province);
        // The area table names area 771400000000 "P".
        assertThat(head.getCurrentHeadAreaName()).isEqualTo("P");
        assertThat(List.of(head.getRiskNum(), head.getDefuseNum(), head.getLawNum())).containsExactly(3, 1, 1);
        // One defused out of three risks: 1/3 is shown as "33.33%", two decimals and a percent
        // sign.
        assertThat(head.getDefuseNumRate()).isEqualTo("33.33%");
        // Each row reads name, riskNum, lawNum: "C121" is C1 with 2 risks and 1 law case, "C210"
        // is C2 with 1 risk and none.
        assertThat(fxhjService.getMonitorRiskDataListRank(province)).extracting(d -> d.getCurrentListAreaName() + d.getRiskNum() + d.getLawNum())
                .containsExactly("C121", "C210");
        // Company 1 is the only one with an open risk, so one company is waiting.
        assertThat(fxhjService.waitRiskCompanyNum(home)).isEqualTo(1);
        // Twelve trend entries; one counts all three risks, found at NOW().
        assertThat(fxhjService.getRiskChangeTrend(home)).hasSize(12).extracting(OnlineDeviceHomeData::getRiskNum)
                .contains(3);
    }

    /** companies registered at a city or a county itself: the city lists them in its 本级 row, the county in none of its streets */
    @Test
    void rankingsLeaveCompaniesOfTheAreaItselfOutOfItsSubAreas() {
        jdbc.update("DELETE FROM bx_fxhj WHERE cid LIKE '7714%'");
        // Company 4 is registered at the city area itself, not in any county.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id) VALUES (77140004, '丁公司', '7714CODE4', 771401000000)");
        // One open risk each for companies 1, 2 and 4.
        jdbc.update("INSERT INTO bx_fxhj (id, cid, status, find_time, is_valid) VALUES (77146001, 77140001, 1, NOW(), 1),"
                + " (77146002, 77140002, 1, NOW(), 1), (77146004, 77140004, 1, NOW(), 1)");
        // An empty area list, so the ranking rows come from the area table only.
        use(fxhjService, "sysAreaProvideService", BxZybSummaryTest.proxy(ISysAreaProvideService.class, args -> List.of()));
        BxFxhjSearchParam city = new BxFxhjSearchParam().setAreaId(771401000000L).setAreaLevel(2).setIsCity(false).setIsCounty(false);
        BxFxhjSearchParam county = new BxFxhjSearchParam().setAreaId(771401010000L).setAreaLevel(3).setIsCity(false).setIsCounty(false);

        // City level: company 4 forms the 本级 row with 1 risk, and county D1 holds the other 2.
        assertThat(fxhjService.getMonitorRiskDataListRank(city)).extracting(d -> d.getCurrentListAreaName() + d.getRiskNum())
                .containsExactly("C1本级1", "D12");
        // County level: only one of its two risks falls in street S1; the company registered at
        // the county itself appears in no row.
        assertThat(fxhjService.getMonitorRiskDataListRank(county)).extracting(d -> d.getCurrentListAreaName() + d.getRiskNum())
                .containsExactly("S11");
    }

    @Test
    void riskReportIsSavedAndReadWithItsFiles() {
        // The file service proxy answers any id with a file named "file " plus that id.
        use(riskReportService, "sysFileProvideService", BxZybSummaryTest.proxy(ISysFileProvideService.class, args -> {
            SysFileModel file = new SysFileModel();
            file.setId((Long) args[0]);
            file.setFileName("file " + args[0]);
            return file;
        }));
        BxRiskReport report = new BxRiskReport();
        report.setCid(77140001L);
        report.setDescribe("粉尘超标");
        // Only the background file id is set, so the view-record file comes back null.
        report.setBackgroudId(77147001L);

        Long id = riskReportService.saveOne(report).getId();
        // The report is read back by the id saveOne gave it.
        BxRiskReport read = riskReportService.getBxRiskReportInfo(id, Map.of());

        assertThat(read.getDescribe()).isEqualTo("粉尘超标");
        assertThat(read.getBackgroudFile().getFileName()).isEqualTo("file 77147001");
        assertThat(read.getViewRecordFile()).isNull();
        // A null id is refused with the message "数据id为空".
        assertThatThrownBy(() -> riskReportService.getBxRiskReportInfo(null, Map.of())).hasMessage("数据id为空");
    }

    @Test
    void generatedOnlineRisksAreWrittenToEveryTableAndDeletedAgain() {
        riskReportService.generateOnlineRisk();
        // The generated risks use these three fixed ids in every table, so one query checks all
        // five.
        String count = "SELECT COUNT(*) FROM %s WHERE id IN (1820731941121581058, 1820731941121581059, 1820731941121581060)";
        for (String table : List.of("bx_fxhj", "bx_risk_report", "reform_item_basic", "reform_item_source", "reform_item_acceptance_record")) {
            assertThat(jdbc.queryForObject(count.formatted(table), Integer.class)).as(table).isEqualTo(3);
        }
        riskReportService.delOnlineRisk();
        // After deletion the reform_item_basic table is checked for the same ids.
        assertThat(jdbc.queryForObject(count.formatted("reform_item_basic"), Integer.class)).isZero();
    }

    @Test
    void pullPagesTheSupervisionRecordsLatestFirst() {
        // Removes this test's rows and any far-future rows left over, so only the three below sort
        // first.
        jdbc.update("DELETE FROM supervision_sup_info WHERE id LIKE '7714%' OR source_update_time >= '2099-01-01'");
        // Far-future update times put these three rows ahead of all other data when sorted latest
        // first.
        jdbc.update("INSERT INTO supervision_sup_info (id, comp_name, source_update_time) VALUES (77148001, 'a', '2099-01-01'),"
                + " (77148002, 'b', '2099-01-03'), (77148003, 'c', '2099-01-02')");
        BxPullJdDataParam param = new BxPullJdDataParam();
        param.setPageNum(1);
        param.setPageSize(2);

        // Page 1 of size 2 holds the latest two: b, then c.
        assertThat(pullController.datalist(param).getResult().getList()).extracting(d -> d.getCompName()).containsExactly("b", "c");
        param.setPageSize(1001);
        // A page size of 1001 goes over the 1000 limit and is refused with this message.
        assertThatThrownBy(() -> pullController.datalist(param)).hasMessage("每页不能超过1000条");
    }

    private static AreaModel city(Long id) {
        // Only cityId is set; the proxies hand back areas carrying just this id.
        AreaModel city = new AreaModel();
        city.setCityId(id);
        return city;
    }
}
