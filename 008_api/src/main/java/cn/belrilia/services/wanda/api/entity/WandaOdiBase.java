/*
 * Holds one occupational disease report as a flat record of declarant, employer, diagnosis and
 * identification fields, all kept as strings apart from the id. Lombok generates the accessors,
 * equals, hashCode and toString, and its chain setting makes each setter return this, so a report
 * can be filled in one chained expression.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 职业病报告信息
 */
@Data
@Accessors(chain = true)
public class WandaOdiBase extends WandaBaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Marks id as the identifier field for Jakarta Persistence.
     */
    @Id
    private Long id;
    private String sourceId;
    //申报人信息
    private String name;
    /**
     * The code fields store codes as plain strings, and this class checks none of them.
     */
    private String idcardType;
    private String idcardCode;
    private String sexCode;
    private String birthday;
    private String telPhone;

    //申报企业信息
    private String creditCode;
    private String employerName;
    private String economicTypeCode;
    private String industryCategoryCode;
    private String enterpriseSizeCode;
    private String areaCode;
    private String areaName;
    private String address;
    private String addressZipCode;
    private String contactPerson;
    private String employerPhone;

    //诊断信息
    private String diseaseCode;
    private String diseaseTypeCode;
    private String occupationPoisoningTypeCode;
    private String zdjgmc;

    //职业病信息
    private String applyIndentifyDate;
    private String identifyDate;
    private String appraisalTypeCode;
    private String firstIdentifyCompletionCode;
    private String jdjgmc;
}
