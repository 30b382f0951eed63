/*
 * Holds the inputs for judging one harmful factor at a commissioned point.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 * The factor id and the maximum multiple are kept as Strings, not numbers.
 */
@Data
public class ChemicalJudgeModel implements Serializable {

    /**
     * 委托点CID
     */
    private Long cid;

    /**
     * 因子ID
     */
    private String factorId;

    /**
     * 有害因子类型
     */
    private String chemicalType;

    /**
     * 因子最大超标倍数
     */
    private String maxValue;

}
