/*
 * Serializable per-harm-type row of company and practitioner counts for triggered events; both
 * counts have no default, so they start null.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;

@Data
public class HarmTypeCountModel implements Serializable {

    private String harmId;
    private String harmName;

    /**
     * 触发事件关联的企业数量
     */
    private Integer comNum;
    /**
     * 触发事件关联的从业人数量
     */
    private Integer staffNum;

}
