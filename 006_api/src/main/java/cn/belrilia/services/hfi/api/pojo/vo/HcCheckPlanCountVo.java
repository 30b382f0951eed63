/*
 * Serializable Lombok value holding a check count and an over-rate stored as text.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class HcCheckPlanCountVo implements Serializable {

    private Integer checkTimes;

    private String overRate;

}
