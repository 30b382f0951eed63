/*
 * Serializable data holder for one person's training and exam record; Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package cn.belrilia.services.train.api.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 换证人员相关信息模型
 */
@Data
public class TransformTrainingMemberModel implements Serializable {
    private Long id;

    /**
     * 企业ID
     */
    private Long cid;

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 角色
     */
    private Byte role;

    /**
     * 角色名称
     */
    private String roleName;

    private Long staffId;

    /**
     * 姓名
     */
    private String staffName;
    /**
     * Held as a String, unlike the Byte codes used for role and states.
     */
    private String gender;

    /**
     * 岗位
     */
    private Long staffWorkId;
    /**
     * Display text for staffWorkId; nothing here keeps the two in step.
     */
    private String staffWorkName;

    /**
     * 联系方式
     */
    private String mobile;

    /**
     * 培训类型
     */
    private Byte trainingType;
    /**
     * Text form of trainingType, set separately from the code.
     */
    private String trainingTypeStr;

    /**
     * 培训年份
     */
    private Integer trainingYear;

    /**
     * 需要培训时长
     */
    private Double requireHour;

    /**
     * 已经培训时长
     */
    private Double trainedHour;

    /**
     * 考试状态
     */
    private Byte testExamState;
    /**
     * Text form of testExamState, set separately from the code.
     */
    private String testExamStateStr;


    /**
     * 考试时间
     */
    private Date testExamTime;

    /**
     * 考试状态
     */
    private Byte examState;
    /**
     * Text form of examState, set separately from the code.
     */
    private String examStateStr;

    /**
     * 考试时间
     */
    private Date examTime;
}
