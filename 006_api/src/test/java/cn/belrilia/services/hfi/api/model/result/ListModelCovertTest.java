/*
 * Checks that cells parsed from an import sheet become one list model per row. Each cell is a
 * CheckResult keyed by its row (resultNo) and its column (targetId). ResultUtils.splitByRowNum
 * groups the cells per row, and covertMap then builds a model from each group. Hand-vibration and
 * biological rows are covered, including range formatting, the judged text, the risk flag and a
 * biological factor name looked up in a harm map.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.CheckResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ListModelCovertTest {

    /**
     * Builds one plain cell from its row's resultNo, its column's targetId and its text value.
     */
    private static CheckResult cell(long resultNo, int targetId, String value) {
        return new CheckResult().setResultNo(resultNo).setTargetId(targetId).setCheckValue(value);
    }

    /**
     * Builds a range cell whose plain value is empty. Its text comes from the range type and the
     * min and max bounds.
     */
    private static CheckResult range(long resultNo, int targetId, int rangeType, String min, String max) {
        return cell(resultNo, targetId, "").setCheckValueRangeType(rangeType).setCheckValueMin(min).setCheckValueMax(max);
    }

    @Test
    void handVibrationRowsAsParsedFromTheImportSheetBecomeOneModelEach() {
        // the cells of Parser11HandVibration: 164 车间 165 岗位 166 人数 84 对象 85 时间 86 加速度 87 判定
        List<CheckResult> cells = Arrays.asList(
                cell(1L, 164, "打磨车间"), cell(1L, 165, "打磨工"), cell(1L, 166, "6"), cell(1L, 84, "打磨位"),
                range(1L, 85, 1, "4", "4"), range(1L, 86, 3, "2.5", "2.5"), cell(1L, 87, "3").setIsRisk(true),
                cell(2L, 84, "抛光位"), range(2L, 86, 1, "1.2", "3.4"), cell(2L, 87, "2").setIsRisk(false));

        // The cells of rows 1 and 2 are grouped, then each group becomes one model, in the order
        // the rows first appear.
        List<HandTranSmittedListModel> models = HandTranSmittedListModel.covertMap(ResultUtils.splitByRowNum(cells));

        assertEquals(2, models.size());
        HandTranSmittedListModel first = models.get(0);
        assertEquals(1L, first.getResultNo());
        assertEquals("打磨车间", first.getWorkshopName());
        assertEquals("打磨工", first.getWorkName());
        assertEquals(6, first.getHarmStaffCount());
        assertEquals("打磨位", first.getCheckObject());
        assertEquals("4", first.getContactTime());
        // A type 3 range with equal bounds 2.5 and 2.5 is written as ≤2.5, while a type 1 range
        // with bounds 4 and 4 is written as just 4.
        assertEquals("≤2.5", first.getAcceleration());
        // The judged cell value 3 reads as 不符合 here, and 2 reads as 符合 in the second row.
        assertEquals("不符合", first.getJudged());
        assertTrue(first.getIsRisk());
        HandTranSmittedListModel second = models.get(1);
        // Row 2 has no workshop, post or staff cells. Its type 1 range with unequal bounds 1.2 and
        // 3.4 is written as 1.2~3.4.
        assertEquals("1.2~3.4", second.getAcceleration());
        assertEquals("符合", second.getJudged());
        assertFalse(second.getIsRisk());
    }

    @Test
    void biologicalRowsNameTheirFactorFromTheHarmMap() {
        List<CheckResult> cells = Arrays.asList(
                cell(5L, 98, "701"), range(5L, 100, 2, "0.2", "0.2"), range(5L, 101, 1, "0.1", "0.1"),
                cell(6L, 98, "其他生物因素(某菌)"));

        // Harm id 701 in column 98 is looked up in the map to name the factor. Free text that is
        // not in the map stays as the project name, with an empty harm id.
        List<BiologicalListModel> models = BiologicalListModel.covertMap(ResultUtils.splitByRowNum(cells), Map.of("701", "白僵蚕孢子"));

        assertEquals("白僵蚕孢子", models.get(0).getCheckProject());
        assertEquals("701", models.get(0).getHarmId());
        // A type 2 range with bound 0.2 gives <0.2, and a type 1 range with bound 0.1 gives plain
        // 0.1.
        assertEquals("<0.2", models.get(0).getMe());
        assertEquals("0.1", models.get(0).getTwa());
        assertEquals("其他生物因素(某菌)", models.get(1).getCheckProject());
        assertEquals("", models.get(1).getHarmId());
        // A null row map yields an empty list rather than an exception.
        assertTrue(BiologicalListModel.covertMap(null, Map.of()).isEmpty());
    }
}
