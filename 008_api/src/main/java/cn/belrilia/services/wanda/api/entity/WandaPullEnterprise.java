/*
 * Holds one enterprise record that is read from XML and stored as a row of the
 * wanda_pull_enterprise table. Jackson's XML binding maps each upper-case element name, such as
 * U_CODE or STAFF_NUM, onto the camelCase field beneath it, and MyBatis-Plus maps the class to
 * that table. Lombok's @Data generates the getters, setters, equals, hashCode and toString. Most
 * values stay as raw strings, including codes and IDs such as area, orgaType and registerType,
 * with their display names carried alongside where present. Only staffNum, occuDiseaseNum and
 * grade are boxed Integers, so an element missing from the XML leaves them null rather than zero.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 万度用户企业信息
 */
@Data
@TableName("wanda_pull_enterprise")
public class WandaPullEnterprise extends WandaPullBaseEntity implements Serializable {

    /**
     * Fixing this value keeps already serialized instances readable after the class is recompiled.
     * Changing it makes Java serialization reject those older forms with an InvalidClassException.
     */
    private static final long serialVersionUID = -5879754721461477780L;

    /** user唯一标识 */
    @JacksonXmlProperty(localName = "ID")
    private String id;

    /** 企业名称 */
    @JacksonXmlProperty(localName = "ENTERPRISE")
    private String enterprise;

    /** 统一社会信用编码 */
    @JacksonXmlProperty(localName = "U_CODE")
    private String uCode;

    /** 法人姓名 */
    @JacksonXmlProperty(localName = "JURIDICAL_NAME")
    private String juridicalName;

    /** 法人电话 */
    @JacksonXmlProperty(localName = "JURIDICAL_PHONE")
    private String juridicalPhone;


    /** 负责人姓名 */
    @JacksonXmlProperty(localName = "SUPERVISOR_NAME")
    private String supervisorName;


    /** 负责人电话 */
    @JacksonXmlProperty(localName = "SUPERVISOR_PHONE")
    private String supervisorPhone;


    /** 企业单位类型 */
    @JacksonXmlProperty(localName = "ORGA_TYPE")
    private String orgaType;


    /** 企业区域ID */
    @JacksonXmlProperty(localName = "AREA")
    private String area;


    /** 企业详细地址 */
    @JacksonXmlProperty(localName = "ADDRESS")
    private String address;


    /** 自定义企业注册地址 */
    @JacksonXmlProperty(localName = "REGISTERED_ADDRESS")
    private String registeredAddress;


    /** 企业行业类别 */
    @JacksonXmlProperty(localName = "INDUSTRY_CATEGORY")
    private String industryCategory;


    /** 企业规模 */
    @JacksonXmlProperty(localName = "ENTERPRISE_SCALE")
    private String enterpriseScale;


    /** 注册类型,字典为：REGISTER_TYPE */
    @JacksonXmlProperty(localName = "REGISTER_TYPE")
    private String registerType;

    /** 在岗人员 */
    @JacksonXmlProperty(localName = "STAFF_NUM")
    private Integer staffNum;


    /** 接触职业病危害因素的从业人员（人数） */
    @JacksonXmlProperty(localName = "OCCU_DISEASE_NUM")
    private Integer occuDiseaseNum;

    /** 企业风险等级 */
    @JacksonXmlProperty(localName = "ALL_RISK_LEVEL")
    private String allRiskLevel;

    /** 企业分级 */
    @JacksonXmlProperty(localName = "GRADE")
    private Integer grade;

    /** 企业分级来源 */
    @JacksonXmlProperty(localName = "GRADE_SOURCE")
    private String gradeSource;

    /** 地区名称 */
    @JacksonXmlProperty(localName = "AREA_NAME")
    private String areaName;

    /** 行业分类名称 */
    @JacksonXmlProperty(localName = "INDUSTRY_CATEGORY_NAME")
    private String industryCategoryName;


}
