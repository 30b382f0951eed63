/*
 * Paging arguments plus cid for the report list; the setters return this, so they chain.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 企业自查报告分页查询条件
 */
@Data
@Accessors(chain = true)
public class QueryPageListReportsParam implements Serializable {
    private Integer page;
    private Integer rows;
    private Long cid;
}
