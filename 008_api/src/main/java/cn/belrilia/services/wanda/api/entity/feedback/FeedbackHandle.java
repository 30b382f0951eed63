package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问题处置
 */
@Data
@TableName("chuangde_exelaw_feedback_handle")
public class FeedbackHandle implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private Date createDate;
    private Date updateDate;
    private Long feedbackId;
    /** 处置类型 */
    private Integer type;
    /** 处置部门 */
    private String deptName;
    /** 处置时间 */
    private Date time;

    /**
     * The handling details below are rows of their own tables, linked by feedbackHandId; not columns of this table.
     */
    @TableField(exist = false)
    private FeedbackHandleCheck handleCheck;
    @TableField(exist = false)
    private FeedbackHandleWarn handleWarn;
    @TableField(exist = false)
    private FeedbackUnHandle unhandle;
    @TableField(exist = false)
    private FeedbackHandleLower handlelower;
}
