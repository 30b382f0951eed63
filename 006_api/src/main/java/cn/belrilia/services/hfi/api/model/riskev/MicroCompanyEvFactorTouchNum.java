/*
 * Serializable trigger count for a single factor, carrying its group type; the count starts at
 * zero.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;

@Data
public class MicroCompanyEvFactorTouchNum implements Serializable {
    private String factorId;
    private String factorName;
    /**
     * 分组类型
     */
    private String factorType;
    private Integer touchNum = 0;
}
