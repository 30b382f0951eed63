/*
 * Serializable data holder for one check plan row in a list, bringing together its ids, check
 * type, company, third-party organization, project, check period, point counts, rates, report
 * status and dates.
 */
package cn.belrilia.services.hfi.api.model.list;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality and the printed form.
 */
@Data
public class CheckPlanList implements Serializable {
    private Long id;
    private Long cid;

    private Long targetStandardId;
    private String contactName;
    private String contactPhone;

    /**
     * 检测类型
     */
    private Long checkType;
    /**
     * Display name stored beside the numeric checkType; nothing in this class keeps the two in
     * step.
     */
    private String checkTypeName;

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 第三方机构id
     */
    private Long thirdOrgId;

    /**
     * 检测部门
     */
    private Long deptId;

    /**
     * 第三方机构名称
     */
    private String thirdOrgName;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 检测开始时段
     */
    private Date checkBeginTime;
    /**
     * 检测结束时间
     */
    private Date checkEndTime;

    /**
     * 检测项总数
     */
    private Integer checkPoints;

    /**
     * 合格项数量
     */
    private Integer passPoints;

    /**
     * 不合格项数量
     */
    private Integer overPoints;

    /**
     * 不合格率
     */
    private String overRate;

    /**
     * 检测符合率
     */
    private String rate;

    /**
     * 出具报告时间
     */
    private Date giveReportTime;

    /**
     * 交付报告时间
     */
    private Date reportTime;

    /**
     * 报告状态
     */
    private Integer reportStatus;

    /**
     * 接触的有害因素
     */
    private String harms;

    /**
     * 检测编号
     */
    private String checkWorkNo;

    /**
     * 是否存在超标项重检
     */
    private Boolean isHasBack;

    /**
     * 风险等级
     */
    private Integer riskLevel;

    /**
     * The Lombok getter hands back this same mutable Date object, so changes made by a caller are
     * seen here.
     */
    private Date createDate;

    /**
     * 风险评测id
     */
    private Long riskExposeEvaluateId;

    // 对接系统的职业卫生检测id
    private String wandaZywsCheckId;
}
