/*
 * Declares the CheckResult service on top of IBaseService<CheckResult>. It mixes writes
 * (addOrUpdate, the update methods and the delete-by-row methods) with over-rate calculations that
 * take a list of check ids and return a String. It also has per-check point and item lookups, and
 * chemical and dust queries bounded by a pair of LocalDateTime values. statistic returns a
 * CheckOverPoint for one check id and item id pair, while statisticAll and statisticBatch return
 * nothing. Grid queries come back as PageHelper PageInfo, and several queries return Vo or Bo
 * types instead of entities.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.model.CheckPointSelectVoParamModel;
import cn.belrilia.services.hfi.api.model.result.CheckResultFormModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceFormModel;
import cn.belrilia.services.hfi.api.pojo.bo.CheckResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.ChemicalCheckResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.DustCheckResultBo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckOverPointVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckPointSelectVo;
import cn.belrilia.services.hfi.api.pojo.vo.FactorTypeCheckPointVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmFactorCheckResultVo;
import cn.belrilia.services.hfi.api.pojo.vo.SelectPointVo;

import com.github.pagehelper.PageInfo;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 检测结果 服务类
 * </p>
 *
 */

public interface ICheckResultService extends IBaseService<CheckResult> {

    /**
     * 新增或是修改
     *
     * @param resultList
     */
    void addOrUpdate(List<CheckResult> resultList);

    /**
     * 拿到最终的结果数据
     *
     * @param hcIdList
     * @param checkResultList
     */
    void getFetchResults(List<Long> hcIdList, List<CheckResult> checkResultList);

    /**
     * 根据检测都想
     *
     * @param checkId
     * @param checkItemId
     * @return
     */
    List<CheckResult> queryResult(Long checkId, Long checkItemId);

    /**
     * 通过检测对像id和项目id删除结果数据
     *
     * @param checkId
     * @param checkItemId
     */
    void deleteResultByCheckItem(Long checkId, Long checkItemId);

    /**
     * 计算化学因素的超标率
     *
     * @param checkIds
     * @return
     */
    String calculateChemicalOverRate(List<Long> checkIds);

    /**
     * 计算粉尘的超标率
     *
     * @param checkIds
     * @return
     */
    String calculateDustOverRate(List<Long> checkIds);

    /**
     * 计算噪声（以95分位值来计算）
     *
     * @param checkIds
     * @return
     */
    String getNoiseValues(List<Long> checkIds);

    /**
     * 计算除去化学、粉尘、噪声之外的所有的超标率
     *
     * @param checkIds
     * @return
     */
    String calculateTotalOverRate(List<Long> checkIds);

    /**
     * 通过检测项目的id和对应的结果的工种id
     *
     * @param checkId
     * @param harmIds
     * @return
     */
    List<CheckResult> getByCidAndTargets(Long checkId, List<Integer> harmIds);

    /**
     * 通过检测项目的id和对应的结果的因子id
     *
     * @param checkId
     * @param harmIds
     * @return
     */
    List<CheckResult> getByCheckIdAndTargets(Long checkId, List<Integer> harmIds);

    /**
     * 查找所有的放射性辐射的信息
     *
     * @param checkId
     * @param type
     * @return
     */
    List<CheckResult> queryIonizingRadiationResult(Long checkId, int type);

    /**
     * 根据检测项目id拿到点位
     *
     * @param resultList
     * @return
     */
    Integer[] getPoint(List<CheckResult> resultList);

    /**
     * 根据检测项目的id拿到点位
     *
     * @param checkId
     * @return
     */
    Integer[] getPointByCheck(Long checkId);

    /**
     * 根据id获得对应的结果
     *
     * @param checkId
     * @return
     */
    List<CheckResult> getByCheckId(Long checkId);

    /**
     * 查询结果获得工种-因子-点位ID
     *
     * @param checkId 相应的检测ID
     * @return
     */
    Long queryResult(Long checkId);

    /**
     * 删除放射性因子信息
     * @param rowNum
     */
    void deleteByRowNum(Long rowNum);

    /**
     * 通过条目删除结果
     * @param rowNum
     */
    void deleteByRowNums(Long[] rowNum);

    /**
     * 通过点位或是用工的id向相应的结果集
     * @param dataId
     * @return
     */
    Map<String,CheckResult> getResultMapBydataId(Long dataId, Boolean dustType);


    /**
     * 更新结果
     * @param resultFormModel
     */
    void updateCheckResult(CheckResultFormModel resultFormModel);

    /**
     * 更新放射性结果
     * @param resultFormModel
     */
    void updateRayResult(RayDeviceFormModel resultFormModel);

    /**
     * Returns Integer item ids, while getItemIds below returns Long ids for the same checkId
     * input, so callers mixing the two must convert.
     */
    List<Integer> getHaveOverPointItemIds(Long checkId);


    /**
     * 判定检测结果是否合格
     * @param results
     * @return
     */
    String getJudgeResult(List<CheckResult> results);

    /**
     * Batch form keyed by a list of ids. Unlike statistic it returns no CheckOverPoint, so any
     * resulting over-point data has to be fetched separately.
     */
    void statisticAll(List<Long> ids);

    /**
     * Batch form that takes CheckResult entities already in hand instead of ids, and returns
     * nothing.
     */
    void statisticBatch(List<CheckResult> results);

    /**
     * 更新指定项目的超标信息
     * @param checkId
     * @param checkItemId
     */
    CheckOverPoint statistic(Long checkId, Long checkItemId);

    /**
     * Takes a start and end LocalDateTime pair and returns CheckResultBo rows. The dust and
     * grouped variants below take the same pair.
     */
    List<CheckResultBo> queryChemicalFactorResult(LocalDateTime dateTime, LocalDateTime tomorrowBegin);

    /**
     * Dust counterpart with the same bounds and the same CheckResultBo return type.
     */
    List<CheckResultBo> queryDustFactorResult(LocalDateTime dateTime, LocalDateTime tomorrowBegin);

    /**
     * Grouped variant for the same window, returning ChemicalCheckResultBo instead of
     * CheckResultBo.
     */
    List<ChemicalCheckResultBo> queryChemicalFactorResultGroupByFactor(LocalDateTime dateTime, LocalDateTime tomorrowBegin);

    /**
     * Grouped dust variant for the same window, returning DustCheckResultBo.
     */
    List<DustCheckResultBo> queryDustFactorResultGroupByFactor(LocalDateTime dateTime, LocalDateTime tomorrowBegin);


    /**
     * 查询点位最后一次检测结果
     * @param checkId
     * @param pointId
     * @return
     */
    CheckResult getLatest(Long checkId, Long pointId);

    /**
     * 查询点位的因子的最新的检测结果
     * @param checkId 检测记录
     * @param pointId 检测点
     * @param factor 危害因素
     * @return
     */
    List<HarmFactorCheckResultVo> queryHarmFactorLatestCheckResult(Long checkId, Long pointId, List<Long> factor);

    /**
     * Takes a field id and an Integer target type, and returns FactorTypeCheckPointVo rows.
     */
    List<FactorTypeCheckPointVo> queryFactorTypeCheckPoint(Long fieldId, Integer targetType);

    /**
     * Same parameters and return type as queryFactorTypeCheckPoint, so only the name tells the two
     * apart.
     */
    List<FactorTypeCheckPointVo> queryFactorTypeCheckPoint2(Long fieldId, Integer targetType);

    @Deprecated
    PageInfo<SelectPointVo> querySelectPointVos(JqGridParam jqGridParam, Long fieldId,String factorName);

    /**
     * Same parameters and return type as the deprecated querySelectPointVos.
     */
    PageInfo<SelectPointVo> querySelectPointVosGroupByCheckPoint(JqGridParam jqGridParam, Long fieldId, String factorName);

    /**
     * Takes one check point id plus two filters, harm ids and factor names, and returns the
     * HarmFactorCheckResultVo type that queryHarmFactorLatestCheckResult also returns.
     */
    List<HarmFactorCheckResultVo> queryHarmFactorByCheckAndHarms(Long checkPoint, List<Long> harmIds, List<String> factorNames);

    /**
     * The parameter is a single Long, not a list.
     */
    List<HarmFactorCheckResultVo> queryHarmFactorByResultNo(Long resultIds);

    /**
     * Paged query driven by grid options and a CheckPointSelectVoParamModel, returning
     * CheckPointSelectVo rows.
     */
    PageInfo<CheckPointSelectVo> queryCheckPointSelectVos(JqGridParam jqGridParam, CheckPointSelectVoParamModel paramModel);

    /**
     * Takes a point id and a harm name string, and returns Long factor ids.
     */
    List<Long> queryFactorIdByCheckPoint(Long pointId, String harmName);

    /**
     * Returns Long ids for a check, where getHaveOverPointItemIds returns Integer ids.
     */
    List<Long> getItemIds(Long checkId);

    /**
     * Takes no argument, so its result is not scoped to one check.
     */
    List<Long> queryHaveEmptyResultCheckIds();

    /**
     * Keyed by a point id rather than a check id, returning CheckOverPointVo rows.
     */
    List<CheckOverPointVo> queryCheckOverPointVo(Long pointId);

    /**
     * Takes one risk id and returns a list of Long result ids.
     */
    List<Long> getResultIdByRiskId(Long riskId);

    /**
     * Takes the same ListParamModel filter that the page service's queries use, but returns
     * CheckResult entities.
     */
    List<CheckResult> queryResultToHse(ListParamModel listParam);

}
