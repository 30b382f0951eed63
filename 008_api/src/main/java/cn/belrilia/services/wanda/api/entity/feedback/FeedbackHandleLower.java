/*
 * Records a problem handling that is sent down to another department, with the current and
 * receiving department names and the handling deadline.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问题处置-下派
 */
@Data
@TableName("chuangde_exelaw_feedback_handle_lower")
public class FeedbackHandleLower implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private Date createDate;
    private Date updateDate;
    /**
     * Id of the FeedbackHandle row this belongs to. FeedbackHandle reaches this row through its
     * handlelower field, which is not a column.
     */
    private Long feedbackHandId;
    /** 被下派部门 */
    private String beSendedDeptName;
    /** 当前部门 */
    private String curDeptName;
    /** 处置期限 */
    private Date handleDue;
}
