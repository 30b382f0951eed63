/*
 * Holds one person's occupational disease diagnosis and appraisal record, with each annotated
 * field bound to an XML element name through Jackson and Lombok generating chained accessors,
 * equality and toString. Three getters are written by hand and replace Lombok's. They let
 * appraisal results override the diagnosis values and pick the highest appraisal stage reached.
 * Reading the disease code or disease type through these getters can overwrite the stored field,
 * so a read changes state that later reads also see.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;

/**
 * Chained setters return this, and equality ignores the WandaBaseData fields.
 */
@Getter
@Setter
@Accessors(chain = true)
@FieldDefaults(makeFinal = false, level = AccessLevel.PRIVATE)
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString
public class OdiBase2Wanda extends WandaBaseData implements Serializable {
    /** ID */
    @JacksonXmlProperty(localName = "ID")
    String id;
    /** 姓名 */
    @JacksonXmlProperty(localName = "NAME")
    String name;
    /** 证件类型 */
    @JacksonXmlProperty(localName = "IDCARD_TYPE")
    String idcardType;
    /** 身份证号码 */
    @JacksonXmlProperty(localName = "IDCARD_CODE")
    String idcardCode;
    /** 性别代码 */
    @JacksonXmlProperty(localName = "SEX_CODE")
    String sexCode;
    /** 出生日期 */
    @JacksonXmlProperty(localName = "BIRTHDAY")
    Date birthday;
    /** 联系电话 */
    @JacksonXmlProperty(localName = "TEL_PHONE")
    String telPhone;
    /** 统一社会信用代码 */
    @JacksonXmlProperty(localName = "CREDIT_CODE")
    String creditCode;
    /** 企业(用人单位)名称 */
    @JacksonXmlProperty(localName = "EMPLOYER_NAME")
    String employerName;
    /** 经济类型代码 */
    @JacksonXmlProperty(localName = "ECONOMIC_TYPE_CODE")
    String economicTypeCode;
    /** 行业大类代码 */
    @JacksonXmlProperty(localName = "INDUSTRY_CATEGORY_CODE")
    String industryCategoryCode;
    /** 企业规模代码 */
    @JacksonXmlProperty(localName = "ENTERPRISE_SIZE_CODE")
    String enterpriseSizeCode;
    /** 地区代码（行政区划代码） */
    @JacksonXmlProperty(localName = "AREA_CODE")
    String areaCode;
    /** 地区名称 */
    @JacksonXmlProperty(localName = "AREA_NAME")
    String areaName;
    /** 地址 */
    @JacksonXmlProperty(localName = "ADDRESS")
    String address;
    /** 邮政编码 */
    @JacksonXmlProperty(localName = "ADDRESS_ZIP_CODE")
    String addressZipCode;
    /** 联系人 */
    @JacksonXmlProperty(localName = "CONTACT_PERSON")
    String contactPerson;
    /** 用人单位联系电话 */
    @JacksonXmlProperty(localName = "EMPLOYER_PHONE")
    String employerPhone;
    /** 疾病代码 */
    @JacksonXmlProperty(localName = "DISEASE_CODE")
    String diseaseCode;
    /** 疾病大类代码 */
    @JacksonXmlProperty(localName = "DISEASE_TYPE_CODE")
    String diseaseTypeCode;
    /** 职业病危害因素大类 */
    @JacksonXmlProperty(localName = "OCCUPATION_POISONING_TYPE_CODE")
    String occupationPoisoningTypeCode;
    /** 诊断机构名称 */
    @JacksonXmlProperty(localName = "ZDJGMC")
    String zdjgmc;
    /** 申请鉴定时间 */
    @JacksonXmlProperty(localName = "APPLY_INDENTIFY_DATE")
    Date applyIndentifyDate;
    /** 鉴定日期 */
    @JacksonXmlProperty(localName = "IDENTIFY_DATE")
    Date identifyDate;
    /** 鉴定类型 */
    @JacksonXmlProperty(localName = "APPRAISAL_TYPE_CODE")
    String appraisalTypeCode;
    /** 首次鉴定完成情况代码 */
    @JacksonXmlProperty(localName = "FIRST_IDENTIFY_COMPLETION_CODE")
    String firstIdentifyCompletionCode;
    /** 鉴定机构名称 */
    @JacksonXmlProperty(localName = "JDJGMC")
    String jdjgmc;
    /**
     * Only nullness of these markers matters in getDiseaseTypeCode. Any non-null value, even an
     * empty string, counts as that stage being reached.
     */
    String cfb1;
    String cfb2;
    String cfb3;
    String sameAsDiagnosis;
    String sameAsFirstAppraisal;
    /**
     * These override diseaseCode and diseaseTypeCode unless they are empty or the "--"
     * placeholder.
     */
    String appraisalOccupationalName;
    String appraisalOccupationalType;
    /**
     * Stage appraisal dates outrank the cfb markers in getDiseaseTypeCode and replace identifyDate
     * in getIdentifyDate.
     */
    Date appraisalCf1Date;
    Date appraisalCf2Date;
    Date appraisalCf3Date;

    /** 鉴定结果优先于原值，并按最高期别追加后缀 */
    public String getDiseaseTypeCode() {
        // The override is stored in the field, so it persists even if the appraisal type is
        // cleared later.
        if (StringUtils.isNotEmpty(this.appraisalOccupationalType) && !this.appraisalOccupationalType.equals("--")) {
            this.diseaseTypeCode = this.appraisalOccupationalType;
        }
        // "--" is treated as no value, and callers get null rather than the placeholder.
        if (StringUtils.isEmpty(diseaseTypeCode) || this.diseaseTypeCode.equals("--")) {
            return null;
        }
        // Dates are checked before markers, and within each group the highest stage wins. For
        // example, with only appraisalCf1Date set and cfb3 non-null, "X" becomes "X_一期", because
        // any date beats any marker.
        if (this.appraisalCf3Date != null) {
            return this.diseaseTypeCode.concat("_三期");
        } else if (this.appraisalCf2Date != null) {
            return this.diseaseTypeCode.concat("_二期");
        } else if (this.appraisalCf1Date != null) {
            return this.diseaseTypeCode.concat("_一期");
        } else if (this.cfb3 != null) {
            return this.diseaseTypeCode.concat("_三期");
        } else if (this.cfb2 != null) {
            return this.diseaseTypeCode.concat("_二期");
        } else if (this.cfb1 != null) {
            return this.diseaseTypeCode.concat("_一期");
        }
        // With no date and no marker, the code is returned without a stage suffix.
        return this.diseaseTypeCode;
    }

    /** 鉴定结果优先于原值 */
    public String getDiseaseCode() {
        // Unlike getDiseaseTypeCode, an empty or "--" diseaseCode is returned unchanged rather
        // than as null.
        if (StringUtils.isNotEmpty(this.appraisalOccupationalName) && !this.appraisalOccupationalName.equals("--")) {
            this.diseaseCode = this.appraisalOccupationalName;
        }
        return this.diseaseCode;
    }

    /** 取最高期别的鉴定日期，均无时用原值 */
    public Date getIdentifyDate() {
        // The dates are checked in the same order as in getDiseaseTypeCode, but the cfb markers
        // are never consulted here.
        if (this.appraisalCf3Date != null) {
            return this.appraisalCf3Date;
        } else if (this.appraisalCf2Date != null) {
            return this.appraisalCf2Date;
        } else if (this.appraisalCf1Date != null) {
            return appraisalCf1Date;
        }
        return this.identifyDate;
    }
}
