package cn.belrilia.services.hfi.api.enums;

import cn.belrilia.services.hfi.api.pojo.vo.riskev.HazardsExposureRiskLevelVo;

/**
 * 职业危害暴露风险等级
 * <p>
 * Ⅰ级 is the lowest and Ⅲ级 the highest level; the code is the riskLevel stored on an evaluation
 * (Ⅰ级 = 1, Ⅱ级 = 2, Ⅲ级 = 3). none is a group without staff.
 * <p>
 * Staff are counted in four groups, by the nature of the factor (一般 / 严重) and whether the
 * exposure is over the limit (checkTouchLevel 1) or not (2). Each group gets a level from its staff
 * count, and the level of the company is the highest of the four.
 * <p>
 * Rule before 2022-11-28 (Old): a group with staff gets a fixed level, in the order of
 * {@link HarmNatureStandardEnum}: 一般-符合 Ⅰ级, 一般-不符合 Ⅱ级, 严重-符合 Ⅱ级, 严重-不符合 Ⅲ级.
 * <p>
 * Rule from 2022-11-28 (New): the level also grows with the number of staff:
 * <pre>
 *                   1-9     10-49   50 and more
 * 一般-符合          Ⅰ级     Ⅰ级     Ⅰ级
 * 一般-不符合        Ⅰ级     Ⅱ级     Ⅲ级
 * 严重-符合          Ⅰ级     Ⅱ级     Ⅱ级
 * 严重-不符合        Ⅱ级     Ⅲ级     Ⅲ级
 * </pre>
 */
public enum HazardsExposureRiskLevelEnum {
    none(0, "无"),
    one(1, "Ⅰ级"),
    two(2, "Ⅱ级"),
    three(3, "Ⅲ级");

    private Integer code;
    private String name;

    private HazardsExposureRiskLevelEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Levels by the rule used before 2022-11-28: only whether a group has staff counts.
     */
    public static HazardsExposureRiskLevelVo getFinalThisEnumByStaffCountOld(int generalOverStaffCount, int generalNotOverStaffCount,
                                                                            int seriousOverStaffCount, int seriousNotOverStaffCount) {
        HazardsExposureRiskLevelEnum generalNotOver = generalNotOverStaffCount > 0 ? one : none;
        HazardsExposureRiskLevelEnum generalOver = generalOverStaffCount > 0 ? two : none;
        HazardsExposureRiskLevelEnum seriousNotOver = seriousNotOverStaffCount > 0 ? two : none;
        HazardsExposureRiskLevelEnum seriousOver = seriousOverStaffCount > 0 ? three : none;
        return getFinal(generalNotOver, generalOver, seriousNotOver, seriousOver);
    }

    /**
     * Levels by the rule used from 2022-11-28: 10 and 50 staff raise the level of a group.
     */
    public static HazardsExposureRiskLevelVo getFinalThisEnumByStaffCountNew(int generalOverStaffCount, int generalNotOverStaffCount,
                                                                            int seriousOverStaffCount, int seriousNotOverStaffCount) {
        HazardsExposureRiskLevelEnum generalNotOver = generalNotOverStaffCount > 0 ? one : none;

        HazardsExposureRiskLevelEnum generalOver = none;
        if (generalOverStaffCount >= 50) {
            generalOver = three;
        } else if (generalOverStaffCount >= 10) {
            generalOver = two;
        } else if (generalOverStaffCount > 0) {
            generalOver = one;
        }

        HazardsExposureRiskLevelEnum seriousNotOver = none;
        if (seriousNotOverStaffCount >= 10) {
            seriousNotOver = two;
        } else if (seriousNotOverStaffCount > 0) {
            seriousNotOver = one;
        }

        HazardsExposureRiskLevelEnum seriousOver = none;
        if (seriousOverStaffCount >= 10) {
            seriousOver = three;
        } else if (seriousOverStaffCount > 0) {
            seriousOver = two;
        }

        return getFinal(generalNotOver, generalOver, seriousNotOver, seriousOver);
    }

    /**
     * The four group levels and, as riskLevel, the highest of them.
     */
    private static HazardsExposureRiskLevelVo getFinal(HazardsExposureRiskLevelEnum generalNotOver, HazardsExposureRiskLevelEnum generalOver,
                                                       HazardsExposureRiskLevelEnum seriousNotOver, HazardsExposureRiskLevelEnum seriousOver) {
        HazardsExposureRiskLevelEnum max = none;
        for (HazardsExposureRiskLevelEnum level : new HazardsExposureRiskLevelEnum[]{generalNotOver, generalOver, seriousNotOver, seriousOver}) {
            if (level.code > max.code) {
                max = level;
            }
        }
        HazardsExposureRiskLevelVo vo = new HazardsExposureRiskLevelVo();
        vo.setRiskLevel(max.name);
        vo.setGeneralNotOverRiskLevel(generalNotOver.name);
        vo.setGeneralOverRiskLevel(generalOver.name);
        vo.setSeriousNotOverRiskLevel(seriousNotOver.name);
        vo.setSeriousOverRiskLevel(seriousOver.name);
        return vo;
    }
}
