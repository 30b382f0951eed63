/*
 * Pins the ResultUtils helpers that format stored check values. They split cells into rows by
 * resultNo and write a value or range with the sign of its range type. They also read radiation
 * values stored as comma-separated mantissa and exponent pairs, and turn noise and microwave type
 * codes into names.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.CheckResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResultUtilsTest {

    private static CheckResult cell(long resultNo, int targetId) {
        return new CheckResult().setResultNo(resultNo).setTargetId(targetId);
    }

    @Test
    void splitByRowNumGroupsCellsPerResultNoInFirstSeenOrder() {
        CheckResult a1 = cell(7L, 84);
        CheckResult b1 = cell(3L, 84);
        CheckResult a2 = cell(7L, 86);
        CheckResult b2 = cell(3L, 87);

        Map<Long, List<CheckResult>> rows = ResultUtils.splitByRowNum(Arrays.asList(a1, b1, a2, b2));

        // Keys keep the order in which each resultNo is first seen (7 before 3), and each row
        // keeps its cells in input order.
        assertEquals(Arrays.asList(7L, 3L), List.copyOf(rows.keySet()));
        assertEquals(Arrays.asList(a1, a2), rows.get(7L));
        assertEquals(Arrays.asList(b1, b2), rows.get(3L));
        assertTrue(ResultUtils.splitByRowNum(null).isEmpty());
    }

    @Test
    void getRangeWritesTheSignOfTheRangeTypeAndTheValueOrRange() {
        // Type 1 adds no sign, type 2 writes < and type 3 writes ≤. Unequal bounds become min~max,
        // and a null type drops the sign.
        assertEquals("3", ResultUtils.getRange(1, "3", "3"));
        assertEquals("<0.5", ResultUtils.getRange(2, "0.5", "0.5"));
        assertEquals("≤0.1~0.5", ResultUtils.getRange(3, "0.1", "0.5"));
        assertEquals("0.1~0.5", ResultUtils.getRange(null, "0.1", "0.5"));
        // An empty min falls back to the max alone. When both bounds are empty or null, types 1
        // and 2 give an empty string.
        assertEquals("<2", ResultUtils.getRange(2, "", "2"));
        assertEquals("", ResultUtils.getRange(1, "", ""));
        assertEquals("", ResultUtils.getRange(2, null, null));
    }

    @Test
    void getRadiationReadsTheStoredPowersOfTen() {
        // The text splits on commas into four parts. With type 2, 1,-3,2,-1 reads
        // <1×10^-3~2×10^-1, and two equal pairs such as 5,-2,5,-2 collapse to one value.
        assertArrayEquals(new String[]{"1", "-3", "2", "-1"}, ResultUtils.getRadiationArr("1,-3,2,-1"));
        assertEquals("<1×10^-3~2×10^-1", ResultUtils.getRadiation(2, "1,-3,2,-1"));
        assertEquals("5×10^-2", ResultUtils.getRadiation(1, "5,-2,5,-2"));
        // Text without commas is written as it stands after the sign. Null gives an empty string,
        // and empty text gives an empty array.
        assertEquals("≤0.003", ResultUtils.getRadiation(3, "0.003"));
        assertEquals("", ResultUtils.getRadiation(1, null));
        assertEquals(0, ResultUtils.getRadiationArr("").length);
    }

    @Test
    void codesOfNoiseAndMicrowaveTypesBecomeTheirNames() {
        // Unknown or empty codes map to an empty string rather than null.
        assertEquals("场所-稳态噪声", ResultUtils.getNoiseType("2"));
        assertEquals("", ResultUtils.getNoiseType("9"));
        assertEquals("肢体局部辐射", ResultUtils.getType1("2"));
        assertEquals("连续微波", ResultUtils.getType2("1"));
        assertEquals("", ResultUtils.getType2(""));
    }
}
