/*
 * Declares the service over the table that links an exam time slot to its members. Callers
 * register a member for a slot through signUp, and can check whether a user holds a registration
 * for an exam that has not started. Registrants are read back per time slot, as a page or a full
 * list. They can also be filtered by exam type name and end date, with an optional exam state.
 */
package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.exam.TrainingExamTimeMember;
import cn.belrilia.services.train.api.enums.ExamStateEnum;
import cn.belrilia.services.train.api.model.exam.TrainingExamTimeMemberModel;
import cn.belrilia.services.train.api.pojo.vo.exam.TrainingExamPeoplesVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
* @describe 训练考试-考试时间-用户中间表
*  服务接口
*/
public interface ITrainingExamTimeMemberService extends IBaseService<TrainingExamTimeMember> {

    /**
     * 返回报名参加某一次考试的人员记录
     */
    PageInfo<TrainingExamPeoplesVo> getTrainExamPeoples(JqGridParam jqGridParam, Long id, Integer signup);

    /**
     * Unpaged variant of getTrainExamPeoples. It takes the same id and signup filter and returns
     * all matching records in one list instead of a PageInfo.
     */
    List<TrainingExamPeoplesVo> getTrainExamPeopleList(Long id, Integer signup);

    /**
     * 通过考试时间id获取考试人员信息
     * @param timeId 时间id
     * @return 考试人员信息
     */
    TrainingExamTimeMemberModel getTrainingExamTimeMember(Long timeId);

    /**
     * 返回有考试报名信息的的人员名单
     */
    List<TrainingExamTimeMemberModel> getTrainingExamTimeMemberList(String typeName, int end_date);

    /**
     * 通过考试状态返回有考试报名信息的的人员名单
     */
    List<TrainingExamTimeMemberModel> getTrainingExamTimeMemberList(String typeName, int end_date, ExamStateEnum state);

    /**
     * 判断用户是否有未开始的考试的报名信息
     */
    boolean hasSignUp(Long userId);

    /**
     * @describe 用户考试报名
     * @param memberId 用户id ， id 考试时间id
     */
    Integer signUp(Long id, Long memberId);

    /**
     * @describe 获取报名考试列表
     */
    List<TrainingExamTimeMember> getSignUppedExamList(Long trainingExamId);
}
