/*
 * Holds one enterprise record exchanged as XML. Each field is bound by @JacksonXmlProperty to an
 * upper-case element name, so Jackson matches element text to the field by that name and not by
 * the Java field name. Lombok's @Data generates the accessors, equals, hashCode and toString.
 * Counts are Integer and dates are Date, so a missing element leaves null rather than zero. Levels
 * and the year stay as unparsed strings.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 基础信息
 */
@Data
public class WandaPullEnteSc extends WandaPullBaseEntity implements Serializable {

  /** 数据id  */
  @JacksonXmlProperty(localName = "ID")
  private String id;

  /** 企业名称  */
  @JacksonXmlProperty(localName = "ENTERPRISE")
  private String enterprise;

  /** 统一信用代码  */
  @JacksonXmlProperty(localName = "U_CODE")
  private String uCode;

  /** 所属区域  */
  @JacksonXmlProperty(localName = "AREA")
  private String area;

  /** 地址  */
  @JacksonXmlProperty(localName = "ADDRESS")
  private String address;

  /** 风险点招聘环节安全风险告知确认情况  */
  @JacksonXmlProperty(localName = "BEFOR_WORK_CHECK")
  private String beforWorkCheck;

  /** 风险点岗前/在岗安全卫生防护设备座椅安全风险告知确认情况  */
  @JacksonXmlProperty(localName = "ON_WORK_CHECK")
  private String onWorkCheck;

  /** 员工离岗/离职安全风险告知确认落实情况  */
  @JacksonXmlProperty(localName = "QUIT_WORK_CHECK")
  private String quitWorkCheck;

  /** 一级岗位岗前招聘环节安全风险告知确认情况  */
  @JacksonXmlProperty(localName = "BEFOR_WORK_CHECK2")
  private String beforWorkCheck2;

  /** 一级岗位岗前/在岗安全卫生防护设备座椅安全风险告知确认情况  */
  @JacksonXmlProperty(localName = "ON_WORK_CHECK2")
  private String onWorkCheck2;

  /** 一级岗位员工离岗/离职安全风险告知确认落实情况  */
  @JacksonXmlProperty(localName = "QUIT_WORK_CHECK2")
  private String quitWorkCheck2;

  /** 员工人数  */
  @JacksonXmlProperty(localName = "STAFF_NUM")
  private Integer staffNum;

  /** 尘毒人数  */
  @JacksonXmlProperty(localName = "OCCU_DISEASE_NUM")
  private Integer occuDiseaseNum;

  /**
   * MANAGE_LEVEL text is stored as given. No value set or range is checked here, so any string, or
   * null when the element is absent, can reach callers.
   */
  @JacksonXmlProperty(localName = "MANAGE_LEVEL")
  private String manageLevel;

  /**
   * RISK_LEVEL is read from its own element, separate from OCCU_RISK_LEVEL and ALL_RISK_LEVEL
   * below. Nothing here derives any one of the three from the others.
   */
  @JacksonXmlProperty(localName = "RISK_LEVEL")
  private String riskLevel;

  /** 尘毒项目风险等级  */
  @JacksonXmlProperty(localName = "OCCU_RISK_LEVEL")
  private String occuRiskLevel;

  /** 综合风险等级  */
  @JacksonXmlProperty(localName = "ALL_RISK_LEVEL")
  private String allRiskLevel;

  /** 最后检查日期  */
  @JacksonXmlProperty(localName = "LAST_CHECK_DATE")
  private Date lastCheckDate;

  /** 最后主要负责人安全生产培训日期  */
  @JacksonXmlProperty(localName = "LAST_MAIN_TRAIN_DATE")
  private Date lastMainTrainDate;

  /** 检查日期  */
  @JacksonXmlProperty(localName = "CHECK_DATE")
  private Date checkDate;

  /** 数据来源机构  */
  @JacksonXmlProperty(localName = "ORG_NAME")
  private String orgName;

  /** 申报年份  */
  @JacksonXmlProperty(localName = "DECLARE_YEAR")
  private String declareYear;

}
