package cn.belrilia.services.hfi.api.pojo.vo;

import lombok.Data;

/**
 * <dl>
 * <dd>描述: 尘肺病危害因素类比统计结果VO</dd>
 * </dl>
 */
@Data
public class DustHarmComStatVo extends HarmComStatBaseVo {
	/**
	 * This is the only extra field; counts and rate come from the base class.
	 */
	private String dustType;
}
