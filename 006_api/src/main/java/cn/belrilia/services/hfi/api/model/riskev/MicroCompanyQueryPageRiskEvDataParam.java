/*
 * Paging arguments for the detail query; the setters return this, so they can be chained.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 小微企业暴露风险评估明细分页查询条件
 */
@Data
@Accessors(chain = true)
public class MicroCompanyQueryPageRiskEvDataParam implements Serializable {
    private Integer page;
    private Integer rows;
}
