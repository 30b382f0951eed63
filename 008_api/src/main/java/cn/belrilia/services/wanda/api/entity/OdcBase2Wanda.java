/*
 * Holds one occupational-disease report record whose fields map to upper-case XML element names
 * through Jackson, and derives three reported values from appraisal and examination data.
 * getDiseaseTypeCode, getDiseaseCode and getDiagnoseDate replace Lombok's plain getters: each
 * prefers the appraisal fields when they are set, and the first two treat the string "--" as
 * empty. Those two getters also write the appraisal value back into their own field, so the field
 * keeps it even if the appraisal field is later cleared. The fields without an XML element
 * annotation are the inputs these getters read.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates setters that return this for chaining, but skips generating getters for the
 * three fields that have hand-written ones below, so reads of those properties go through the
 * derivation logic.
 */
@Data
@Accessors(chain = true)
public class OdcBase2Wanda extends WandaBaseData implements Serializable {

    /**
     * 主键，唯一标识
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;
    /**
     * 姓名
     */
    @JacksonXmlProperty(localName = "NAME")
    private String name;
    /**
     * 证件类型代码
     * 主要填写可用数据：身份证-1,暂无数据-14
     */
    @JacksonXmlProperty(localName = "IDCARD_TYPE")
    private String idcardType;
    /**
     * 证件号码
     */
    @JacksonXmlProperty(localName = "IDCARD_CODE")
    private String idcardCode;
    /**
     * 性别
     */
    @JacksonXmlProperty(localName = "SEX_CODE")
    private String sexCode;
    /**
     * 出生日期
     */
    @JacksonXmlProperty(localName = "BIRTHDAY")
    private Date birthday;
    /**
     * 联系电话
     */
    @JacksonXmlProperty(localName = "TEL_PHONE")
    private String telPhone;
    /**
     * 所属用人单位统一社会信用代码（工作单位信息）
     */
    @JacksonXmlProperty(localName = "CREDIT_CODE")
    private String creditCode;
    /**
     * 所属用人单位名称
     */
    @JacksonXmlProperty(localName = "EMPLOYER_NAME")
    private String employerName;
    /**
     * 所属用人单位经济类型代码
     */
    @JacksonXmlProperty(localName = "ECONOMIC_TYPE_CODE")
    private String economicTypeCode;
    /**
     * 工矿单位行业代码
     */
    @JacksonXmlProperty(localName = "INDUSTRY_CATEGORY_CODE")
    private String industryCategoryCode;
    /**
     * 企业规模代码
     */
    @JacksonXmlProperty(localName = "ENTERPRISE_SIZE_CODE")
    private String enterpriseSizeCode;
    /**
     * 所属用人单位地区代码
     */
    @JacksonXmlProperty(localName = "AREA_CODE")
    private String areaCode;
    /**
     * 所属用人单位地区名称
     */
    @JacksonXmlProperty(localName = "AREA_NAME")
    private String areaName;
    /**
     * 所属用人单位详地址
     */
    @JacksonXmlProperty(localName = "ADDRESS")
    private String address;
    /**
     * 所属用人单位地址邮编
     */
    @JacksonXmlProperty(localName = "ADDRESS_ZIP_CODE")
    private String addressZipCode;
    /**
     * 联系人
     */
    @JacksonXmlProperty(localName = "CONTACT_PERSON")
    private String contactPerson;
    /**
     * 联系电话
     */
    @JacksonXmlProperty(localName = "EMPLOYER_PHONE")
    private String employerPhone;
    /**
     * 用工单位统一社会信用代码（工作单位信息）
     */
    @JacksonXmlProperty(localName = "CREDIT_CODE_EMPLOYER")
    private String creditCodeEmployer;
    /**
     * 用工单位名称
     */
    @JacksonXmlProperty(localName = "EMPLOYER_NAME_EMPLOYER")
    private String employerNameEmployer;
    /**
     * 用工单位经济类型代码
     */
    @JacksonXmlProperty(localName = "ECONOMIC_TYPE_CODE_EMPLOYER")
    private String economicTypeCodeEmployer;
    /**
     * 用工单位行业类别代码
     */
    @JacksonXmlProperty(localName = "YGDWHYLBDM")
    private String ygdwhylbdm;
    /**
     * 用工单位企业规模代码
     */
    @JacksonXmlProperty(localName = "ENTERPRISE_SIZE_CODE_EMPLOYER")
    private String enterpriseSizeCodeEmployer;
    /**
     * 用工单位地区码代码
     */
    @JacksonXmlProperty(localName = "AREA_CODE_EMPLOYER")
    private String areaCodeEmployer;
    /**
     * 用工单位地区名称
     */
    @JacksonXmlProperty(localName = "AREA_NAME_EMPLOYER")
    private String areaNameEmployer;
    /**
     * 申请职业病诊断时间
     */
    @JacksonXmlProperty(localName = "APPLY_DIAGNOSE_DATE")
    private Date applyDiagnoseDate;
    /**
     * 有害因素代码
     */
    @JacksonXmlProperty(localName = "HAZARD_CODE")
    private String hazardCode;
    /**
     * 接触有害因素开始日期
     */
    @JacksonXmlProperty(localName = "HAZARD_START_DATE")
    private Date hazardStartDate;
    /**
     * 接触有害因素年限,年
     */
    @JacksonXmlProperty(localName = "HAZARD_YEAR")
    private String hazardYear;
    /**
     * 接触有害因素年限,月
     */
    @JacksonXmlProperty(localName = "HAZARD_MONTH")
    private String hazardMonth;
    /**
     * 疾病类型代码 1:职业病；2:职业相关疾病
     */
    @JacksonXmlProperty(localName = "DISEASE_TYPE_CODE")
    private String diseaseTypeCode;
    /**
     * 职业病代码（当疾病类型代码是职业病时，必填）
     */
    @JacksonXmlProperty(localName = "DISEASE_CODE")
    private String diseaseCode;
    /**
     * 诊断时间
     */
    @JacksonXmlProperty(localName = "DIAGNOSE_DATE")
    private Date diagnoseDate;
    /**
     * 死亡时间
     */
    @JacksonXmlProperty(localName = "DIE_DATE")
    private Date dieDate;
    /**
     * 死亡原因
     */
    @JacksonXmlProperty(localName = "DIE_REASON_CODE")
    private String dieReasonCode;
    /**
     * 诊断机构名称
     */
    @JacksonXmlProperty(localName = "ZDDWMC")
    private String zddwmc;
    /**
     * 诊断签字
     */
    @JacksonXmlProperty(localName = "DIAGNOSE_PERSON")
    private String diagnosePerson;
    /**
     * 诊断医生
     */
    @JacksonXmlProperty(localName = "ZDYSDW")
    private String zdysdw;
    /**
     * 报告人
     */
    @JacksonXmlProperty(localName = "REPORT_PERSON")
    private String reportPerson;
    /**
     * 报告人电话
     */
    @JacksonXmlProperty(localName = "REPORT_PERSON_TEL")
    private String reportPersonTel;
    /**
     * 报告时间
     */
    @JacksonXmlProperty(localName = "REPORT_DATE")
    private Date reportDate;
    /**
     * 报告单位
     */
    @JacksonXmlProperty(localName = "REPORT_UNIT")
    private String reportUnit;
    /**
     * 其他职业病名称
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String otherOccupationalName;
    /**
     * 初复检日期b1
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date cfb1date;
    /**
     * 初复检日期b2
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date cfb2date;
    /**
     * 初复检日期b3
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date cfb3date;
    /**
     * 鉴定职业病名称
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String appraisalZybName;
    /**
     * 鉴定职业病类型
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String appraisalZybType;
    /**
     * 鉴定初检时间
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date appraisalCf1Date;
    /**
     * 鉴定复检时间
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date appraisalCf2Date;
    /**
     * 鉴定三检时间
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private Date appraisalCf3Date;

    /**
     * 获取治疗结论类型 --》【疾病类型代码】对应的职业病代码
     * 如果产生了鉴定类型，那么类型代码字段将以鉴定类型为主
     */
    public String getDiseaseTypeCode() {

        // 如果鉴定类型不为空，那么类型代码取值采用鉴定类型
        if (StringUtils.isNotEmpty(this.appraisalZybType) && !this.appraisalZybType.equals("--")) {
            // Overwrites the stored field rather than a local copy, so after one call the
            // appraisal type stays in diseaseTypeCode; setting appraisalZybType back to null or
            // "--" does not restore the earlier value.
            this.diseaseTypeCode = this.appraisalZybType;
        }

        // A missing type, or the "--" placeholder with no usable appraisal type, yields null, so
        // no stage suffix is added.
        if (StringUtils.isEmpty(this.diseaseTypeCode) || this.diseaseTypeCode.equals("--")) {
            // Returning here also keeps the concat calls below from running on a null field.
            return null;
        }

        // Appraisal dates are checked before the initial and review exam dates, latest stage
        // first. Example: type "1" with appraisalCf2Date and cfb3date both set gives "1_二期",
        // because the appraisal check wins.
        if (this.appraisalCf3Date != null) {
            return this.diseaseTypeCode.concat("_三期");
        }
        if (this.appraisalCf2Date != null) {
            return this.diseaseTypeCode.concat("_二期");
        }
        if (this.appraisalCf1Date != null) {
            return this.diseaseTypeCode.concat("_一期");
        }
        // Reached only when no appraisal date is set; the exam dates are then checked from third
        // back to first. Example: type "2" with only cfb1date set gives "2_一期".
        if (this.cfb3date != null) {
            return this.diseaseTypeCode.concat("_三期");
        }
        if (this.cfb2date != null) {
            return this.diseaseTypeCode.concat("_二期");
        }
        if (this.cfb1date != null) {
            return this.diseaseTypeCode.concat("_一期");
        }
        // With no dates at all, the bare type code is returned without a suffix.
        return this.diseaseTypeCode;
    }

    /**
     * 获取疾病代码编码，如果医学鉴定的职业病非空，那么疾病代码以医学鉴定的为准
     */
    public String getDiseaseCode() {

        // 医学鉴定优先级最高
        if (StringUtils.isNotEmpty(this.appraisalZybName) && !this.appraisalZybName.equals("--")) {
            // As in the type getter, this replaces the stored field, so the appraisal name
            // persists in diseaseCode after the call.
            this.diseaseCode = this.appraisalZybName;
        }

        // The other-disease name is appended on each read without being saved to a field, so
        // repeated calls do not stack suffixes.
        if (StringUtils.isNotEmpty(this.otherOccupationalName) && !this.otherOccupationalName.equals("--")) {
            if (StringUtils.isEmpty(this.diseaseCode)) {
                // A null or empty code still gets the underscore. Example: other name "B" with no
                // code gives "_B".
                return "_" + this.otherOccupationalName;
            }
            // Example: code "A" and other name "B" give "A_B". A code of "--" is not filtered
            // here, so it would give "--_B".
            return this.diseaseCode.concat("_" + this.otherOccupationalName);
        }
        // Without a usable other-disease name, this returns the code, which may be the appraisal
        // name copied in above, or null.
        return this.diseaseCode;
    }

    /**
     * 获取确诊时间，如果鉴定时间非空，那确诊时间以最近一次鉴定时间为准
     */
    public Date getDiagnoseDate() {

        // Unlike the other two getters, this one does not modify diagnoseDate. It returns the
        // latest appraisal stage's date, and the initial and review exam dates are not consulted.
        if (this.appraisalCf3Date != null) {
            return this.appraisalCf3Date;
        }
        if (this.appraisalCf2Date != null) {
            return this.appraisalCf2Date;
        }
        if (this.appraisalCf1Date != null) {
            return this.appraisalCf1Date;
        }
        // With no appraisal dates set, the stored diagnosis date is returned unchanged, possibly
        // null.
        return this.diagnoseDate;
    }
}
