/*
 * Records a problem handling that raises a warning: what the warning says, which departments it
 * goes to and by when.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问题处置-预警
 */
@Data
@TableName("chuangde_exelaw_feedback_handle_warn")
public class FeedbackHandleWarn implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private Date createDate;
    private Date updateDate;
    /**
     * Id of the FeedbackHandle row this belongs to. FeedbackHandle reaches this row through its
     * handleWarn field, which is not a column.
     */
    private Long feedbackHandId;
    /** 预警内容 */
    private String warnContent;
    /** 预警部门 */
    private String warnDeptNames;
    /** 预警期限 */
    private Date warnDue;
}
