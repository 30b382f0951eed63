/*
 * Extends the evaluation-data entity with enterprise, check, plan-type, screening-code and region
 * fields for carrying evaluation data. Because callSuper is false, Lombok's equals and hashCode
 * compare only the fields declared here, not the inherited entity fields.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @PACKAGE_NAME: cn.belrilia.services.hfi.api.pojo.vo.riskev
 * @Description: 风险评估数据Vo
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RiskExposeEvaluateDataVo extends RiskExposeEvaluateData {

    /**
     * 企业id
     */
    private Long cid;
    /**
     * 检查接触等级
     */
    private Integer checkTouchLevel;
    /**
     * 检查的日期
     */
    private LocalDateTime checkDate;

    /**
     * Has no default value, so it stays null until it is set.
     */
    private Integer staffCount;

    //所属计划类型 D产品,K,车间，S日常监督
    private String type;
    /**
     * 筛查评估的编码 S（重金属）、C（化学毒物）、YH
     */
    private String paramCode;
    //4同类车间 5同类工种
    private Integer belongType;

    /**
     * 所属省
     */
    private Long provinceId;
    /**
     * 所属市
     */
    private Long cityId;
    /**
     * 所属区县
     */
    private Long areaId;
    /**
     * 所属街道
     */
    private Long streetId;

}
