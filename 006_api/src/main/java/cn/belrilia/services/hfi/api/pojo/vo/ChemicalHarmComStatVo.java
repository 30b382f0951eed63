/*
 * Adds a chemical factor type and an existence flag to the base harm statistics.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import lombok.Data;

/**
 * @desc  化学类有害因素
 */
@Data
public class ChemicalHarmComStatVo extends HarmComStatBaseVo {

    private String chemicalType;//因子类型
    /**
     * Starts as false rather than null.
     */
    private Boolean isExist = false; //是否存在


}
