/*
 * Holds one project record read from XML, where each element with an uppercase name fills the
 * field mapped to it, plus processing and audit fields kept beside it. Lombok generates the
 * accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * No field is final, so Lombok's required-args constructor takes no arguments, giving Jackson the
 * no-arg constructor it instantiates before setting fields.
 */
@Data
public class WandaPullThreeTimeData implements Serializable {

    @JacksonXmlProperty(localName = "ID")
    private Long id;

    @JacksonXmlProperty(localName = "APPLY_DATE")
    private Date applyDate;

    @JacksonXmlProperty(localName = "BUILT_AREA")
    private String builtArea;

    @JacksonXmlProperty(localName = "CONTACT_NAME")
    private String contactName;

    @JacksonXmlProperty(localName = "CONTACT_TEL")
    private String contactTel;

    @JacksonXmlProperty(localName = "DIVISION_CODE")
    private String divisionCode;

    @JacksonXmlProperty(localName = "END_YEAR")
    private String endYear;

    @JacksonXmlProperty(localName = "ENTERPRISE_NAME")
    private String enterpriseName;

    @JacksonXmlProperty(localName = "INDUSTRY")
    private String industry;

    @JacksonXmlProperty(localName = "INDUSTRY_NAME")
    private String industryName;

    @JacksonXmlProperty(localName = "IS_CHILD_PROJECT")
    private String isChildProject;

    @JacksonXmlProperty(localName = "LAND_AREA")
    private String landArea;

    @JacksonXmlProperty(localName = "LEREP_CERTNO")
    private String lerepCertno;

    @JacksonXmlProperty(localName = "LEREP_CERTTYPE")
    private String lerepCerttype;

    @JacksonXmlProperty(localName = "PLACE_CODE")
    private String placeCode;

    @JacksonXmlProperty(localName = "PLACE_CODE_DETAIL")
    private String placeCodeDetail;

    @JacksonXmlProperty(localName = "PRINCIPAL_NAME")
    private String principalName;

    @JacksonXmlProperty(localName = "PRINCIPAL_TEL")
    private String principalTel;

    @JacksonXmlProperty(localName = "PROJECT_CODE")
    private String projectCode;

    @JacksonXmlProperty(localName = "PROJECT_NAME")
    private String projectName;

    @JacksonXmlProperty(localName = "PROJECT_NATURE")
    private String projectNature;

    @JacksonXmlProperty(localName = "PROJECT_TYPE")
    private String projectType;

    /**
     * Sizes, years and money are kept as String, so Jackson stores the element text as given
     * without numeric parsing.
     */
    @JacksonXmlProperty(localName = "SCALE_CONTENT")
    private String scaleContent;

    @JacksonXmlProperty(localName = "START_YEAR")
    private String startYear;

    @JacksonXmlProperty(localName = "TOTAL_MONEY")
    private String totalMoney;

    @JacksonXmlProperty(localName = "VALIDITY_FLAG")
    private String validityFlag;

    /**
     * Fields from here on carry no XML name, so Jackson maps them by their Java field names, such
     * as isProc, not by any uppercase element.
     */
    private Integer isProc;

    /**
     * Boolean is a wrapper, so Lombok names the getter getIsAdd rather than isIsAdd.
     */
    private Boolean isAdd;

    private Integer needPull;

    private Date lastPullDate;

    private Date createDate;

    /**
     * MyBatis-Plus leaves this out of table SQL, and nothing in this class fills it.
     */
    @TableField(exist = false)
    private String createDateStr;

    private Long createBy;

    private Date updateDate;

    private Long updateBy;

    private Boolean isValid;

    /**
     * Primitive int starts at 0 and cannot hold null, unlike the wrapper fields above.
     */
    private int pushNum;

}
