/*
 * Serializable row holding one organization's id and name plus twelve per-month lists of count
 * entries.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HcCheckPlanCountDailyPageVo implements Serializable {

	private Long checkOrgId;

	private String checkOrgName;

	/**
	 * Each month list starts as an empty ArrayList, so a new row returns an empty list, not null,
	 * unless a setter replaces it. month1 through month12 are separate fields rather than one
	 * indexed collection.
	 */
	private List<HcCheckPlanCountMonthVo> month1 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month2 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month3 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month4 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month5 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month6 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month7 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month8 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month9 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month10 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month11 = new ArrayList<>();

	private List<HcCheckPlanCountMonthVo> month12 = new ArrayList<>();
}
