/*
 * Reads, deletes and moves CheckResult rows on top of inherited MyBatis-Plus CRUD, keyed mostly by
 * check id, target ids, result numbers, cid and time windows. Target ids are Integer lists, while
 * item, factor, harm and result ids are Long. Some methods share arguments and differ only in
 * return shape. Single-row methods go through selectOne.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.model.CheckPointSelectVoParamModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.pojo.bo.CheckMsgAndResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.CheckResultBo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckOverPointVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmFactorCheckResultVo;
import cn.belrilia.services.hfi.api.pojo.vo.SelectPointVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * (CheckResult)表数据库访问层
 *
 */
public interface CheckResultMapper extends BaseMapper<CheckResult> {

    /**
     * Void delete scoped by both checkId and itemId; the caller gets no count back.
     */
    void deleteResultByCheckItem(@Param("checkId") Long checkId, @Param("itemId") Long itemId);

    /**
     * Argument order differs from getRayResultNos: this one takes (id, type) with a primitive int
     * type, and that one takes (type, id) with a nullable Integer.
     */
    List<CheckResult> queryIonizingRadiationResult(@Param("id") Long id, @Param("type") int type);

    List<Long> getRayResultNos(@Param("type") Integer type, @Param("id") Long id);

    /**
     * Returns the deleted count; the Java parameter str is bound as checkValue and passed as a
     * String.
     */
    Integer deleteResultByTargetAndValue(@Param("checkId") Long checkId, @Param("targetId") Integer targetId, @Param("checkValue") String str);

    /**
     * Returns Integer item ids for one check, filtered by a list of judge target ids.
     */
    List<Integer> getHaveOverPointItemIds(@Param("checkId") Long checkId, @Param("judgeTargetIds") List<Integer> judgeTargetIds);

    /**
     * queryChemicalFactorResult and queryDustFactorResult take the same start and end
     * LocalDateTime window and both map rows to CheckResultBo.
     */
    List<CheckResultBo> queryChemicalFactorResult(@Param("start") LocalDateTime start, @Param("end") LocalDateTime end);

    List<CheckResultBo> queryDustFactorResult(@Param("start") LocalDateTime start, @Param("end") LocalDateTime end);

    /**
     * selectOne: null when no row exists for checkId and targetId, and an exception if more than
     * one comes back.
     */
    CheckResult getLatest(@Param("checkId")Long checkId, @Param("targetId") Long targetId);

    /**
     * Same arguments and result type as queryHarmFactorLatestCheckResult2.
     */
    List<HarmFactorCheckResultVo> queryHarmFactorLatestCheckResult1(@Param("cid") Long cid, @Param("factorId") Long factorId,
                                                                    @Param("checkIds") List<Long> checkIds);

    List<HarmFactorCheckResultVo> queryHarmFactorLatestCheckResult2(@Param("cid") Long cid, @Param("factorId") Long factorId,
                                                                    @Param("checkIds") List<Long> checkIds);

    /**
     * Combines cid, year and reportStatus with Long item ids and Integer judge target ids.
     */
    List<CheckResult> selectByCidAndItemAndTargetId(@Param("cid") Long cid, @Param("year") Integer year,
                                                    @Param("reportStatus") Integer reportStatus,@Param("itemIds") List<Long> itemIds,
                                                    @Param("resultJudgeTargets") List<Integer> resultJudgeTargets);

    /**
     * 查询选点表中点位的检测结果
     * @param checkId
     * @param checkPointTargets
     * @return
     */
    List<SelectPointVo> querySelectPoint(@Param("checkId") Long checkId, @Param("checkPointTargets") List<Integer> checkPointTargets);

    /**
     * One String through selectOne for a resultNo and a list of target ids.
     */
    String selectFactorId(@Param("resultNo") Long resultNo, @Param("targetIds") List<Integer> targetIds);

    /**
     * latestCheckId is bound as checkId and harmIds as harms; source is a list of Strings.
     */
    List<HarmFactorCheckResultVo> queryHarmFactorByCheckAndHarms(@Param("checkId") Long latestCheckId, @Param("harms") List<Long> harmIds,
                                                                 @Param("source") List<String> source);

    List<HarmFactorCheckResultVo> queryHarmFactorByResultNo(@Param("resultNo") Long resultNo);

    /**
     * The parameter object is unannotated, so the statement reads its properties by name;
     * queryResultToHse does the same with ListParamModel.
     */
    List<CheckMsgAndResultBo> queryCheckMsgAndResultBo(CheckPointSelectVoParamModel paramModel);

    List<Long> getItemIds(@Param("checkId") Long checkId);

    /**
     * companyId is bound as cid; returns the updated row count, with the same checkId and cid
     * shape as updateCid in CheckFactorMapper and CheckOverPointMapper.
     */
    int updateCid(@Param("checkId") Long checkId,@Param("cid") Long companyId);

    List<Long> queryHaveEmptyResultCheckIds(@Param("targetIds") List<Integer> targetIds);

    /**
     * 查询检测超标点位
     * @param checkId
     * @param judgeResultTargets
     * @return
     */
    List<CheckOverPointVo> queryCheckOverPoint(@Param("checkId") Long checkId, @Param("resultJudgeTargets") List<Integer> judgeResultTargets);

    /**
     * resultIds is bound as resultNos.
     */
    List<CheckResult> queryByResultNo(@Param("resultNos") List<Long> resultIds);

    List<Long> getResultIdByRiskId(@Param("riskId") Long riskId);

    List<CheckResult> queryResultToHse(ListParamModel paramModel);
}
