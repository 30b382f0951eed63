/*
 * MyBatis-Plus row of chuangde_company_unresolved_risk_work. Each row is one push job for a rule
 * id, tied to a supervising unit and a supervised area. It carries the push status, the id of the
 * pushed file and the submission time, plus validity and audit columns.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 企业未整改风险推送工作
 */
@Data
@TableName("chuangde_company_unresolved_risk_work")
public class CompanyUnresolvedRiskWork implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 规则id
     */
    private String ruleId;

    /**
     * 监管单位（机构id）
     */
    private Long supervisionUnit;

    /**
     * 监管地区id
     */
    private Long supervisionAreaId;

    /**
     * 推送状态
     */
    private Integer pushStatus;

    /**
     * 推送文件id
     */
    private Long pushFile;

    /**
     * 提交时间
     */
    private Date submissionTime;

    /**
     * The validity flag, followed by who created and last updated the row and when.
     */
    private Boolean isValid;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;
}
