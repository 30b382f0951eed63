/*
 * Serializable Lombok tally of first- and second-level trigger counts for one event, with end
 * flags; counts start at zero and flags at false.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;

import lombok.Data;

@Data
public class EvTouchNumStat implements Serializable {
    private Long evId;
    /**
     * 一级触发数量
     */
    private Integer oneTouchNum = 0;
    /**
     * 一级是否结束
     */
    private Boolean oneOver = false;
    /**
     * 二级触发数量
     */
    private Integer twoTouchNum = 0;
    /**
     * 二级是否结束
     */
    private Boolean twoOver = false;
}
