/*
 * Turns raw per-indicator check results into ledger rows, groups them per check plan or per
 * workshop and post, and sorts companies by how their measured maxima compare with factor limits.
 * Query methods go through the mapper to queryCheckRecordFileVos, where parseToCheckRecordFileVo
 * cuts the flat result list into runs of equal result number and parseOneRow builds one row per
 * run, adding display values, factor names and touch-limit values. The parseComLevel methods read
 * raw CheckResult groups instead and check each group's maximum values against the limits in
 * factorLimitValueService. Grouping goes by consecutive runs, so the mapper's row order decides
 * which results land together.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.enums.TouchLimitValueEnum;
import cn.belrilia.services.hfi.api.model.CheckComLevelClassifyResultVo;
import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.model.result.ResultUtils;
import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileCheckResultVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileVo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultParseService;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.mapper.CheckResultParseMapper;
import cn.belrilia.services.hfi.sys.SysConstants;
import cn.belrilia.services.hfi.util.CheckUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 检测结果解析服务
 *
 */
@Service
@DubboService
public class CheckResultParseServiceImpl implements ICheckResultParseService {
    /**
     * Used only to warn when a factor id cannot be parsed while touch limits are filled in.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The five collaborators below are set once through the autowire method rather than by field
     * injection.
     */
    private CheckResultParseMapper checkResultParseMapper;
    private IRaySourceDeviceService raySourceDeviceService;
    private IRayDeviceService rayDeviceService;
    private ICheckPlanService checkPlanService;
    private IFactorLimitValueService factorLimitValueService;

    /**
     * Remote harm-factor lookup over Dubbo with a 60-second call timeout; used for hazard-rating
     * factor lists and as the fallback source of factor names.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;
    /**
     * Lazy injection hands in a proxy that resolves the real bean on first use, so FactorService
     * is not needed when this bean is built.
     */
    @Autowired
    @Lazy
    private FactorService factorService;

    /**
     * Spring calls this once after construction with all five dependencies; none of the methods
     * below checks them for null.
     */
    @Autowired
    public void autowire(CheckResultParseMapper checkResultParseMapper,
                         IRaySourceDeviceService raySourceDeviceService,
                         IRayDeviceService rayDeviceService,
                         ICheckPlanService checkPlanService,
                         IFactorLimitValueService factorLimitValueService) {
        this.checkResultParseMapper = checkResultParseMapper;
        this.raySourceDeviceService = raySourceDeviceService;
        this.rayDeviceService = rayDeviceService;
        this.checkPlanService = checkPlanService;
        this.factorLimitValueService = factorLimitValueService;
    }

    @Override
    public List<CheckFileVo> queryCheckFileVos(CheckResultParseQueryModel queryModel) {
        // Grouping below compares each record only with the one before it, so records of one check
        // must come back adjacent or that check is split into several entries.
        List<CheckRecordFileVo> checkRecordFileVos = queryCheckRecordFileVos(queryModel);
        if (checkRecordFileVos.isEmpty()) {
            return Collections.emptyList();
        }
        List<CheckFileVo> rList = new LinkedList<>();
        // The list is known to be non-empty here, so the first check id seeds the first group.
        Long currentCheckId = checkRecordFileVos.get(0).getCheckId();
        List<CheckRecordFileVo> currentList = new LinkedList<>();
        for (CheckRecordFileVo vo : checkRecordFileVos) {
            if (!currentCheckId.equals(vo.getCheckId())) {
                rList.add(createCheckFileVo(currentList));
                currentList = new LinkedList<>();
                currentCheckId = vo.getCheckId();
            }
            currentList.add(vo);
        }
        // The last group is never closed inside the loop and is added here.
        rList.add(createCheckFileVo(currentList));
        return rList;
    }

    /**
     * The caller always passes a non-empty group, so the first record supplies the check id and
     * the header fields.
     */
    private CheckFileVo createCheckFileVo(List<CheckRecordFileVo> currentList) {
        CheckFileVo vo = new CheckFileVo();
        vo.setCheckId(currentList.get(0).getCheckId());
        vo.setPointResults(currentList);
        CheckPlan checkPlan = checkPlanService.getById(vo.getCheckId());
        // Date, company id and company name are filled only when the plan exists, so a missing
        // plan leaves a vo holding just its id and point results.
        if (checkPlan != null) {
            vo.setCheckWorkName(checkPlan.getCheckWorkName());
            vo.setManagerName(checkPlan.getManagerName());
            vo.setCheckDate(currentList.get(0).getCheckDate());
            vo.setCid(currentList.get(0).getCid());
            vo.setComName(currentList.get(0).getComName());
        }
        return vo;
    }

    @Override
    public List<CheckRecordFileVo> queryCheckRecordFileVos(CheckResultParseQueryModel queryModel) {
        // The id-to-name map is scoped to the query's check id and is used in parseOneRow before
        // falling back to the remote name lookup.
        Map<String, String> allIdAndNameMap = factorService.harmIdAndNameMap(queryModel.getCheckId());
        List<CheckRecordFileCheckResultVo> resultList = checkResultParseMapper.queryCheckRecordFileResults(queryModel);
        return parseToCheckRecordFileVo(resultList, allIdAndNameMap);
    }

    /**
     * Merges ledger rows that share a workshop and post into one row whose factor names are
     * joined, for an archive-style view.
     */
    public List<CheckRecordFileVo> queryCheckRecordByArchive(CheckResultParseQueryModel queryModel) {
        List<CheckRecordFileVo> checkRecordFileVos = queryCheckRecordFileVos(queryModel);
        if (CollectionUtils.isEmpty(checkRecordFileVos)) {
            return Collections.emptyList();
        }

        //按车间和岗位分组
        Map<String, List<CheckRecordFileVo>> checkRecordGroupMap = checkRecordFileVos.stream().filter(f -> {
            String workName = f.getWorkName();
            String workshop = f.getWorkshop();
            // groupingBy throws on a null key, so records whose concatenated key is null are
            // filtered out first and never reach the result.
            return StringUtils.concatStr("", workshop, workName) != null;
        }).collect(Collectors.groupingBy(k -> {
            String workName = k.getWorkName();
            String workshop = k.getWorkshop();
            return StringUtils.concatStr("", workshop, workName);
        }));

        List<CheckRecordFileVo> resultList = new ArrayList<>();
        // The groups come from a HashMap, so the order of the returned rows is not tied to the
        // query order.
        for (List<CheckRecordFileVo> value : checkRecordGroupMap.values()) {
            CheckRecordFileVo vo = new CheckRecordFileVo();
            // Every field except the factor name comes from the group's first record; for example,
            // rows A(noise) and B(dust) in the same workshop and post give one row with A's data
            // and factor name "noise,dust".
            BeanUtils.copyProperties(value.get(0), vo);
            //危害因素合并
            List<String> factorNames = value.stream().map(CheckRecordFileVo::getFactorName).distinct().collect(Collectors.toList());
            vo.setFactorName(StringUtils.join(factorNames, ","));
            resultList.add(vo);
        }
        return resultList;
    }

    /**
     * 查询各企业各因素最近一次检测记录
     *
     * @param queryModel 查询条件
     * @param allIdAndNameMap 因素id与名称映射
     * @return 检测记录
     */
    public List<CheckRecordFileVo> queryComLatestCheckRecordFileVos(CheckResultParseQueryModel queryModel, Map<String, String> allIdAndNameMap) {
        List<CheckRecordFileCheckResultVo> resultList = checkResultParseMapper.queryCheckRecordFileResults(queryModel);
        List<CheckRecordFileVo> vos = parseToCheckRecordFileVo(resultList, allIdAndNameMap);
        // A null set means no factor filter; otherwise only records whose numeric factor id is in
        // the set are kept.
        Set<Long> factorIds = queryModel.getFactorIds();

        //计算每个企业最新最近一次检测记录
        Map<String, CheckRecordFileVo> map = new HashMap<>();
        for (CheckRecordFileVo vo : vos) {
            String factorId = vo.getFactorId();
            if (factorId == null || factorId.isEmpty()) {
                continue;
            }
            //剔除指定因子之外的内容
            try {
                // Records with a non-numeric factor id are skipped, since they cannot be matched
                // against the Long id set.
                long l = Long.parseLong(factorId);
                if (factorIds != null && !factorIds.contains(l)) {
                    continue;
                }
            } catch (NumberFormatException e) {
                continue;
            }
            // The key pairs company and factor, so each company keeps at most one record per
            // factor.
            String key = vo.getCid() + "-" + vo.getFactorId();
            CheckRecordFileVo vo1 = map.get(key);
            if (vo1 == null) {
                map.put(key, vo);
                continue;
            }
            // The larger result number counts as the more recent record; for company 7 and factor
            // 12 with result numbers 3 and 5, the record numbered 5 is kept. On a tie the first
            // record seen stays.
            if (vo.getResultNo() > vo1.getResultNo()) {
                map.put(key, vo);
            }
        }
        return new LinkedList<>(map.values());
    }

    /**
     * Collects the factor name of every ledger row of one company within one calendar year,
     * keeping duplicates and in query order.
     */
    public List<String> getAllFactorNames(Long cid, Integer checkYear) {
        CheckResultParseQueryModel queryModel = new CheckResultParseQueryModel();
        List<String> factorNames = new LinkedList<>();
        queryModel.setCid(cid);
        // Only check types 2, 3 and 4 are included.
        queryModel.setCheckTypes(Arrays.asList(2L, 3L, 4L));
        // The window runs from January 1 00:00:00 to December 31 23:59:59 of the given year.
        queryModel.setCheckBeginStart(DateUtil.getLocalDateTime(checkYear, 1, 1, 0, 0, 0));
        queryModel.setCheckBeginEnd(DateUtil.getLocalDateTime(checkYear, 12, 31, 23, 59, 59));
        List<CheckRecordFileVo> checkFileVos = queryCheckRecordFileVos(queryModel);
        for (CheckRecordFileVo vo : checkFileVos) {
            factorNames.add(vo.getFactorName());
        }
        return factorNames;
    }

    /**
     * Hazard rating "1": a company is flagged high at maxima of at least 0.5 times the limit and
     * low below 0.5 times.
     */
    public CheckComLevelClassifyResultVo parseComLevel1() {
        return parseComLevel("1", 0.5, 0.5);
    }

    /**
     * Hazard rating "2" uses 0.1 times the limit for both bounds.
     */
    public CheckComLevelClassifyResultVo parseComLevel2() {
        return parseComLevel("2", 0.1, 0.1);
    }

    /**
     * Builds two classifications over all stored results: "hx" for factors whose type contains the
     * chemical-factor text and "xc" for factors whose name contains the silica-dust text. Only the
     * at-or-above set is filled, with 1.0 times the limit as threshold.
     */
    public Map<String, CheckComLevelClassifyResultVo> parseComLevel3() {
        Map<String, CheckComLevelClassifyResultVo> map = new HashMap<>();
        CheckComLevelClassifyResultVo vo1 = new CheckComLevelClassifyResultVo();
        CheckComLevelClassifyResultVo vo2 = new CheckComLevelClassifyResultVo();
        map.put("hx", vo1);
        map.put("xc", vo2);

        // A null filter makes the mapper return results for every factor; the matching on factor
        // type and name is done in memory below.
        List<CheckResult> checkResults = checkResultParseMapper.getCheckResult(null);

        List<HarmFactor> all = harmFactorService.getByHazardRating(null);
        Map<Long, HarmFactor> idMap = toMap(all);

        Set<Long> cids1 = new HashSet<>();
        Set<Long> cids2 = new HashSet<>();
        // Each inner list holds the results of one result number, and the factor id is read from
        // inside that group.
        List<List<CheckResult>> lists = CheckUtils.groupCheckResultByResultNo(checkResults);
        for (List<CheckResult> list : lists) {
            Long factorId = getFactorId(list);
            if (factorId == null) {
                continue;
            }
            HarmFactor harmFactor = idMap.get(factorId);
            if (harmFactor == null) {
                continue;
            }
            // One group can fall into both categories when its factor matches both tests.
            if (harmFactor.getType().contains("化学因素")) {
                if (isGtGtValue(list, 1.0)) {
                    cids1.add(list.get(0).getCid());
                }
            }
            if (harmFactor.getNameCh().contains("矽尘")) {
                if (isGtGtValue(list, 1.0)) {
                    cids2.add(list.get(0).getCid());
                }
            }
        }
        vo1.getCidsGtOrEq().addAll(cids1);
        vo2.getCidsGtOrEq().addAll(cids2);
        return map;
    }

    public Map<String, String> getHarmIdAndNameMap() {
        return factorService.harmIdAndNameMap(null);
    }

    private Map<Long, HarmFactor> toMap(List<HarmFactor> list) {
        Map<Long, HarmFactor> map = new HashMap<>();
        for (HarmFactor factor : list) {
            map.put(factor.getId(), factor);
        }
        return map;
    }

    /**
     * Sorts companies into those with any result at or above gtValue times its limit and those
     * with a result below ltValue times its limit, over factors of the given hazard rating. With
     * no factors for the rating, an empty vo is returned and the mapper is not called.
     */
    public CheckComLevelClassifyResultVo parseComLevel(String hazardRating, Double gtValue, Double ltValue) {
        CheckComLevelClassifyResultVo vo = new CheckComLevelClassifyResultVo();
        List<HarmFactor> factorList = harmFactorService.getByHazardRating(hazardRating);
        List<Long> factorIds = getIds(factorList);
        if (factorIds == null || factorIds.isEmpty()) {
            return vo;
        }
        List<Long> queryFactorIds = null;
        // With 100 or more ids the query filter stays null and every result is loaded; the
        // contains check inside the loop then drops other factors.
        if (factorIds.size() < 100) {
            queryFactorIds = factorIds;
        }
        //因素id小于100个,将数据库查数据范围缩小
        List<CheckResult> checkResults = checkResultParseMapper.getCheckResult(queryFactorIds);
        List<List<CheckResult>> lists = CheckUtils.groupCheckResultByResultNo(checkResults);
        Set<Long> cids1 = new HashSet<>();
        Set<Long> cids2 = new HashSet<>();
        for (List<CheckResult> list : lists) {
            Long factorId = getFactorId(list);
            if (factorId == null || !factorIds.contains(factorId)) {
                continue;
            }
            if (isGtGtValue(list, gtValue)) {
                cids1.add(list.get(0).getCid());
            }
            // A company goes into the low set only if it is not already in the high set at that
            // point in the loop.
            if (isLtLtValue(list, ltValue)) {
                if (!cids1.contains(list.get(0).getCid())) {
                    cids2.add(list.get(0).getCid());
                }
            }
        }
        vo.getCidsGtOrEq().addAll(cids1);
        vo.getCidsLt().addAll(cids2);
        return vo;
    }

    /**
     * Returns true as soon as one result's maximum is below ltValue times the limit for its
     * indicator; results without a maximum or without a configured limit are skipped. A
     * non-numeric maximum or limit throws NumberFormatException out of this method.
     */
    private boolean isLtLtValue(List<CheckResult> list, Double ltValue) {
        Long factorId = getFactorId(list);
        if (factorId == null) {
            return false;
        }
        for (CheckResult result : list) {
            String checkValueMax = result.getCheckValueMax();
            if (checkValueMax == null || checkValueMax.isEmpty()) {
                continue;
            }
            String value = factorLimitValueService.getByFactorAndTargetId(factorId, result.getTargetId());
            if (value == null) {
                continue;
            }
            //放大后取整比较
            if ((int) (Double.parseDouble(checkValueMax)*1000) < (int) (ltValue * Double.parseDouble(value)*1000) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 最大值是否大于或等于限值的几倍
     *
     * @param list 同一检测编号的结果
     * @param gtValue 限值倍数
     * @return 是否达到
     */
    private boolean isGtGtValue(List<CheckResult> list, Double gtValue) {
        Long factorId = getFactorId(list);
        if (factorId == null) {
            return false;
        }
        for (CheckResult result : list) {
            String checkValueMax = result.getCheckValueMax();
            if (checkValueMax == null || checkValueMax.isEmpty()) {
                continue;
            }
            String value = factorLimitValueService.getByFactorAndTargetId(factorId, result.getTargetId());
            if (value == null) {
                continue;
            }
            //放大后取整比较
            if ((int) (Double.parseDouble(checkValueMax)*10000) >= (int) (gtValue * Double.parseDouble(value)*10000) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the check value of the first result whose target is 2, 12 or 98, read as the factor
     * id. If that value is not numeric it returns null at once without looking at later results,
     * and it also returns null when no such target exists.
     */
    private Long getFactorId(List<CheckResult> list) {
        for (CheckResult result : list) {
            if (Arrays.asList(2, 12, 98).contains(result.getTargetId())) {
                try {
                    return Long.parseLong(result.getCheckValue());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list for null or empty input, which parseComLevel treats
     * as no factors.
     */
    private List<Long> getIds(List<HarmFactor> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<Long> ids = new ArrayList<>(list.size());
        for (HarmFactor factor : list) {
            ids.add(factor.getId());
        }
        return ids;
    }

    /**
     * 数据定型为台账记录
     * 1.分组
     * 2.设置基础信息
     * 3.解析检测结果
     * 4.设置触限值
     *
     * @param resultList      结果
     * @param factorIdToNameMap 因素id与名称映射
     * @return 台账记录
     */
    private List<CheckRecordFileVo> parseToCheckRecordFileVo(List<CheckRecordFileCheckResultVo> resultList, Map<String, String> factorIdToNameMap) {
        // An empty input returns an immutable empty list.
        if (resultList.isEmpty()) {
            return Collections.emptyList();
        }
        List<CheckRecordFileVo> rList = new LinkedList<>();
        Long currentResultNo = resultList.get(0).getResultNo();
        List<CheckRecordFileCheckResultVo> currentList = new ArrayList<>();
        for (CheckRecordFileCheckResultVo resultVo : resultList) {
            // A new row starts whenever the result number changes, so results of one result number
            // must be adjacent to form a single row.
            if (!resultVo.getResultNo().equals(currentResultNo)) {
                rList.add(parseOneRow(currentList, factorIdToNameMap));
                // Reusing the buffer with clear is possible because parseOneRow copies the
                // elements it keeps into its own list and holds no reference to currentList.
                currentList.clear();
                currentResultNo = resultVo.getResultNo();
            }
            currentList.add(resultVo);
        }
        if (!currentList.isEmpty()) {
            rList.add(parseOneRow(currentList, factorIdToNameMap));
        }
        currentList.clear();
        return rList;
    }

    /**
     * Header fields come from the first result; the loop then reads each indicator by its target
     * id, and later results overwrite values set by earlier ones.
     */
    private CheckRecordFileVo parseOneRow(List<CheckRecordFileCheckResultVo> currentList, Map<String, String> factorIdToNameMap) {
        CheckRecordFileVo vo = new CheckRecordFileVo();
        CheckRecordFileCheckResultVo first = currentList.get(0);
        vo.setCheckId(first.getCheckId());
        vo.setSourceId(first.getSourceId());
        vo.setCid(first.getCid());
        vo.setItemId(first.getItemId());
        vo.setResultNo(first.getResultNo());
        vo.setCheckDate(first.getCheckDateBegin());
        vo.setComName(first.getComName());

        List<CheckRecordFileCheckResultVo> rList = new ArrayList<>();
        Integer targetId = null;
        String deviceName = null;
        List<String> judgeS = new ArrayList<>();
        for (CheckRecordFileCheckResultVo resultVo : currentList) {
            targetId = resultVo.getTargetId();
            // Targets 76 and 80 carry a device id in the check value; the device name found here
            // is used only by check-point targets that come after it in the list.
            if (targetId.equals(76)) {
                RayDevice device = rayDeviceService.getById(resultVo.getCheckValue());
                if (device != null) {
                    deviceName = device.getName();
                }
            }
            if (targetId.equals(80)) {
                RaySourceDevice device = raySourceDeviceService.getById(resultVo.getCheckValue());
                if (device != null) {
                    deviceName = device.getName();
                }
            }
            if (SysConstants.CHECK_POINT_TARGETS.contains(targetId)) {
                if (deviceName != null) {
                    vo.setCheckPointName(deviceName + "(" + resultVo.getCheckValue() + ")");
                } else {
                    vo.setCheckPointName(resultVo.getCheckValue());
                }
            }
            // For item type 1 the factor id is the check value of target 2, 12 or 98; for item
            // type 2 it comes from the factorId field, where a null becomes the text "null".
            if (resultVo.getItemType().equals(1) && (targetId.equals(2) || targetId.equals(12) || targetId.equals(98))) {
                vo.setFactorId(resultVo.getCheckValue());
            }

            if (resultVo.getItemType().equals(2)) {
                vo.setFactorId("" + resultVo.getFactorId());
            }
            // Item type 3 sets the name directly, but that name is replaced below whenever a
            // factor id was also found.
            if (resultVo.getItemType().equals(3)) {
                vo.setFactorName(resultVo.getItemName());
            }
            // All judge values of the row are collected and combined into one judgement after the
            // loop.
            if (SysConstants.RESULT_JUDGE_TARGETS.contains(targetId)) {
                judgeS.add(resultVo.getCheckValue());
            }
            if (SysConstants.WORK_SHOP_TARGETS.contains(targetId)) {
                vo.setWorkshop(resultVo.getCheckValue());
            }
            if (SysConstants.WORK_TARGETS.contains(targetId)) {
                vo.setWorkName(resultVo.getCheckValue());
            }
            if (SysConstants.WORK_NUM_TARGETS.contains(targetId)) {
                // Only numeric worker counts are stored, so a non-numeric value leaves workNum
                // unset instead of throwing.
                if (StringUtils.isNumber(resultVo.getCheckValue())) {
                    vo.setWorkNum(Integer.parseInt(resultVo.getCheckValue()));
                }
            }
            // Only targets in the ledger display set are formatted and kept as result lines of the
            // row.
            if (isNeedCheckResult(resultVo)) {
                setShowCheckValueAndUnit(resultVo);
                rList.add(resultVo);
            }
        }
        if (vo.getFactorId() != null) {
            String factorName = factorIdToNameMap.get(vo.getFactorId());
            // A blank name from the local map falls back to the remote service, which costs one
            // remote call per row.
            if (StringUtils.isBlank(factorName)) {
                factorName = harmFactorService.getHarmNames(vo.getFactorId());
            }
            vo.setFactorName(factorName);
        }
        vo.setJudgeResult(CheckUtils.getCheckResult(judgeS));
        vo.setShowJudgeResult(CheckUtils.getStrJudgeResult(vo.getJudgeResult()));
        vo.setResultList(rList);
        // Must run last because it reads the result list, the factor name and the factor id set
        // above.
        setTouchLimitValueAndUnit(vo);
        return vo;
    }

    /**
     * 设置触限值大小与单位名称
     *
     * @param vo 行数据
     */
    private void setTouchLimitValueAndUnit(CheckRecordFileVo vo) {
        // Item ids above 2, except 13, look up limits by factor name; ids 1, 2 and 13 use the
        // numeric factor id, so item 3 goes by name and item 13 by id.
        Long itemId = vo.getItemId();
        List<CheckRecordFileCheckResultVo> resultList = vo.getResultList();
        //按因素名称取触限值
        if (itemId.intValue() > 2 && itemId.intValue() != 13) {
            String factorName = vo.getFactorName();
            setTouchLimitValueAndUnitByFactorName(factorName, resultList);
        } else {
            //按因素id取触限值
            setTouchLimitValueAndUnitByFactorId(vo.getFactorId(), resultList);
        }
    }

    /**
     * 按照因素名称更新结果列表触限值与单位名称
     *
     * @param factorName 因素名称
     * @param resultList 结果列表
     */
    private void setTouchLimitValueAndUnitByFactorName(String factorName, List<CheckRecordFileCheckResultVo> resultList) {
        // A factor name and target with no matching enum entry leave that result's limit fields
        // untouched.
        for (CheckRecordFileCheckResultVo resultVo : resultList) {
            TouchLimitValueEnum factorLimit = CheckUtils.getFactorLimit(factorName, resultVo.getTargetId());
            if (factorLimit != null) {
                resultVo.setShowTouchLimitValue(factorLimit.limitValue);
                resultVo.setShowTouchLimitUnit(factorLimit.limitUnit);
            }
        }
    }

    /**
     * 按照因素Id更新结果列表触限值与单位名称
     *
     * @param factorId   危害因素id
     * @param resultList 结果列表
     */
    private void setTouchLimitValueAndUnitByFactorId(String factorId, List<CheckRecordFileCheckResultVo> resultList) {
        // Long.parseLong also throws NumberFormatException for null, so a row without a factor id
        // only logs a warning and keeps no limit values.
        try {
            Long.parseLong(factorId);
        } catch (NumberFormatException e) {
            logger.warn("危害因素id不是数字,factorId:" + factorId);
            return;
        }
        for (CheckRecordFileCheckResultVo vo : resultList) {
            String limitValue = factorLimitValueService.getByFactorAndTargetId(Long.parseLong(factorId), vo.getTargetId());
            String limitName = factorLimitValueService.getTargetNameByFactorAndTargetId(Long.parseLong(factorId), vo.getTargetId());
            // The unit label joins the indicator name from the limit table with the result's own
            // unit, not with its check unit.
            vo.setShowTouchLimitUnit(limitName + "(" + vo.getUnit() + ")");
            vo.setShowTouchLimitValue(limitValue);
        }
    }

    /**
     * 是否为台账需展示的检测结果
     *
     * @param vo 单项检测结果
     */
    private boolean isNeedCheckResult(CheckRecordFileCheckResultVo vo) {
        // Membership in CHECK_FILE_RESULT_TARGETS alone decides whether a result appears as a
        // ledger line.
        return SysConstants.CHECK_FILE_RESULT_TARGETS.contains(vo.getTargetId());
    }


    /**
     * 设置展示检测值与展示检测结果单位
     * 1.单值按指标转换,否则拼接最小最大值范围
     * 2.拼接指标名称与单位
     *
     * @param resultVo 单项检测结果
     */
    private void setShowCheckValueAndUnit(CheckRecordFileCheckResultVo resultVo) {
        // Check value type 1 is a single value formatted per indicator; any other type is shown as
        // a min-max range built from the range type.
        if (resultVo.getCheckValueType().equals(1)) {
            resultVo.setShowCheckValue(getShowCheckValue(resultVo));
        } else {
            resultVo.setShowCheckValue(ResultUtils.getRange(resultVo.getCheckValueRangeType(), resultVo.getCheckValueMin(), resultVo.getCheckValueMax()));
        }
        // The check unit takes priority over the unit; with neither, only the indicator name is
        // shown.
        if (resultVo.getCheckUnit() != null && !resultVo.getCheckUnit().isEmpty()) {
            resultVo.setShowUnit(resultVo.getTargetName() + "(" + resultVo.getCheckUnit() + ")");
        } else if (resultVo.getUnit() != null && !resultVo.getUnit().isEmpty()) {
            //单位本身含括号时用方括号包裹
            if (resultVo.getUnit().contains("(") || resultVo.getUnit().contains("（")) {
                resultVo.setShowUnit(resultVo.getTargetName() + "[" + resultVo.getUnit() + "]");
            } else {
                resultVo.setShowUnit(resultVo.getTargetName() + "(" + resultVo.getUnit() + ")");
            }
        } else {
            resultVo.setShowUnit(resultVo.getTargetName());
        }
    }

    /**
     * 根据指标targetId转换检测值的展示内容
     *
     * @param resultVo 单项检测
     * @return 展示值
     */
    private String getShowCheckValue(CheckRecordFileCheckResultVo resultVo) {
        Integer targetId = resultVo.getTargetId();
        // Coded values for the listed targets are turned into display text by helper methods;
        // targets 93 to 95 also use the range type; any other target shows its raw check value.
        switch (targetId) {
            case 25:
                return CheckUtils.getNoiseType(resultVo.getCheckValue());
            case 35:
                return CheckUtils.getValue35(resultVo.getCheckValue());
            case 39:
                return CheckUtils.getValue39(resultVo.getCheckValue());
            case 58:
                return CheckUtils.getValue58(resultVo.getCheckValue());
            case 71:
                return CheckUtils.getValue71(resultVo.getCheckValue());
            case 89:
                return CheckUtils.getValue89(resultVo.getCheckValue());
            case 91:
                return CheckUtils.getValue91(resultVo.getCheckValue());
            case 93:
            case 94:
            case 95:
                return ResultUtils.getRadiation(resultVo.getCheckValueRangeType(), resultVo.getCheckValue());
            case 117:
                return CheckUtils.getValue117(resultVo.getCheckValue());
            default:
                return resultVo.getCheckValue();
        }
    }
}
