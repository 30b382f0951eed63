/*
 * Serializable group of per-factor trigger counts under one factor type; the list starts empty
 * rather than null.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class MicroCompanyEvDataStatModel implements Serializable {
    private String factorType;
    private List<MicroCompanyEvFactorTouchNum> nums = new LinkedList<>();
}
