/*
 * Holds comparison statistics for one harm within a comparison group. The three counts and the
 * over rate are computed from three id sets on each call, not read from their fields, so callers
 * fill the sets and then read the numbers.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * <dl>
 * <dd>描述: 危害因素类比统计结果VO</dd>
 * </dl>
 */
@Data
public abstract class HarmComStatBaseVo implements Serializable {
	private String harmId;
	private String harmName;
	private Integer totalCount = 0;
	private Integer overProofCount = 0;
	private Integer noOverProofCount = 0;
	private String overRate = "";

	/**
	 * Because these are sets, an id added twice is counted only once in the totals.
	 */
	private Set<Long> allCids = new HashSet<>();
	private Set<Long> overProofCountCids = new HashSet<>();
	private Set<Long> noOverProofCountCids = new HashSet<>();

	private String groupName;//类比分类名称
	private String groupKey;//类比分类标识(防止两个分类名称一样)

	/**
	 * 总数(取自 allCids)
	 */
	public Integer getTotalCount() {
		return getAllCids().size();
	}

	/**
	 * 超标数(取自 overProofCountCids)
	 */
	public Integer getOverProofCount() {
		return getOverProofCountCids().size();
	}

	/**
	 * 不超标数(取自 noOverProofCountCids)
	 */
	public Integer getNoOverProofCount() {
		return getNoOverProofCountCids().size();
	}

	/**
	 * 超标率
	 */
	public String getOverRate() {
		if (!getTotalCount().equals(0)) {
			// Integer division drops the fraction: 1 over-standard id out of 3 in total gives 33%.
			return ((getOverProofCount() * 100) / getTotalCount()) + "%";
		}
		return "0%";
	}

}
