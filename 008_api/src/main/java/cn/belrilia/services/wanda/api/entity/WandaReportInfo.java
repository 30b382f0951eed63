package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 卫生虫害公共检测项目 表
 */
@Data
@Accessors(chain = true)
public class WandaReportInfo extends WandaBaseData implements Serializable {
    
    /**
     * Changing this value stops previously serialized instances from deserializing into this
     * class.
     */
    @Serial
    private static final long serialVersionUID = 6105890596986101256L;
    
    @Id
    private Long id;
    
    // 数据来源
    private String sourceId;
    
    // 委托机构名称
    private String entrustOrgName;
    // 委托机构 统一社会信用代码
    private String entrustCreditCode;
    // 委托日期
    private String entrustDate;
    
    // 被检测机构名称
    private String inspectedOrgName;
    // 被检测机构  统一社会信用代码
    private String inspectedCreditCode;
    // 被检测机构 经济类型
    private String inspectedEconomicCode;
    // 被检测机构 所属行业
    private String inspectedIndustryCode;
    // 被检测机构 企业规模
    private String inspectedScaleCode;
    // 被检测机构 注册地区域代码
    private String inspectedRegAreaCode;
    // 被检测机构 注册地区域名称
    private String inspectedRegAreaName;
    // 被检测机构 注册地地址
    private String inspectedRegAddress;
    // 被检测机构 员工总数,就餐人数
    private String employeesTotalNum;
    // 被检测机构 接触有害虫害与害螨人数
    private String contactPestsNum;
    // 被检测机构 服务地址代码
    private String serviceAddressCode;
    // 被检测机构 服务地址名称
    private String serviceAddress;
    // 被检测机构 服务领域
    private String serviceField;
    // 被检测机构 邮寄地址
    private String postalAddress;
    // 被检测机构 邮政编码
    private String postalCode;
    // 被检测机构 法人
    private String legalPerson;
    // 被检测机构 法人电话
    private String legalPersonPhone;
    // 被检测机构 联系人
    private String contactPerson;
    // 被检测机构 联系人电话
    private String contactPhone;
    // 被检测机构 信用代码
    private String creditCode;
    // 被检测机构 检测场所虫害防治机构
    private String jgmc;
    // 项目负责人
    private String projectDirectorName;
    // 质量负责人
    private String orgDirectorName;
    // 送检机构名称
    private String sbjgmc;
    // 报告编号
    private String reportCode;
    // 报告检测类型
    private String checkType;
    // 报告日期
    private String reportDate;
    // 报告 编制人
    private String preparer;
    // 报告 编制人联系方式
    private String preparerContactWay;
    // 报告签发人
    private String issuer;
    // 调查起始日期
    private String beginSurveyDate;
    // 调查结束日期
    private String endSurveyDate;
    // 采样起始日期
    private String beginSamplingDate;
    // 采样结束日期
    private String endSamplingDate;
    // 名称
    private String name;
    // 检测项目编号
    private String itemCode;
    // 防治设施名称
    private String fwsxmc;
    // 检测项目Id
    private String checkItemCode;
    // 其他防治措施名称
    private String qtfcmc;
    // 经营面积
    private String operationArea;
    // 监控点
    private String monitoringPoint;
    // 日接触时间
    private String dailyContactTime;
    // 周工作日
    private String weekWorkDay;
    // 点位名称
    private String pointName;
    // 采样日期
    private String cyjcrq;
    // 检测日期
    private String jcrq;
    // 检测结果 项目Id
    private String checkResultItemCode;
    // 结果数值
    private String result;
    // 结果单位
    private String unit;
    // 检测限值
    private String jcxz;
    // 结论
    private Boolean conclusion;
}
