/*
 * Plain data record mapped by MyBatis-Plus to the chuangde_exelaw_feedback_handle_check table,
 * with audit fields and check details stored as columns.
 */
package cn.belrilia.services.wanda.api.entity.feedback;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from these fields.
 */
@Data
@TableName("chuangde_exelaw_feedback_handle_check")
public class FeedbackHandleCheck implements Serializable {

    @Id
    private Long id;
    private Long createBy;
    private Date updateDate;
    private Date createDate;
    private Long updateBy;
    /**
     * The Boolean wrapper can be null, unlike a primitive.
     */
    private Boolean isValid;
    private Long feedbackHandId;
    /**
     * 处理任务类型
     */
    private Integer taskType;
    private Date checkDue;
    private String checkDeptName;
    private String checkPerson;
    private String leadDeptName;
    private String joinDeptNames;
    private String taskContactPerson;
    /** 核对内容 */
    private String taskCheckContent;
    /** 联系电话 */
    private String taskContactTel;
    /**
     * A single string column, so any list of URLs must share one encoding.
     */
    private String fileUrls;
}
