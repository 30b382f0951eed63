/*
 * Records the verification of a reported problem: who checked it, which department did so and
 * when.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问题核查结果
 */
@Data
@TableName("chuangde_exelaw_feedback_result")
public class FeedbackResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private Date createDate;
    private Date updateDate;
    /**
     * Links by feedbackId, the same key FeedbackHandle uses, not by feedbackHandId, so the result
     * belongs to the feedback itself and not to one handling.
     */
    private Long feedbackId;
    /** 核查人 */
    private String person;
    /** 核查部门 */
    private String deptName;
    /** 核查时间 */
    private Date time;
}
