/*
 * Serializable count entry whose total and failed counters start at zero.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class HcCheckPlanCountMonthVo implements Serializable {

	private Long hcId;

	private int total = 0;

	private int failed = 0;

	/**
	 * This class does not derive rate from total and failed; it stays 0.0 until it is set.
	 */
	private double rate;
}
