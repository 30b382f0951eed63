/*
 * Holds an overall risk level plus four levels, split by general versus serious factors and over
 * versus not over. Each level is stored as the name text of a HazardsExposureRiskLevelEnum entry.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.services.hfi.api.enums.HazardsExposureRiskLevelEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 职业危害暴露风险等级
 */
@Data
public class HazardsExposureRiskLevelVo implements Serializable {
    private static final long serialVersionUID = -2881496833912878375L;

    private String riskLevel;

    private String generalNotOverRiskLevel;

    private String generalOverRiskLevel;

    private String seriousNotOverRiskLevel;

    private String seriousOverRiskLevel;

    /**
     * Starts every level at the none entry's name, so a new instance has no null levels until a
     * Lombok setter changes them.
     */
    public HazardsExposureRiskLevelVo() {
        this.riskLevel = HazardsExposureRiskLevelEnum.none.getName();
        this.generalNotOverRiskLevel = HazardsExposureRiskLevelEnum.none.getName();
        this.generalOverRiskLevel = HazardsExposureRiskLevelEnum.none.getName();
        this.seriousNotOverRiskLevel = HazardsExposureRiskLevelEnum.none.getName();
        this.seriousOverRiskLevel = HazardsExposureRiskLevelEnum.none.getName();
    }
}
