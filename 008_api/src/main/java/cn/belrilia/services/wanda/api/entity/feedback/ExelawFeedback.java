/*
 * Maps one row of the chuangde_exelaw_feedback table through MyBatis-Plus as a problem receipt.
 * Each row has audit fields, a numeric reporting status and a string status code, and carries
 * in-memory lists that are not columns.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 问题回执
 */
@Data
@TableName("chuangde_exelaw_feedback")
public class ExelawFeedback implements Serializable {
    /**
     * A boxed Long, so the id stays null until it is assigned.
     */
    @Id
    private Long id;

    //创建人ID
    private Long createBy;

    // 创建时间
    private Date createDate;

    //更新时间
    private Date updateDate;

    //跟新人Id
    private Long updateBy;

    //是否有效
    private Boolean isValid;

    //上报状态：0-待上报，1-上报中，2-上报成功，3-上报失败，4-无需上报
    private Integer status;

    //IPP
    // 0正常|1失效(安全隐患及安全问题已过期)
    // |2整改(安全隐患及安全问题已整改)
    // |5确认(安全隐患及安全问题已确认)
    // |6已查(安全隐患及安全问题已检查)
    // |7闭环(安全隐患及安全问题已闭环)
    // |8驳回(安全隐患及安全问题驳回)
    // |9逾期(安全隐患及安全问题逾期)
    // |101已整改(安全隐患已整改，待复查)
    // |102已审核(安全隐患已审核)
    // |104未达标(安全隐患未达标)

    private String cdStatus;

    // 问题存在的风险报告url
    private String reportUrl;

    //风险系统id
    private String riskSystemId;

    //问题的uniqueId
    private String uniqueid;

    //问题处理时间
    private Date accTime;

    // 当前问题对应的 punish id
    private String punishIds;

    /**
     * exist = false leaves this out of generated SQL, so it stays null after a plain table query
     * and must be filled separately.
     */
    @TableField(exist = false)
    private List<FeedbackHandle> handles;

    /**
     * Like handles, this is not a column and is not loaded by table queries.
     */
    @TableField(exist = false)
    private List<FeedbackResult> checkResults;
}
