/*
 * Holds one staff member's training record for a company and year (role, staff, required and
 * accumulated hours, practice and final exam state) and turns its byte codes into Chinese display
 * labels. Lombok generates the other accessors, while the hand-written getters below replace the
 * generated ones for the label fields. Each label getter recomputes its text from the code when
 * the code is non-null and stores it in the backing field, so a label set directly is returned
 * only while its code is null.
 */
package cn.belrilia.services.train.api.model;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.IDCardUtil;
import cn.belrilia.modules.health.enums.staff.StaffGenderEnum;
import cn.belrilia.services.train.api.enums.ExamStateEnum;
import cn.belrilia.services.train.api.enums.TrainMemberRoleEnum;
import cn.belrilia.services.train.api.enums.TrainingTypeEnum;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import org.springframework.util.StringUtils;

/**
 * Lombok's generated equals, hashCode and toString use the stored label fields, so their results
 * can change once a label getter has run.
 */
@Data
public class TrainingMemberModel implements Serializable {

    private Long id;

    /**安监管理系统中的企业id**/
    private Long cid;

    private String companyName;

    private Long industryCategory;

    /**
     * 角色
     * @see TrainMemberRoleEnum
     */
    private Byte role;

    private Long staffId;

    private String staffName;

    private Byte gender;

    private Long staffWorkId;

    private String staffWorkName;
    private String mobile;
    /**
     * 培训类型
     */
    private Byte trainingType;
    /**
     * 培训年
     */
    private Integer trainingYear;

    /**
     * 要求培训课时
     */
    private Integer requireHour;
    /**
     *  累计培训课时
     */
    private Integer trainedHour;
    /**
     * 试题训练---是否考试
     */
    private Byte testExamState;


    private Date testExamTime;

    /**
     * 最终考试---是否考试
     * @see ExamStateEnum
     */
    private Byte examState;

    private Date examTime;
    /**
     * 考试时间
     */
    private String examTimeStr;

    /**
     * 人员角色中文
     */
    private String roleName;

    /**
     * 性别中文
     * @see StaffGenderEnum
     */
    private String genderStr;
    /**
     * 身份证
     */
    private String idCard;

    private String trainingTypeStr;//培训类型---初次，复训

    private String examStateStr;//是否考试

    private String roleStr;//人员角色

    /**
     * Any non-null gender code other than MALE's value reads as 女. With no code, the gender is
     * taken from a non-empty idCard instead.
     */
    public String getGenderStr() {
        if (null != gender) {
            genderStr = gender.byteValue() == StaffGenderEnum.MALE.getValue().byteValue() ? "男" : "女";
        } else {
            if (!StringUtils.isEmpty(idCard)) {
                genderStr = IDCardUtil.getGenderName(idCard);
            }
        }
        return genderStr;
    }
    public String getExamStateStr() {
        if (null != examState) {
            if (examState.byteValue() == ExamStateEnum.status0.getValue().byteValue()) {
                examStateStr = "未考试";
            } else {
                // Every exam state other than status0 and status1 reads as taken but failed.
                examStateStr = (examState.byteValue() == ExamStateEnum.status1.getValue().byteValue()) ? "已考试,合格" : "已考试,不合格";
            }
        }
        return examStateStr;
    }

    /**
     * Any non-null code other than first_1 reads as 复训.
     */
    public String getTrainingTypeStr() {
        if (null != trainingType) {
            trainingTypeStr = trainingType.equals(TrainingTypeEnum.first_1.getType()) ? "初训" : "复训";
        }
        return trainingTypeStr;
    }

    /**
     * This getter never stores its result, so examTimeStr set by a setter is ignored and null
     * comes back whenever examTime is null.
     */
    public String getExamTimeStr() {
        if (null != examTime) {
            return DateUtils.getDate(examTime);
        }
        return null;
    }

    public String getRoleStr() {
        if (null != role) {
            // status3 gives 劳动者, status1 gives 主要负责人, and any other non-null role code gives
            // 职业卫生管理员.
            if (role.byteValue() == (TrainMemberRoleEnum.status3.getValue())) {
                roleStr = "劳动者";
            } else {
                roleStr =(role.byteValue() == TrainMemberRoleEnum.status1.getValue()) ? "主要负责人": "职业卫生管理员";
            }
        }
        return roleStr;
    }
}
