/*
 * Carries risk-decision figures for two enterprise groups: worker counts split by whether the
 * workshop has a larger-or-above risk hazard, plus risk level strings. Each group's total is
 * derived from its two split counts rather than stored.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;

/**
 * Lombok generates the other accessors, but the hand-written total getters below replace its
 * getters for the totals, so a total set through a setter is never read back.
 */
@Data
public class RiskDecisionVo extends BaseEntity {
    /**
     * 非存在较大以上职业病危害企业统计指标
     */
    //存在较大以上风险职业病危害工种所在车间的工人数
    private Integer generalOverStaffCount = 0;
    //不存在较大以上风险职业病危害工种所在车间的工人数
    private Integer generalNotOverStaffCount = 0;
    //非存在较大以上职业病危害企业直接接触人员总数
    private Integer generalTotalStaffCount;
    //企业风险等级或用人单位职业病危害风险等级
    private String generalOverRiskLevel;
    //企业风险等级或用人单位职业病危害风险等级
    private String generalNotOverRiskLevel;

    /**
     * 存在较大以上职业病危害企业统计指标
     */
    //较大以上风险职业病危害工种所在车间的工人数
    private Integer seriousOverStaffCount = 0;
    //非较大以上风险职业病危害工种所在车间的工人数
    private Integer seriousNotOverStaffCount = 0;
    //存在较大以上职业病危害企业直接接触人员总数
    private Integer seriousOverTotalStaffCount;
    //企业风险等级或用人单位职业病危害风险等级
    private String seriousOverRiskLevel;
    //企业风险等级或用人单位职业病危害风险等级
    private String seriousNotOverRiskLevel;

    /**
     * 企业风险等级
     */
    private String riskLevel;

    /**
     * Adds the two split counts, e.g. 12 + 30 gives 42; if either count has been set to null,
     * unboxing throws a NullPointerException.
     */
    public Integer getGeneralTotalStaffCount() {
        return this.generalNotOverStaffCount + this.generalOverStaffCount;
    }

    /**
     * Same derivation for the serious group, so the seriousOverTotalStaffCount field itself is
     * ignored.
     */
    public Integer getSeriousOverTotalStaffCount() {
        return this.seriousNotOverStaffCount + this.seriousOverStaffCount;
    }

}
