/*
 * Holds one occupational disease case as a flat record for the exposed worker, the employer, the
 * hazard exposure, the diagnosis and the report, kept in that order of sections. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, and by Lombok's default for a
 * subclass equals and hashCode compare only the fields declared here, not those inherited from
 * WandaBaseData. Every field except id is a String, so dates and codes are not parsed or checked
 * in this class.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 职业病基础信息
 *
 */
@Data
public class SodBase extends WandaBaseData implements Serializable {

    /**
     * Java serialization compares this value when reading a stored object back, so it must stay
     * the same for old data to remain readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    private Long id;
    /* ================职业病（接触人）基础信息================ */
    /**
     * 来源编号
     */
    private String sourceId;
    /**
     * 姓名
     */
    private String name;
    /**
     * 证件类别
     */
    private String idcardType;
    /**
     * 证件号码
     */
    private String idcardCode;
    /**
     * 性别
     */
    private String sexCode;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 电话号码
     */
    private String telPhone;
    /**
     * 社会信用号
     */
    private String creditCode;
    /**
     * 用人单位
     */
    private String employerName;
    /**
     * 经济类型
     */
    private String economicTypeCode;
    /**
     * 行业门类
     */
    private String industryCategoryCode;
    /**
     * 企业规模
     */
    private String enterpriseSizeCode;
    /**
     * 所在地址
     */
    private String areaCode;
    /**
     * Set separately from areaCode; nothing in this class keeps the code and the name consistent
     * with each other.
     */
    private String areaName;
    /**
     * 详细住址信息
     */
    private String address;
    /**
     * 地址编码
     */
    private String addressZipCode;
    /**
     * 负责人
     */
    private String contactPerson;
    /**
     * 企业联系方式
     */
    private String employerPhone;
    /* ================职业病（用人单位）基础信息================ */
    /**
     * 社会信用号
     */
    private String creditCodeEmployer;
    /**
     * 用人单位名称
     */
    private String employerNameEmployer;
    /**
     * 经济类型
     */
    private String economicTypeCodeEmployer;
    /**
     * 用人单位行业类别代码
     */
    private String ygdwhylbdm;
    /**
     * 企业规模
     */
    private String enterpriseSizeCodeEmployer;
    /**
     * 所在地区
     */
    private String areaCodeEmployer;
    /**
     * As with areaName, this is filled independently of areaCodeEmployer, and the employer fields
     * here are separate from the matching ones in the worker section above.
     */
    private String areaNameEmployer;
    /* ================职业病（危害因素）基础信息================ */
    /**
     * 职业病危害因素类别
     */
    private String hazardCode;
    /**
     * 危害因素其他名称
     */
    private String otherHazardName;
    /**
     * 接触危害的开始时间
     */
    private String hazardStartDate;
    /**
     * 接触危害年份
     */
    private String hazardYear;
    /* ================职业病（诊断）基础信息================ */
    /**
     * 职业病类型编码
     */
    private String diseaseTypeCode;
    /**
     * 职业病编码
     */
    private String diseaseCode;
    /**
     * 诊断日期
     */
    private String diagnoseDate;
    /**
     * 信息来源编码
     */
    private String inforSourceCode;
    /**
     * 确诊单位
     */
    private String diagnoseUnitName;
    /**
     * 诊断医生
     */
    private String diagnosePerson;
    /* ================职业病（报告人）基础信息================ */
    /**
     * 报告医生
     */
    private String reportPerson;
    /**
     * 报告人电话
     */
    private String reportPersonTel;
    /**
     * 上报日期
     */
    private String reportDate;
    /**
     * 上报单位
     */
    private String reportUnit;

}
