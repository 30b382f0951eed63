/*
 * Serializable value object pairing a company id and name with four integer industry and
 * occupation category codes.
 */
package cn.belrilia.services.hfi.api.model.grade;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyRiskInduOccTypeVo implements Serializable {
    /**
     * 行业类别（旧）
     */
    private Integer oldOccType;

    /**
     * (原)职业病分类
     */
    private Integer riskOccType;

    /**
     * (原)益档行业
     */
    private Integer induOccType;

    /**
     * 行业类别（新）
     */
    private Integer newOccType;
    /**
     * 企业id
     */
    private Long cid;

    private String name;
}
