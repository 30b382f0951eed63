/*
 * Carries one factor category's scoring detail: its sort order, name, item ids, check and over
 * points (both starting at zero) and a display text.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <dl>
 * <dd>描述: 因素分类评分明细结果VO</dd>
 * </dl>
 */
@Data
public class FactorTypeCheckPointVo implements Serializable {
	private Integer sortNum;
	private String factorTypeName;
	private List<Long> itemIds;
	private Integer checkPoint = 0;
	private Integer overPoint = 0;
	private String displayValue;
}
