/*
 * Holds one company's dust check results for a factor, each stored as text, with respirable and
 * total dust values kept side by side.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set to false, equals and hashCode ignore the inherited factorId and cid.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DustCheckResultBo extends FactorBo{

    //呼吸性粉尘八小时时间加权平均值
    private String ctwaRespirable;

    //呼吸性粉尘浓度范围
    private String concentrationRangeRespirable;

    //呼吸性粉尘浓度均值
    private String concentrationRespirable;

    //呼吸性粉尘超标倍数
    private String limitTimesRespirable;

    //总粉尘八小时时间加权平均值
    private String ctwaTotal;

    //总粉尘浓度范围
    private String concentrationRangeTotal;

    //总粉尘浓度均值
    private String concentrationTotal;

    //总粉尘超标倍数
    private String limitTimesTotal;
}
