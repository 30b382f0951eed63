/*
 * Records a decision not to handle a problem, with the reason type, its explanation and the
 * attachment addresses.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问题处置-不予处置
 */
@Data
@TableName("chuangde_exelaw_feedback_unhandle")
public class FeedbackUnHandle implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private Date createDate;
    private Date updateDate;
    /**
     * Id of the FeedbackHandle row this belongs to. FeedbackHandle reaches this row through its
     * unhandle field, which is not a column.
     */
    private Long feedbackHandId;
    /** 附件地址 */
    private String fileUrls;
    /** 原因说明 */
    private String reasonText;
    /** 原因类型 */
    private Integer reasonType;
}
