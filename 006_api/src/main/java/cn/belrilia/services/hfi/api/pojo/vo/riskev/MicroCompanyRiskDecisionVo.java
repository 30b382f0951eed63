/*
 * Carries staff counts and risk levels for general and serious cases; Lombok makes the accessors,
 * while both totals are computed from their two counts.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;

@Data
public class MicroCompanyRiskDecisionVo extends BaseEntity {
	private Integer generalOverStaffCount = 0;
	private Integer generalNotOverStaffCount=0;
	private Integer generalTotalStaffCount;
	private String generalOverRiskLevel;
	private String generalNotOverRiskLevel;

	private Integer seriousOverStaffCount = 0;
	private Integer seriousNotOverStaffCount = 0;
	private Integer seriousOverTotalStaffCount;
	private String seriousOverRiskLevel;
	private String seriousNotOverRiskLevel;

	private String riskLevel;
	
    /**
     * Computed on each read, so any value passed to the setter is ignored; a null count throws
     * NullPointerException on unboxing.
     */
    public Integer getGeneralTotalStaffCount() {
    	return generalNotOverStaffCount+generalOverStaffCount;
    }
    
    /**
     * Same rule as the general total, e.g. 3 over plus 2 not over gives 5.
     */
    public Integer getSeriousOverTotalStaffCount() {
    	return seriousNotOverStaffCount+seriousOverStaffCount;
    }
    
}
