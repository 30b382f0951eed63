/*
 * Holds one count value keyed by check plan number, as a serializable Lombok data object.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckPlanCountBo implements Serializable {
    /**
     * 检测计划单编号
     */
    private Long cid;
    /**
     * 计数值
     */
    private Long countNum;
}
