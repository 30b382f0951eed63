package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import java.io.Serializable;

import lombok.Data;

/**
 * 各危害因素的接触人数 VO
 *
 * <p>
 * 包括：
 * 1.全部接触人数
 * 2.粉尘接触人数
 * 3.化学危害接触人数
 * 4.噪声危害接触人数
 */
@Data
public class FactorTouchNumVo implements Serializable {

    /**
     * 全部危害因素的接触人数
     * */
    private Integer touchTotalNum = 0;

    /**
     * 粉尘危害接触人数
     */
    private Integer touchFenChenNum = 0;

    /**
     * 化学危害接触人数
     */
    private Integer touchChemicalNum = 0;

    /**
     * 噪声危害接触人数
     */
    private Integer touchNoiseNum = 0;

    /**
     * 严重危害因素接触人数
     */
    private Integer seriousFactorTouchNum = 0;

    /**
     * 一般危害因素接触人数
     */
    private Integer generaFactorTouchNum = 0;
}
