/*
 * Holds overall totals of all, over-standard and not-over-standard counts for the comparison
 * statistics.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * <dl>
 * <dd>描述: 危害因素类比总共情况统计结果VO</dd>
 * </dl>
 */
@Data
public class HarmComTotalCountVo implements Serializable {
	private Integer allTotalCount;
	private Integer allOverProofCount;
	private Integer allNoOverProofCount;
}
