/*
 * Carries one factor's id, name, type and touch count.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;

@Data
public class EvFactorTouchNum implements Serializable {
    private String factorId;
    private String factorName;
    private String factorType;
    /**
     * Starts at zero rather than null.
     */
    private Integer touchNum = 0;
}
