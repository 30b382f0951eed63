/*
 * Bundles one check plan with its list of check results, with Lombok generating accessors, equals,
 * hashCode and toString.
 */
package cn.belrilia.services.hfi.api.model;

import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;

import java.util.List;

import lombok.Data;

@Data
public class CheckHistoryDataModel {

    /**
     * 基本信息
     */
    private CheckPlan checkPlan;

    /**
     * 检测结果列表
     */
    private List<CheckResult> checkResults;
}
