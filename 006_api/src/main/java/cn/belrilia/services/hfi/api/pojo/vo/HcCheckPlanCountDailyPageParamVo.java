/*
 * Serializable parameter holder that carries organization ids both as a list and as a single
 * string, plus a year and cid.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HcCheckPlanCountDailyPageParamVo implements Serializable {

	private List<Long> checkOrgId;

	private String orgIds;

	private Integer year;

	private Long cid;
}
