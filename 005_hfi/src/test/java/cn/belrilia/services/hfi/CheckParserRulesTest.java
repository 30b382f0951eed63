/*
 * Drives each sheet parser of the result import directly with hand-built sheets, a fixed check and
 * company, and a two-entry factor name map. Each test checks the target ids a row expands into,
 * how judgement text, range text and type text are coded, and the error messages of bad rows. The
 * ray-device test also checks rows the parser writes to the database and removes them afterwards.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.checkparser.Parser10IonizingRadiationRayDevice;
import cn.belrilia.services.hfi.checkparser.Parser12LaserRadiation;
import cn.belrilia.services.hfi.checkparser.Parser1Chemical;
import cn.belrilia.services.hfi.checkparser.Parser2Dust;
import cn.belrilia.services.hfi.checkparser.Parser3Noise;
import cn.belrilia.services.hfi.checkparser.actualize.Parser12LaserRadiationActualize;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The sheet parsers of the result import: required cells, judgements, ranges and factor names of each kind. */
class CheckParserRulesTest extends HfiServicesTestBase {

    @Autowired
    Parser1Chemical chemical;

    @Autowired
    Parser2Dust dust;

    @Autowired
    Parser3Noise noise;

    @Autowired
    Parser10IonizingRadiationRayDevice rayDevice;

    @Autowired
    Parser12LaserRadiation laser;

    @Autowired
    Parser12LaserRadiationActualize laserActualize;

    /**
     * Adds empty header rows first, then one row per cell array. In the expected messages a row's
     * number is its index in the sheet plus two: with two headers the first data row is 第4行, and
     * with one header it is 第3行.
     */
    private static SheetModel sheet(String name, int headers, String[]... rows) {
        SheetModel sheet = new SheetModel();
        sheet.setSheetName(name);
        for (int i = 0; i < headers; i++) {
            sheet.getRows().add(new RowModel());
        }
        for (String[] cells : rows) {
            RowModel row = new RowModel();
            row.addAll(Arrays.asList(cells));
            sheet.getRows().add(row);
        }
        return sheet;
    }

    /**
     * The standard id selects which target ids a row maps to: the chemical test gets different
     * lists for 1 and 2.
     */
    private static ImportCheckParamBo param(long standard) {
        ImportCheckParamBo param = new ImportCheckParamBo();
        param.setCheckId(88700199L);
        param.setCid(88700019L);
        param.setStandardId(standard);
        return param;
    }

    /**
     * Only these two factor names are known; any other name in a factor cell, such as 氯仿, must be
     * rejected.
     */
    private static Map<String, String> factors() {
        Map<String, String> map = new HashMap<>();
        map.put("苯", "8870");
        map.put("矽尘", "8871");
        return map;
    }

    @Test
    void chemicalRowsTakeTheTargetsOfTheirStandardAndNameKnownFactorsOnly() throws Exception {
        String[] row = {"合成车间", "投料工", "4", "投料口", "苯", "0.3", "≤1.2", "", "6", "", "不符合"};
        List<CheckResult> v2019 = chemical.parseData(sheet("化学因素", 2, row), param(2), factors());
        // Eleven cells give eleven results in this target order. Index 4 holds the factor id 8870
        // looked up by name. Index 6 turns "≤1.2" into range type 3 with max "1.2". Index 10 codes
        // 不符合 as "3". All of them share one result number.
        assertThat(v2019).extracting(CheckResult::getTargetId).containsExactly(124, 125, 126, 1, 2, 6, 3, 7, 8, 192, 10);
        assertThat(v2019.get(4).getCheckValue()).isEqualTo("8870");
        assertThat(v2019.get(6)).extracting("checkValueRangeType", "checkValueMax").containsExactly(3, "1.2");
        assertThat(v2019.get(10).getCheckValue()).isEqualTo("3");
        assertThat(v2019).extracting(CheckResult::getResultNo).containsOnly(v2019.get(0).getResultNo());
        // Under standard 1 the same row maps to 5, 4 and 9 where standard 2 used 6, 7 and 8.
        assertThat(chemical.parseData(sheet("化学因素", 2, row), param(1), factors())).extracting(CheckResult::getTargetId)
                .containsExactly(124, 125, 126, 1, 2, 5, 3, 4, 9, 192, 10);

        // The first row leaves its third cell empty and the second names an unknown factor; both
        // messages appear in one exception, so parsing goes on past the first bad row.
        assertThatThrownBy(() -> chemical.parseData(sheet("化学因素", 2,
                new String[]{"合成车间", "投料工", "", "投料口", "苯", "0.3", "", "", "", "", "符合"},
                new String[]{"合成车间", "投料工", "4", "投料口", "氯仿", "0.3", "", "", "", "", "符合"}), param(2), factors()))
                .isInstanceOf(ParseException.class)
                .hasMessageContaining("化学因素第4行必填项不能为空")
                .hasMessageContaining("\"氯仿\"在系统中不存在");
    }

    @Test
    void aDustResultNeedsItsJudgementAndARowNeedsAResult() {
        // One row has a result without its judgement and the next has no result at all, and each
        // gets its own message.
        assertThatThrownBy(() -> dust.parseData(sheet("粉尘", 2,
                new String[]{"包装车间", "包装工", "3", "包装线", "矽尘", "0.5", "", "", "", "", "", ""},
                new String[]{"包装车间", "包装工", "3", "包装线", "矽尘", "", "", "", "", "", "", ""}), param(2), factors()))
                .isInstanceOf(ParseException.class)
                .hasMessageContaining("粉尘第4行，填了呼尘检测结果则呼尘判定结果必填")
                .hasMessageContaining("粉尘第5行检测结果不能为空");
    }

    @Test
    void anEmptyOptionalDustResultCellIsSkipped() throws Exception {
        List<CheckResult> rows = dust.parseData(sheet("粉尘", 2,
                new String[]{"包装车间", "包装工", "3", "包装线", "矽尘", "0.5", null, "符合", "", "", "", ""}), param(2), factors());
        // A null cell in an optional result column parses without error. The judgement 符合 is coded
        // "2", as in the noise and ray tests.
        assertThat(rows.get(5).getCheckValueMax()).isEqualTo("0.5");
        assertThat(rows.get(7).getCheckValue()).isEqualTo("2");
    }

    @Test
    void noiseTypesAndRangesAreCoded() throws Exception {
        List<CheckResult> rows = noise.parseData(sheet("噪声", 1,
                new String[]{"机加车间", "铣工", "2", "铣床旁", "场所-稳态噪声", "80~82", "", "", "", "", "", "符合", ""}), param(2), factors());
        // The type text 场所-稳态噪声 is coded "2". The range "80~82" is split at the tilde into min
        // "80" and max "82".
        assertThat(rows.get(4).getCheckValue()).isEqualTo("2");
        assertThat(rows.get(5)).extracting("checkValueMin", "checkValueMax").containsExactly("80", "82");
        assertThat(rows.get(11).getCheckValue()).isEqualTo("2");
    }

    @Test
    void anUnknownNoiseTypeIsAFormatError() {
        // A type text outside the known set is reported as a format error of its row rather than
        // stored as text.
        assertThatThrownBy(() -> noise.parseData(sheet("噪声", 1,
                new String[]{"机加车间", "铣工", "2", "铣床旁", "场所-噪声", "80~82", "", "", "", "", "", "符合", ""}), param(2), factors()))
                .isInstanceOf(ParseException.class)
                .hasMessageContaining("噪声第3行格式不正确");
    }

    @Test
    void laserRowsCodeTheLaserTypeAndGiveEachColumnItsOwnTarget() throws Exception {
        // This parser reads the device columns first and the workplace columns last. Its thirteen
        // cells map to targets 88 to 96 and then 168 to 171, in cell order.
        List<CheckResult> rows = laserActualize.parseData(sheet("激光辐射", 1, new String[]{"激光器A", "皮肤", "1.5", "可见光", "2",
                "1*10^-3~2*10^-1", "", "", "符合", "焊接车间", "焊工", "3", "2"}), param(2), factors());
        assertThat(rows).extracting(CheckResult::getTargetId).containsExactly(88, 89, 90, 91, 92, 93, 94, 95, 96, 168, 169, 170, 171);

        rows = laser.parseData(sheet("激光辐射", 1, new String[]{"焊接车间", "焊工", "3", "激光器A", "皮肤", "1.5", "可见光", "1064",
                "1*10^-3~2*10^-1", "", "", "符合"}), param(2), factors());
        // The laser type 可见光 is coded "2" under target 91. The wavelength cell "1064" becomes the
        // max of target 92.
        assertThat(rows.get(6)).extracting("targetId", "checkValue").containsExactly(91, "2");
        assertThat(rows.get(7)).extracting("targetId", "checkValueMax").containsExactly(92, "1064");
    }

    @Test
    void eachRayDeviceHasItsOwnRowsAndTheirMeasurementsTakeTargets77To79() throws Exception {
        // The parser writes ray_device rows for the check, so they are deleted in finally even
        // when an assertion fails.
        try {
            List<CheckResult> results = rayDevice.parseData(sheet("射线装置", 1,
                    new String[]{"机房车间", "放射工", "2", "X光机A", "XR-1", "100kV", "80kV", "机房1", "操作位", "≤2.5", "符合"},
                    new String[]{"", "", "", "", "", "", "", "", "防护门", "1.2", "符合"},
                    new String[]{"", "", "", "X光机B", "XR-2", "50kV", "40kV", "机房2", "操作位", "0.3", "符合"}), param(2), factors());
            // Grouping by result number in encounter order gives one group per sheet row. The
            // second row leaves its device cells blank and so continues device A, while the third
            // starts device B.
            Map<Long, List<CheckResult>> groups = results.stream()
                    .collect(Collectors.groupingBy(CheckResult::getResultNo, LinkedHashMap::new, Collectors.toList()));
            assertThat(groups).hasSize(3);
            assertThat(groups.values()).allSatisfy(g -> assertThat(g).extracting(CheckResult::getTargetId).containsExactly(76, 77, 78, 79));
            List<List<CheckResult>> g = List.copyOf(groups.values());
            // "≤2.5" gets the same coding as the chemical "≤1.2": range type 3 with the bound as
            // max.
            assertThat(g.get(0).get(2)).extracting("checkValueRangeType", "checkValueMax").containsExactly(3, "2.5");
            assertThat(g.get(0).get(3).getCheckValue()).isEqualTo("2");
            // The first value of a continuation row equals that of its device's first row and
            // differs from that of another device.
            assertThat(g.get(1).get(0).getCheckValue()).isEqualTo(g.get(0).get(0).getCheckValue());
            assertThat(g.get(2).get(0).getCheckValue()).isNotEqualTo(g.get(0).get(0).getCheckValue());
            // Only two device rows are stored although three sheet rows were read, one per named
            // device.
            assertThat(jdbc.queryForList("select name from ray_device where check_id = 88700199 order by name", String.class))
                    .containsExactly("X光机A", "X光机B");
        } finally {
            jdbc.update("delete from ray_device where check_id = 88700199");
        }
    }
}
