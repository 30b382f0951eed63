/*
 * Serializable data holder that Lombok gives accessors, equals and hashCode, pairing two ids with
 * risk and report codes.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;

@Data
public class ComEvModel implements Serializable {
    private Long cid;
    private Long evId;
    /**
     * 危险等级 0一级（特别重大风险），1二级（重大风险），2三级（较大风险），3四级（一般风险）
     */
    private Integer riskLevel;
    /**
     * 0等待上报，1上报中，2上报正常，3上报异常，4上报失败
     */
    private Integer reportStatus;
}
