package cn.belrilia.services.train.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.modules.common.model.TrainCompanyModel;
import cn.belrilia.modules.health.supervise.vo.staff.ThirdStaffInfoVo;
import cn.belrilia.services.train.api.entity.TrainingMember;
import cn.belrilia.services.train.api.model.TrainingMemberModel;
import cn.belrilia.services.train.api.model.TransformTrainingMemberModel;
import cn.belrilia.services.train.api.pojo.vo.exam.TrainingMemeberCountVo;
import cn.belrilia.services.train.api.vo.TrainingMemberSearchVO;

import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Training member lookups. Generic persistence comes from IBaseService<TrainingMember>.
 */
public interface ITrainingMemberService extends IBaseService<TrainingMember> {

    /**
     * Paged form of getListTrainStaffBySearch. Both take the same search VO, and the page is set
     * by jqGridParam.
     */
    PageInfo<TrainingMemberModel> getPageTrainingMember(JqGridParam jqGridParam, TrainingMemberSearchVO trainingMemberSearchVO);

    List<TrainingMemberModel> getListTrainStaffBySearch(TrainingMemberSearchVO trainingMemberSearchVO);

    /**
     * 分页查询培训人员
     * @param jqGridParam
     * @param trainingMemberSearchVO
     * @return
     */
    PageInfo<TrainingMemberModel> getTraningMemberBYCid(JqGridParam jqGridParam, TrainingMemberSearchVO trainingMemberSearchVO);

    /**
     * 条件查询培训人员列表
     * @param trainingMemberSearchVO
     * @return
     */
    List<TrainingMemberModel> getTraningMemberListBYCid(TrainingMemberSearchVO trainingMemberSearchVO);

    /**
     * 第三方接口：获取从业人员的基本信息(可以传staffId 也可以传id，优先传id)
     * @param staffId 从业人员id
     * @return
     */
    ThirdStaffInfoVo trainMemberInfo(Long staffId);

    /**
     * Lookup by record id. Per the comment on trainMemberInfo, id is preferred over staffId when
     * both are known.
     */
    ThirdStaffInfoVo trainMemberInfoById(Long id);

    /**
     * 查询人员日志
     * @param jqGridParam
     * @param staffId
     * @return
     */
    PageInfo<TrainingMemberModel> getTrainMemberLogList(JqGridParam jqGridParam, Long staffId);

    /**
     * 根据人员staffId获取某一年最新的TrainingMember
     * @param staffId 人员id
     * @param year 年份
     * @return
     */
    TrainingMember getByStaffIdThisYear(Long staffId, int year);

    /**
     * Unpaged list over the same search VO that getTraningMemberBYCid and
     * getTraningMemberListBYCid take.
     */
    List<TrainingMemberModel> getListTraningMemberBYCid(TrainingMemberSearchVO trainingMemberSearchVO);
    /**
     * year is an Integer here but an int in getByStaffIdThisYear, so a null year compiles here and
     * not there.
     */
    List<TrainingMember> getByYear(Integer year);

    /**
     * 获取在某机构de培训信息
     * @param staffId
     * @param orgCid
     * @return
     */
    TrainingMemberModel getTrainInfoByStaffId(Long staffId,Long orgCid);

    /**
     * 根据idcard，cid获取从业人员在机构的所属年份的培训信息
     * @param idcard
     * @param cid
     * @return
     */
    List<TransformTrainingMemberModel> getTrainingMemberListByStaffId(String idcard,Long cid);

    /**
     * year is a primitive int, so it cannot be left null. The result is a boxed Long; check it
     * before unboxing.
     */
    Long getMemberIdByIdcardAndCidThisYear(String idcard,Long cid,int year);

    /**
     * 计算用户需要学习的时间
     * @param trainingMember 培训人员信息
     * @return 需要学习的时间 数字
     */
    BigDecimal getRequireHour(TrainingMember trainingMember);

    List<Long> getTrainMemberCidList(TrainingMemberSearchVO trainingMemberSearchVO);

    TrainCompanyModel selectRoleNameByCid(Long cid, Integer returnRoleType);

    /**
     * 获取培训机构/培训单位的培训人员数量
     * @param cid 机构/单位 的cid
     * @param orgType  1：机构 2：单位
     * @return
     */
    TrainingMemeberCountVo getCompanyTrainingMemeberCount(Long cid, Integer orgType);
}
