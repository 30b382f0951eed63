/*
 * Holds one factor type together with its per-factor touch counts.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class EvDataStatModel implements Serializable {

    private String factorType;

    /**
     * Starts as an empty list, so entries can be appended at once.
     */
    private List<EvFactorTouchNum> nums = new LinkedList<>();

}
