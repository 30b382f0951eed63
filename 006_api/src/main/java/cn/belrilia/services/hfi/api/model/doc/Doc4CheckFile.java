/*
 * Carries one check-archive entry for a company: check type, period, contract, report attachments
 * and report status, as a serializable bean whose accessors Lombok @Data generates.
 */
package cn.belrilia.services.hfi.api.model.doc;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 企业档案->检查档案数据模型
 */
@Data
public class Doc4CheckFile implements Serializable {


    //检查类型
    private Integer checkType;
    /**
     * Display name carried alongside the numeric checkType code.
     */
    private String checkTypeName;
    //检查项目
    private String checkWorkName;
    //开始检查的日期
    private Date checkDateBegin;
    //检查结束的日期
    private Date checkDateEnd;

    private Byte checkServiceType;
    //检查合同
    private Long thirdOrgId;
    private Long evaluateId;
    private String contractLocation;
    /**
     * Each attachment is kept as a location string plus a file-ids string, as with the reports
     * below.
     */
    private String contractFileIds;

    //检查报告（主）
    private String checkReportLocation;
    private String checkReportFileIds;
    //评价报告
    private String checkEvaluationReportFileIds;
    private String checkEvaluationReportLocation;
    //点位图
    private String checkPointMapFileIds;

    private Date reportDate;

    //检查状态
    private Byte reportStatus;




}
