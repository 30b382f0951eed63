/*
 * Maps one row of table wanda_zyws_odc_base to a Java object describing a single occupational
 * disease case, per the field comments: the patient's identity and contact data, the employer and
 * a second unit, hazard exposure, diagnosis, death details and who filed the report. Most coded
 * fields are plain strings whose values come from the dictionaries named in each field comment.
 * Dates use java.util.Date. The class adds these columns to whatever WandaBaseData contributes and
 * implements Serializable, so instances can be passed across serialization boundaries.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

@Table(name = "wanda_zyws_odc_base")
@Data
@Accessors(chain = true)
public class WandaZywsOdcBase extends WandaBaseData implements Serializable {

    /**
     * With GenerationType.IDENTITY the database assigns the key on insert, so id stays null on a
     * new instance until it is persisted. Because equals and hashCode include id, a new object's
     * hash changes once the key is filled. Keep that in mind before storing unsaved instances in
     * hash-based sets or maps. sourceId below is a separate String column holding the key of the
     * source record and is never derived from this id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY, generator = "select RIGHT(uuid_short(), 19)")
    private Long id;

    /**
     * 源dataCased主键id
     */
    @Column(name = "source_id")
    private String sourceId;
    /**
     * 姓名
     */
    @Column(name = "name")
    private String name;
    /**
     * 身份证件类型(字典：证件类型)
     */
    @Column(name = "idcard_type")
    private String idcardType;
    /**
     * 身份证号码(字典：证件类型)
     */
    @Column(name = "idcard_code")
    private String idcardCode;
    /**
     * 性别(字典：性别)
     */
    @Column(name = "sex_code")
    private String sexCode;
    /**
     * 出生日期
     */
    @Column(name = "birthday")
    private Date birthday;
    /**
     * 联系电话
     */
    @Column(name = "tel_phone")
    private String telPhone;
    /**
     * 用人单位统一社会信用代码
     */
    @Column(name = "credit_code")
    private String creditCode;
    /**
     * 用人单位名称
     */
    @Column(name = "employer_name")
    private String employerName;
    /**
     * 经济类型(字典：单位经济类型)
     */
    @Column(name = "economic_type_code")
    private String economicTypeCode;
    /**
     * 用人单位行业类别(字典：用人单位行业)
     */
    @Column(name = "industry_category_code")
    private String industryCategoryCode;
    /**
     * 用人单位规模
     */
    @Column(name = "enterprise_size_code")
    private String enterpriseSizeCode;
    /**
     * 地区code(字典：行政区划)
     */
    @Column(name = "area_code")
    private String areaCode;
    /**
     * 地区名称
     */
    @Column(name = "area_name")
    private String areaName;
    /**
     * 家庭详细住址
     */
    @Column(name = "address")
    private String address;
    /**
     * 地址邮政编码
     */
    @Column(name = "address_zip_code")
    private String addressZipCode;
    /**
     * 联系人
     */
    @Column(name = "contact_person")
    private String contactPerson;
    /**
     * 单位联系电话
     */
    @Column(name = "employer_phone")
    private String employerPhone;
    /**
     * 第二人单位统一社会信用代码
     */
    @Column(name = "credit_code_employer")
    private String creditCodeEmployer;
    /**
     * 第二人单位名称
     */
    @Column(name = "employer_name_employer")
    private String employerNameEmployer;
    /**
     * 第二人单位经济类型(字典：单位经济类型)
     */
    @Column(name = "economic_type_code_employer")
    private String economicTypeCodeEmployer;
    /**
     * 第二人单位行业类别(字典：用人单位行业)
     */
    @Column(name = "ygdwhylbdm")
    private String ygdwhylbdm;
    /**
     * 第二人单位规模
     */
    @Column(name = "enterprise_size_code_employer")
    private String enterpriseSizeCodeEmployer;
    /**
     * 第二人地区code(字典：行政区划)
     */
    @Column(name = "area_code_employer")
    private String areaCodeEmployer;
    /**
     * 第二人地区名称
     */
    @Column(name = "area_name_employer")
    private String areaNameEmployer;
    /**
     * 申请诊断日期
     */
    @Column(name = "apply_diagnose_date")
    private Date applyDiagnoseDate;
    /**
     * 工种/危害因素(字典：用人单位行业)
     */
    @Column(name = "hazard_code")
    private String hazardCode;
    /**
     * 接害开始时间
     */
    @Column(name = "hazard_start_date")
    private Date hazardStartDate;
    /**
     * 接害年
     */
    @Column(name = "hazard_year")
    private String hazardYear;
    /**
     * 接害月
     */
    @Column(name = "hazard_month")
    private String hazardMonth;
    /**
     * 职业病分类(字典：职业病分类)
     */
    @Column(name = "disease_type_code")
    private String diseaseTypeCode;
    /**
     * 职业病种(字典：ICD)
     */
    @Column(name = "disease_code")
    private String diseaseCode;
    /**
     * 诊断时间
     */
    @Column(name = "diagnose_date")
    private Date diagnoseDate;
    /**
     * 死亡日期
     */
    @Column(name = "die_date")
    private Date dieDate;
    /**
     * 死亡原因(字典：死亡原因分类)
     */
    @Column(name = "die_reason_code")
    private String dieReasonCode;
    /**
     * 诊断单位名称
     */
    @Column(name = "zddwmc")
    private String zddwmc;
    /**
     * 诊断人
     */
    @Column(name = "diagnose_person")
    private String diagnosePerson;
    /**
     * 诊断证书打印单位小写
     */
    @Column(name = "zdysdw")
    private String zdysdw;
    /**
     * 报卡人
     */
    @Column(name = "report_person")
    private String reportPerson;
    /**
     * 报卡人电话
     */
    @Column(name = "report_person_tel")
    private String reportPersonTel;
    /**
     * 报卡日期
     */
    @Column(name = "report_date")
    private Date reportDate;
    /**
     * 报卡单位
     */
    @Column(name = "report_unit")
    private String reportUnit;
}
