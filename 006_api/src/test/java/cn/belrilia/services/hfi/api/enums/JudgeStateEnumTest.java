package cn.belrilia.services.hfi.api.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JudgeStateEnumTest {

    @Test
    void judgeCodesOfTheImportBecomeTheirTexts() {
        assertEquals("不判定", JudgeStateEnum.getName("1"));
        assertEquals("符合", JudgeStateEnum.getName("2"));
        assertEquals("不符合", JudgeStateEnum.getName("3"));
        assertEquals("", JudgeStateEnum.getName(""));
        assertEquals("", JudgeStateEnum.getName("4"));
        assertEquals("", JudgeStateEnum.getName(null));
    }
}
