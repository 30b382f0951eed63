/*
 * Filter for a company's exposure risk evaluation; the chained accessors make each setter return
 * this, so the filter can be built in one expression.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 企业暴露风险评估查询条件：检测日期在 startTime 与 endTime 之间
 */
@Data
@Accessors(chain = true)
public class ComEvModelParam implements Serializable {
    private Long cid;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
