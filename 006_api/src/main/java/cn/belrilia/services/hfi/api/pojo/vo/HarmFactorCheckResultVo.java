/*
 * Serializable holder for one check result row. Lombok @Data generates its getters, setters,
 * equals, hashCode and toString. The measured value and the range bounds are kept as strings.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HarmFactorCheckResultVo implements Serializable {

	private Long checkId;

	private Long resultNo;

	private Integer targetId;

	private String targetName;

	private Integer checkValueType;

	private String checkValue;

	private Integer checkValueRangeType;

	private String checkValueMin;

	private String checkValueMax;

	private LocalDateTime updateDate;

	private String unit;
}
