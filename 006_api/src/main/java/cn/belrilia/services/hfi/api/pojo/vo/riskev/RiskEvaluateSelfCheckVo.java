package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @PACKAGE_NAME: cn.belrilia.services.hfi.api.pojo.vo.riskev
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RiskEvaluateSelfCheckVo extends RiskExposeEvaluate {


    /**
     * 评估年份
     */
    private String evaluateYear;

    /**
     * 企业名称
     */
    private String orgName;

}
