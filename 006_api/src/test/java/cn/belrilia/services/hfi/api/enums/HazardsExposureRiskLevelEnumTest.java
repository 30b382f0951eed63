/*
 * Pins the staff-count rules that turn four head counts into one risk level per group and an
 * overall level. The argument order is general over the limit, general not over, serious over and
 * serious not over. Under the old rule a group is levelled only by whether it has any staff. Under
 * the new rule levels also rise at 10 and 50 staff. In every case below, the overall level equals
 * the highest level of the four groups.
 */
package cn.belrilia.services.hfi.api.enums;

import cn.belrilia.services.hfi.api.pojo.vo.riskev.HazardsExposureRiskLevelVo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HazardsExposureRiskLevelEnumTest {

    // argument order as in RiskExposeEvaluateServiceImpl.setRiskLevel:
    // generalOver, generalNotOver, seriousOver, seriousNotOver

    @Test
    void oldRuleLevelsAGroupByWhetherItHasStaff() {
        // One general over-limit person gives Ⅱ and 200 general not-over staff only Ⅰ. No serious
        // over-limit staff gives 无, and 3 serious not-over staff give Ⅱ, so the overall level is
        // Ⅱ.
        HazardsExposureRiskLevelVo vo = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(1, 200, 0, 3);
        assertEquals("Ⅱ级", vo.getRiskLevel());
        assertEquals("Ⅱ级", vo.getGeneralOverRiskLevel());
        assertEquals("Ⅰ级", vo.getGeneralNotOverRiskLevel());
        assertEquals("无", vo.getSeriousOverRiskLevel());
        assertEquals("Ⅱ级", vo.getSeriousNotOverRiskLevel());

        // A single serious over-limit person alone lifts the overall level to Ⅲ, while five
        // general not-over staff reach only Ⅰ.
        assertEquals("Ⅲ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(0, 0, 1, 0).getRiskLevel());
        assertEquals("Ⅰ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(0, 5, 0, 0).getRiskLevel());
    }

    @Test
    void newRuleRaisesTheLevelAtTenAndFiftyStaff() {
        // General over-limit staff: 9 stay at Ⅰ, 10 reach Ⅱ and 50 reach Ⅲ.
        assertEquals("Ⅰ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(9, 0, 0, 0).getRiskLevel());
        assertEquals("Ⅱ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(10, 0, 0, 0).getRiskLevel());
        assertEquals("Ⅲ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(50, 0, 0, 0).getRiskLevel());
        // Serious not-over staff step from Ⅰ to Ⅱ at 10. Serious over-limit staff start at Ⅱ and
        // reach Ⅲ at 10.
        assertEquals("Ⅰ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(0, 0, 0, 9).getRiskLevel());
        assertEquals("Ⅱ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(0, 0, 0, 10).getRiskLevel());
        assertEquals("Ⅱ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(0, 0, 9, 0).getRiskLevel());
        assertEquals("Ⅲ级", HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(0, 0, 10, 0).getRiskLevel());

        // 12 general over-limit staff give Ⅱ, while 4 serious not-over staff stay at Ⅰ, where the
        // old rule gave Ⅱ for any serious not-over staff.
        HazardsExposureRiskLevelVo vo = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(12, 300, 0, 4);
        assertEquals("Ⅱ级", vo.getRiskLevel());
        assertEquals("Ⅱ级", vo.getGeneralOverRiskLevel());
        assertEquals("Ⅰ级", vo.getGeneralNotOverRiskLevel());
        assertEquals("无", vo.getSeriousOverRiskLevel());
        assertEquals("Ⅰ级", vo.getSeriousNotOverRiskLevel());
    }

    @Test
    void noStaffGivesNoLevel() {
        // With no staff in any group, both rules return the name of the none constant instead of a
        // level from Ⅰ to Ⅲ.
        HazardsExposureRiskLevelVo vo = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(0, 0, 0, 0);
        assertEquals(HazardsExposureRiskLevelEnum.none.getName(), vo.getRiskLevel());
        assertEquals(HazardsExposureRiskLevelEnum.none.getName(), HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(0, 0, 0, 0).getRiskLevel());
    }
}
