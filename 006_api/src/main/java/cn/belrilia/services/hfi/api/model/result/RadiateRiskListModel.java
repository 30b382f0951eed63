/*
 * Holds one non-ionizing radiation risk result row: the base result fields plus center, judged and
 * a risk id.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.model.BaseResultListMode;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 非电离辐射危害因素-风险
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RadiateRiskListModel extends BaseResultListMode {
    private String center;
    private String judged;
    private Long riskId;
}
