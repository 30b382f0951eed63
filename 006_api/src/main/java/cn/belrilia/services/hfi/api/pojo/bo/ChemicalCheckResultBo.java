package cn.belrilia.services.hfi.api.pojo.bo;

import lombok.Data;

/**
 *  检测的因子值等 Bo
 */
@Data
public class ChemicalCheckResultBo extends FactorBo {
    /**
     * 时间加权浓度
     */
    private String ctwa;

    /**
     * 最高容许浓度
     */
    private String cmac;

    /**
     * 短时间浓度
     */
    private String cstel;

    /**
     * 峰值浓度
     */
    private String cme;

    /**
     * 短时间暴露限值
     */
    private String cste;

    /**
     * 浓度值
     */
    private String concentration;

    /**
     * 超标倍数
     */
    private String limitTimes;
}
