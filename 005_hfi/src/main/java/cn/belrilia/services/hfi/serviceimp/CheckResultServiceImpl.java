/*
 * Stores, deletes and analyses check result rows. Each row holds one target value, and rows that
 * share a result number form one measured point. Writes go through addOrUpdate, updateCheckResult
 * or updateRayResult. The first two copy values between paired old and new target ids, and all
 * three end in updateStatisticMsg, which recomputes the per-check point counts and asks the check
 * factor service to rebuild its statistics. Read paths rely on rows sorted by result number: runs
 * of equal numbers are judged with CheckUtils.getCheckResult, and the verdicts are counted into
 * over rates and per-factor-type counts. Other queries build pick lists of check points, merge
 * chemical and dust values per factor and cid, or pass filters to the mapper.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckTarget;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.model.CheckPointSelectVoParamModel;
import cn.belrilia.services.hfi.api.model.result.CheckResultFormModel;
import cn.belrilia.services.hfi.api.model.result.IonizingRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceFormModel;
import cn.belrilia.services.hfi.api.model.result.ResultUtils;
import cn.belrilia.services.hfi.api.pojo.bo.CheckMsgAndResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.CheckResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.ChemicalCheckResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.DustCheckResultBo;
import cn.belrilia.services.hfi.api.pojo.bo.FactorBo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckOverPointVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckPointSelectVo;
import cn.belrilia.services.hfi.api.pojo.vo.FactorTypeCheckPointVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmFactorCheckResultVo;
import cn.belrilia.services.hfi.api.pojo.vo.SelectPointVo;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckPointIgnoreService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckTargetService;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.mapper.CheckResultMapper;
import cn.belrilia.services.hfi.property.ProjectEnvEnum;
import cn.belrilia.services.hfi.property.ProjectProperties;
import cn.belrilia.services.hfi.sys.SysConstants;
import cn.belrilia.services.hfi.util.CheckUtils;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.JsonUtils;
import cn.belrilia.util.common.ListUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.pagehelper.PageInfo;

import jakarta.annotation.PostConstruct;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
@DubboService
public class CheckResultServiceImpl extends BaseServiceImp<CheckResultMapper, CheckResult> implements ICheckResultService {

    /**
     * Resolves the target ids that belong to an item; getCheckItemQuery and queryResultToHse
     * depend on it to turn an item id into a target filter.
     */
    @Autowired
    private ICheckTargetService checkTargetService;//用的非dubbo引用服务

    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    /**
     * Supplies new result numbers: one when a form has none, and one per entry in
     * convertRayResult.
     */
    @Autowired
    private IdWorker snowFlake;

    @Autowired
    private TransactionTemplate transactionTemplate;

    @Autowired
    private ICheckPlanService checkPlanService;

    /**
     * Pattern with four fixed decimals for over rates, e.g. 1 of 3 points formats as 0.3333. It is
     * shared by the singleton service, so calculateOverRate formats with a clone rather than with
     * this instance.
     */
    private DecimalFormat df = new DecimalFormat("0.0000");

    @Autowired
    private ICheckOverPointService checkOverPointService;

    @Autowired
    private ProjectProperties projectProperties;

    @Autowired
    private ThreadPoolExecutor threadPoolExecutor;

    @Autowired
    private ICheckItemService checkItemService;

    @Autowired
    private ICheckPointIgnoreService pointIgnoreService;

    @Autowired
    private IRaySourceDeviceService raySourceDeviceService;

    @Autowired
    private IRayDeviceService rayDeviceService;

    @Autowired
    @Lazy
    private ICheckFactorService checkFactorService;

    /**
     * Provides the map from harm factor id strings to names that labels result rows, pick-list
     * rows and over-point rows.
     */
    @Autowired
    private FactorService factorService;

    /**
     * 旧的指标
     */
    private static final Integer[] OLD_TARGET_IDS = {5, 4, 8, 15, 20, 99, 102};

    /**
     * 对应OLD_TARGET_IDS的数组
     */
    private static final Integer[] NEW_TARGET_IDS = {6, 7, 9, 16, 21, 100, 103};

    /**
     * Union of both pair arrays, so addOrUpdate and getFetchResults can load every existing row of
     * either side of a pair in one query. Keep it in step with the two arrays when a pair is
     * added.
     */
    private static final Integer[] OLD_NEW_TARGET_IDS = {5, 4, 8, 15, 20, 99, 102, 6, 7, 9, 16, 21, 100, 103};

    @PostConstruct
    public void init() {
        if (projectProperties.getEnvEnum().equals(ProjectEnvEnum.PRO)) {
        }


    }

    /**
     * Assumes all rows share the check id and cid of the first row; those pick the existing
     * partner rows and the statistics to rebuild. Each row whose target is in a pair also yields a
     * row under the partner target. For example, a row for target 5 creates or updates a row for
     * target 6 with the same result number. Input rows and partner rows are saved in one
     * transaction, and the counts are rebuilt afterwards.
     */
    @Override
    @Transactional(readOnly = false)
    public void addOrUpdate(List<CheckResult> checkResults) {
        // Null or empty input saves nothing and triggers no statistics refresh.
        if (checkResults == null || checkResults.isEmpty()) {
            return;
        }

        List<CheckResult> fetchResults = new ArrayList<>();
        // Loaded once before the loop, so each partner row can reuse the id of an existing row
        // instead of inserting a duplicate for the same point.
        List<CheckResult> oldResults = this.getByCheckIdAndTargets(checkResults.get(0).getCheckId(), Arrays.asList(OLD_NEW_TARGET_IDS));
        //旧的数据

        for (CheckResult checkResult : checkResults) {
            CheckResult fetchResult = createFetchResult(checkResult, oldResults);
            if (fetchResult != null) {
                fetchResults.add(fetchResult);
            }
        }

        // Input rows that carry an id are updated and the others are inserted; partner rows are
        // saved only after the input rows.
        this.saveOrUpdateBatch(checkResults);
        this.saveOrUpdateBatch(fetchResults);


        logger.info("添加检测结果后，开始统计超标点");

        // Runs after both saves so the recount reads the values just written.
        updateStatisticMsg(checkResults.get(0).getCid(), checkResults.get(0).getCheckId());

    }

    /**
     * Every write and delete path ends here. It first stores fresh point counts for the check,
     * then has the check factor service rebuild its own statistics for the same check and cid.
     */
    private void updateStatisticMsg(Long cid, Long checkId) {
        this.statistic(cid, checkId);
        checkFactorService.startStatisticByCheckId(checkId, cid);
    }


    /**
     * Tries the target as an old id first, then as a new id. The two arrays share no value, so at
     * most one branch can match. A null target, or one outside both arrays, returns null and gets
     * no partner row.
     */
    private CheckResult createFetchResult(CheckResult checkResult, List<CheckResult> oldResults) {

        Integer newTargetId = findFetchNewTargetId(checkResult.getTargetId());

        if (newTargetId != null) {
            return findOrCreateResult(newTargetId, checkResult, oldResults);
        }

        Integer oldTargetId = findFetchOldTargetId(checkResult.getTargetId());

        if (oldTargetId != null) {
            return findOrCreateResult(oldTargetId, checkResult, oldResults);
        }
        return null;
    }


    /**
     * A match needs both the partner target and the same result number. The matched row takes
     * every property of the input, then gets back its own id and the partner target, so saving it
     * updates that row in place. Without a match, a copy with a null id is returned so it will be
     * inserted. Example: input target 4 with result number 77 maps to partner 7, and an existing
     * row with target 7 and result number 77 is reused.
     */
    private CheckResult findOrCreateResult(Integer targetId, CheckResult checkResult, List<CheckResult> oldResults) {
        try {
            for (CheckResult oldResult : oldResults) {
                if (targetId.equals(oldResult.getTargetId()) && checkResult.getResultNo().equals(oldResult.getResultNo())) {
                    Long id = oldResult.getId();
                    BeanUtils.copyProperties(checkResult, oldResult);
                    oldResult.setId(id);
                    oldResult.setTargetId(targetId);
                    return oldResult;
                }
            }
            CheckResult r = new CheckResult();
            BeanUtils.copyProperties(checkResult, r);
            r.setId(null);
            r.setTargetId(targetId);
            return r;
        } catch (Exception e) {
            logger.error("把检测结果复制给新的指标异常", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * The arrays are parallel: index i of OLD_TARGET_IDS pairs with index i of NEW_TARGET_IDS, so
     * 15 returns 16 and 102 returns 103.
     */
    private Integer findFetchNewTargetId(Integer targetId) {
        if (targetId == null) {
            return null;
        }
        for (int i = 0; i < OLD_TARGET_IDS.length; i++) {
            if (targetId.equals(OLD_TARGET_IDS[i])) {
                return NEW_TARGET_IDS[i];
            }
        }
        return null;
    }

    /**
     * Reverse of findFetchNewTargetId over the same pairing, e.g. 21 returns 20; unpaired ids
     * return null.
     */
    private Integer findFetchOldTargetId(Integer targetId) {
        if (targetId == null) {
            return null;
        }
        for (int i = 0; i < NEW_TARGET_IDS.length; i++) {
            if (targetId.equals(NEW_TARGET_IDS[i])) {
                return OLD_TARGET_IDS[i];
            }
        }
        return null;
    }

    /**
     * Valid rows of one check, limited to the targets of the given item through the shared filter.
     */
    @Override
    public List<CheckResult> queryResult(Long checkId, Long itemId) {
        LambdaQueryWrapper<CheckResult> queryWrapper = getCheckItemQuery(checkId, itemId);
        return this.list(queryWrapper);
    }

    /**
     * Builds the filter used for both reading and deleting an item's rows: target id in the item's
     * targets, valid flag true, and the given check. queryWrapperIn is inherited from the base
     * service and returns the wrapper, so the further conditions chain onto the same object.
     */
    private LambdaQueryWrapper<CheckResult> getCheckItemQuery(Long checkId, Long itemId) {
        List<CheckTarget> targets = this.checkTargetService.getByItem(itemId);
        List<Long> targetIds = new ArrayList<>(targets.size());
        for (CheckTarget target : targets) {
            targetIds.add(target.getId());
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getTargetId, targetIds)
                .eq(BaseEntity::getIsValid, true)
                .eq(CheckResult::getCheckId, checkId);
        return queryWrapper;
    }

    /**
     * cid is read from any row of the check, so a check with no rows at all returns before
     * anything is deleted. The delete itself removes only rows matching the item filter, then the
     * counts are rebuilt.
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteResultByCheckItem(Long checkId, Long itemId) {

        List<CheckResult> list = this.getByCheckId(checkId);
        Long cid = null;
        if (list == null || list.isEmpty()) {
            return;
        }
        cid = list.get(0).getCid();

        LambdaQueryWrapper<CheckResult> queryWrapper = getCheckItemQuery(checkId, itemId);
        this.remove(queryWrapper);

        updateStatisticMsg(cid, checkId);
    }

    /**
     * Over rate for target 10 across the given checks. Rows are sorted by result number because
     * getPoint treats each run of equal numbers as one point; no ids gives "0".
     */
    @Override
    public String calculateChemicalOverRate(List<Long> checkIds) {
        if (checkIds == null || checkIds.isEmpty()) {
            return "0";
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getCheckId, checkIds)
                .eq(BaseEntity::getIsValid, true).eq(CheckResult::getTargetId, 10)
                .orderByAsc(CheckResult::getResultNo);
        List<CheckResult> list = this.list(queryWrapper);
        return calculateOverRate(list);
    }

    /**
     * Same calculation as the chemical rate, but rows of targets 17 and 22 form the points.
     */
    @Override
    public String calculateDustOverRate(List<Long> checkIds) {
        if (checkIds == null || checkIds.isEmpty()) {
            return "0";
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getCheckId, checkIds)
                .eq(BaseEntity::getIsValid, true)
                .in(CheckResult::getTargetId, Arrays.asList(17, 22))
                .orderByAsc(CheckResult::getResultNo);
        List<CheckResult> list = this.list(queryWrapper);
        return calculateOverRate(list);
    }

    /**
     * Joins the values of targets 29 and 31 with commas, preferring the maximum value and falling
     * back to the minimum. Rows with neither are skipped. Example: a row with max "85" and a row
     * with only min "80" give "85,80". No usable value gives "".
     */
    @Override
    public String getNoiseValues(List<Long> checkIds) {
        if (checkIds == null || checkIds.isEmpty()) {
            return "";
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getCheckId, checkIds)
                .eq(BaseEntity::getIsValid, true)
                .in(CheckResult::getTargetId, Arrays.asList(29, 31))
                .orderByAsc(CheckResult::getResultNo);
        List<CheckResult> list = this.list(queryWrapper);
        StringBuilder sb = new StringBuilder();
        String checkValue = "";
        for (CheckResult checkResult : list) {
            checkValue = checkResult.getCheckValueMax();
            if (checkValue == null || checkValue.isEmpty()) {
                checkValue = checkResult.getCheckValueMin();
            }
            if (checkValue == null || checkValue.isEmpty()) {
                continue;
            }
            sb.append(checkValue).append(",");
        }
        if (sb.length() == 0) {
            return "";
        }
        // Drops the trailing comma left by the last append.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Over rate over every judged target. Unlike the chemical and dust rates, missing ids return
     * "" here rather than "0".
     */
    @Override
    public String calculateTotalOverRate(List<Long> checkIds) {
        if (checkIds == null || checkIds.isEmpty()) {
            return "";
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getCheckId, checkIds)
                .eq(BaseEntity::getIsValid, true)
                .in(CheckResult::getTargetId, SysConstants.RESULT_JUDGE_TARGETS)
                .orderByAsc(CheckResult::getResultNo);
        List<CheckResult> list = this.list(queryWrapper);
        return calculateOverRate(list);
    }


    /**
     * Valid rows of one cid for the given targets, sorted by result number. A missing argument
     * returns an immutable empty list.
     */
    public List<CheckResult> getByCidAndTargets(Long cid, List<Integer> targets) {
        if (targets == null || targets.isEmpty() || cid == null) {
            return Collections.emptyList();
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getTargetId, targets)
                .eq(BaseEntity::getIsValid, true)
                .eq(CheckResult::getCid, cid).orderByAsc(CheckResult::getResultNo);
        return this.list(queryWrapper);
    }

    /**
     * Valid rows of one check for the given targets, sorted by result number. Missing arguments
     * return a new empty list that callers may modify.
     */
    @Override
    public List<CheckResult> getByCheckIdAndTargets(Long checkId, List<Integer> targets) {
        if (targets == null || targets.isEmpty() || checkId == null) {
            return new ArrayList<>(0);
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckResult::getCheckId, checkId).in(CheckResult::getTargetId, targets)
                .orderByAsc(CheckResult::getResultNo);
        return this.list(queryWrapper);
    }


    /**
     * Counts points in rows already sorted by result number. Each run of equal numbers is one
     * point, judged from its check values with null values passed as empty strings. The result
     * holds the total at index 0, points judged "2" at index 1, and points judged "3" at index 2.
     * Example: result numbers 1,1,2 judged "3" and "2" give {2,1,1}. Unsorted input would split
     * one point into several runs and inflate the total.
     */
    public Integer[] getPoint(List<CheckResult> results) {
        Integer[] r = new Integer[]{0, 0, 0};
        if (results == null || results.isEmpty()) {
            return r;
        }
        List<String> currentCheckValues = new ArrayList<>(8);
        // Seeded from the first row so that row opens the first run instead of closing an empty
        // one.
        Long currentResultNo = results.get(0).getResultNo();
        for (CheckResult result : results) {
            if (!result.getResultNo().equals(currentResultNo)) {
                calculatePoint(r, currentCheckValues);
                currentCheckValues.clear();
                currentResultNo = result.getResultNo();
            }
            String checkValue = result.getCheckValue();
            if (checkValue == null) {
                checkValue = "";
            }
            currentCheckValues.add(checkValue);
        }
        // The last run is never followed by a change of result number, so it is judged here.
        if (!currentCheckValues.isEmpty()) {
            calculatePoint(r, currentCheckValues);
        }
        return r;
    }

    /**
     * Valid rows of judged targets for one check, sorted for getPoint; statistic uses it to build
     * the stored counts.
     */
    public Integer[] getPointByCheck(Long checkId) {
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getTargetId, SysConstants.RESULT_JUDGE_TARGETS)
                .eq(BaseEntity::getIsValid, true).eq(CheckResult::getCheckId, checkId).orderByAsc(CheckResult::getResultNo);
        List<CheckResult> list = this.list(queryWrapper);
        return getPoint(list);
    }

    /**
     * All rows of the check, including invalid ones, sorted by result number;
     * deleteResultByCheckItem uses it only to find the cid.
     */
    @Override
    public List<CheckResult> getByCheckId(Long checkId) {
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckResult::getCheckId, checkId).orderByAsc(CheckResult::getResultNo);
        return this.list(queryWrapper);
    }

    /**
     * A verdict other than "3" or "2" still raises the total at index 0 but neither of the other
     * counts.
     */
    private void calculatePoint(Integer[] r, List<String> currentCheckValues) {
        String result = CheckUtils.getCheckResult(currentCheckValues);
        if (result.equals("3")) {
            r[2]++;
        } else if (result.equals("2")) {
            r[1]++;
        }
        r[0]++;
    }

    /**
     * Share of points judged "3" among all points, e.g. 1 of 4 points gives 0.2500. Non-empty
     * input always forms at least one point, so the divisor is never zero.
     */
    private String calculateOverRate(List<CheckResult> results) {
        if (results == null || results.isEmpty()) {
            return "0";
        }
        Integer[] points = getPoint(results);
        // The shared DecimalFormat is cloned per call because DecimalFormat is not thread-safe and
        // concurrent requests reach this method.
        return ((DecimalFormat) df.clone()).format(points[2].doubleValue() / points[0]);
    }


    @Override
    public List<CheckResult> queryIonizingRadiationResult(Long id, int type) {
        return this.baseMapper.queryIonizingRadiationResult(id, type);
    }

    /**
     * Number of valid rows stored for the check, counting every target rather than points.
     */
    @Override
    public Long queryResult(Long hcId) {
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true).eq(CheckResult::getCheckId, hcId);
        return this.count(queryWrapper);
    }

    /**
     * dataId is a result number. Every row of that point is removed whatever its valid flag, and
     * the check and cid to recount are taken from the first row found. An unknown number returns
     * without a recount.
     */
    @Transactional(readOnly = false)
    public void deleteByRowNum(Long dataId) {

        if (dataId == null) {
            return;
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckResult::getResultNo, dataId);

        List<CheckResult> list = this.list(queryWrapper);

        Long cid = null;
        Long checkId = null;
        if (list == null || list.isEmpty()) {
            return;
        }
        cid = list.get(0).getCid();
        checkId = list.get(0).getCheckId();

        this.remove(queryWrapper);

        updateStatisticMsg(cid, checkId);

    }

    /**
     * Removes several points at once. Counts are rebuilt only for the check and cid of the first
     * row found, so numbers from several checks would leave the other checks' counts stale.
     */
    @Transactional(readOnly = false)
    public void deleteByRowNums(Long[] dataIds) {

        if (dataIds == null || dataIds.length == 0) {
            return;
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapperIn(queryWrapper, CheckResult::getResultNo, Arrays.asList(dataIds));

        List<CheckResult> list = this.list(queryWrapper);

        Long cid = null;
        Long checkId = null;
        if (list == null || list.isEmpty()) {
            return;
        }
        cid = list.get(0).getCid();
        checkId = list.get(0).getCheckId();

        this.remove(queryWrapper);

        updateStatisticMsg(cid, checkId);

    }

    /**
     * Returns the rows of one point keyed "target" plus the target id, e.g. target 12 gives
     * "target12". A later row with the same target replaces the earlier one. Rows of targets 2, 12
     * and 98 get a harm name looked up from their value, and rows of 93 to 95 get a parsed
     * radiation array. With clone true, id and result number are cleared so saving the rows
     * creates a new point.
     */
    public Map<String, CheckResult> getResultMapBydataId(Long dataId, Boolean clone) {
        Map<String, CheckResult> map = new HashMap<>();
        if (dataId == null) {
            return map;
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckResult::getResultNo, dataId);
        List<CheckResult> results = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(results)) {
            return map;
        }
        Map<String, String> idAndNameMap = factorService.harmIdAndNameMap(results.get(0).getCheckId());
        results.forEach(r -> {
            Integer targetId = r.getTargetId();
            String key = "target" + r.getTargetId();
            if (targetId == 2 || targetId == 12 || targetId == 98) {
                r.setHarmName(idAndNameMap.get(r.getCheckValue()));
            }
            if (targetId == 93 || targetId == 94 || targetId == 95) {
                r.setRadiationArr(ResultUtils.getRadiationArr(r.getCheckValue()));
            }
            if (clone != null && clone) {
                r.setId(null);
                r.setResultNo(null);
            }
            map.put(key, r);
        });
        return map;
    }


    /**
     * A form without a result number starts a new point with a fresh snowflake id; otherwise the
     * rows join the existing point. New rows, those with a null id, also get creator and creation
     * time. Every row is stamped with the form's check, cid and user, then saved through
     * addOrUpdate so partner rows and counts follow.
     */
    @Transactional(readOnly = false)
    public void updateCheckResult(CheckResultFormModel form) {
        if (form == null) {
            return;
        }
        List<CheckResult> checkResults = form.getList();
        if (CollectionUtils.isEmpty(checkResults)) {
            return;
        }
        long resultNo = form.getResultNo() == null ? this.snowFlake.nextId() : form.getResultNo();
        checkResults.forEach(c -> {
            if (c.getId() == null) {
                c.setCreateBy(form.getUserId());
                c.setCreateDate(LocalDateTime.now());
            }
            c.setCheckId(form.getCheckId());
            c.setCid(form.getCid());
            c.setResultNo(resultNo);
            c.setUpdateBy(form.getUserId());
            c.setUpdateDate(LocalDateTime.now());
        });
        this.addOrUpdate(checkResults);
    }

    /**
     * Existing rows for this device or source are deleted before anything else, so an empty list
     * clears its results. In that case the statistics are rebuilt and the method returns. All
     * saved rows get a null id, so they are always inserted.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateRayResult(RayDeviceFormModel model) {
        // The device or source id is passed as a string, the same form convertRayResult stores as
        // the value of the first row of each point.
        this.baseMapper.deleteResultByTargetAndValue(model.getCheckId(), model.getType(), model.getDeviceOrSourceId() + "");
        if (model.getList() == null || model.getList().isEmpty()) {
            updateStatisticMsg(model.getCid(), model.getCheckId());
            return;
        }
        List<CheckResult> checkResults = convertRayResult(model);
        for (CheckResult result : checkResults) {
            result.setCreateBy(model.getUserId());
            result.setUpdateBy(model.getUserId());
            result.setUpdateDate(LocalDateTime.now());
            result.setCreateDate(LocalDateTime.now());
            result.setId(null);
        }
        // Plain insert, with no partner rows: ray targets 76 to 83 are outside both pair arrays.
        this.saveBatch(checkResults);

        updateStatisticMsg(model.getCid(), model.getCheckId());
    }

    @Override
    public List<Integer> getHaveOverPointItemIds(Long checkId) {
        // The mapper returns the items that have over points in this check, considering only the
        // judged targets.
        return this.baseMapper.getHaveOverPointItemIds(checkId, SysConstants.RESULT_JUDGE_TARGETS);
    }

    /**
     * Judges one point from the values of its judged-target rows; all other rows are ignored.
     * Empty input returns "" without calling CheckUtils.
     */
    @Override
    public String getJudgeResult(List<CheckResult> row) {

        if (row == null || row.isEmpty()) {
            return "";
        }
        List<String> checkResults = new ArrayList<>();
        for (CheckResult checkResult : row) {
            if (SysConstants.RESULT_JUDGE_TARGETS.contains(checkResult.getTargetId())) {
                checkResults.add(checkResult.getCheckValue());
            }
        }
        return CheckUtils.getCheckResult(checkResults);
    }

    /**
     * Asks the plan service which checks of the given cids need counts, then processes them 500
     * check ids at a time so each IN list stays bounded. Each batch is loaded and its counts are
     * saved before the next batch is loaded.
     */
    @Override
    @Transactional
    public void statisticAll(List<Long> cidList) {

        logger.info("统计检测的未统计检测点和超标点");

        long start = System.currentTimeMillis();
        List<Long> checkIds = this.checkPlanService.getUnCheckedOverPoint(cidList);
        if (CollectionUtils.isEmpty(checkIds)) {
            // Elapsed time is in whole seconds, because the millisecond difference is divided as
            // integers.
            logger.info("统计检测的未统计检测点和超标点完成--无需统计，耗时:" + ((System.currentTimeMillis() - start) / 1000) + "s");
            return;
        }
        List<List<Long>> splits = ListUtils.split(checkIds, 500);
        for (List<Long> list : splits) {
            List<CheckResult> results = getByCheckIdList(list);
            statisticBatch(results);
        }

        logger.info("统计检测的未统计检测点和超标点完成，耗时:" + ((System.currentTimeMillis() - start) / 1000) + "s");
    }

    /**
     * Sorted by check, then result number, so that once the rows are split per check, each check's
     * rows form the contiguous runs getPoint expects. Target order only fixes the order inside a
     * point.
     */
    private List<CheckResult> getByCheckIdList(List<Long> list) {
        LambdaQueryWrapper<CheckResult> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true)
                .in(CheckResult::getTargetId, SysConstants.RESULT_JUDGE_TARGETS)
                .in(CheckResult::getCheckId, list)
                .orderByAsc(CheckResult::getCheckId)
                .orderByAsc(CheckResult::getResultNo)
                .orderByAsc(CheckResult::getTargetId)
        ;
        return this.list(wrapper);
    }

    /**
     * Groups rows by check id and saves one count record per check. A check passed to statisticAll
     * that has no judged rows gets no record from this batch.
     */
    @Transactional(readOnly = false)
    public void statisticBatch(List<CheckResult> checkResults) {

        List<CheckOverPoint> list = new ArrayList<>();

        Map<Long, List<CheckResult>> map = new HashMap<>();

        for (CheckResult checkResult : checkResults) {
            if (checkResult == null) {
                continue;
            }
            // Each check's list keeps the query order that getPoint relies on; the HashMap only
            // loses the order between checks.
            List<CheckResult> results = map.computeIfAbsent(checkResult.getCheckId(), k -> new ArrayList<>());
            results.add(checkResult);
        }

        for (Map.Entry<Long, List<CheckResult>> entry : map.entrySet()) {

            if (entry == null) {
                continue;
            }
            Integer[] points = this.getPoint(entry.getValue());
            list.add(createCheckOverPoint(entry.getKey(), entry.getValue().get(0).getCid(), points));
        }
        // The record id equals the check id, so saveOrUpdate replaces a check's existing record
        // rather than adding a second one.
        this.checkOverPointService.saveOrUpdateBatch(list);
    }

    /**
     * Recomputes the counts of one check from its valid judged-target rows, stores them, logs the
     * record as JSON and returns it.
     */
    @Async
    public CheckOverPoint statistic(Long cid, Long checkId) {

        logger.info("统计检测点:checkId：" + checkId);

        Integer[] r = getPointByCheck(checkId);

        CheckOverPoint checkOverPoint = createCheckOverPoint(checkId, cid, r);

        this.checkOverPointService.saveOrUpdate(checkOverPoint);

        logger.info("统计检测点完成:checkId：" + checkId + JsonUtils.toJsonString(checkOverPoint));
        return checkOverPoint;
    }


    /**
     * The check id doubles as the record id, giving one record per check. Audit users are fixed to
     * 0. r must follow the layout of getPoint: total, count judged "2", count judged "3".
     */
    private CheckOverPoint createCheckOverPoint(Long checkId, Long cid, Integer[] r) {
        CheckOverPoint checkOverPoint = new CheckOverPoint();
        checkOverPoint.setId(checkId);
        checkOverPoint.setCheckId(checkId);
        checkOverPoint.setCheckPoint(r[0]);
        checkOverPoint.setPassPoint(r[1]);
        checkOverPoint.setOverPoint(r[2]);
        checkOverPoint.setCreateBy(0L);
        checkOverPoint.setUpdateBy(0L);
        checkOverPoint.setCid(cid);
        checkOverPoint.setCreateDate(LocalDateTime.now());
        checkOverPoint.setUpdateDate(LocalDateTime.now());
        return checkOverPoint;
    }


    public List<CheckResultBo> queryChemicalFactorResult(LocalDateTime start, LocalDateTime end) {
        return this.baseMapper.queryChemicalFactorResult(start, end);
    }

    public List<CheckResultBo> queryDustFactorResult(LocalDateTime start, LocalDateTime end) {
        return this.baseMapper.queryDustFactorResult(start, end);
    }

    /**
     * Splits the chemical rows into points, converts each point to a ChemicalCheckResultBo, then
     * merges points with the same factor and cid, keeping the largest value of each field.
     */
    public List<ChemicalCheckResultBo> queryChemicalFactorResultGroupByFactor(LocalDateTime start, LocalDateTime end) {
        List<CheckResultBo> checkResultBos = queryChemicalFactorResult(start, end);
        List<ChemicalCheckResultBo> list = parseToFactorCheckResultBo(checkResultBos, 1);
        return groupByFactorAndCid(list);
    }

    /**
     * Dust counterpart: points become DustCheckResultBo beans, then points with the same factor
     * and cid are merged field by field.
     */
    public List<DustCheckResultBo> queryDustFactorResultGroupByFactor(LocalDateTime start, LocalDateTime end) {
        List<CheckResultBo> checkResultBos = queryDustFactorResult(start, end);
        List<DustCheckResultBo> list = parseToFactorCheckResultBo(checkResultBos, 2);
        return groupByFactorAndCid(list);
    }

    public CheckResult getLatest(Long checkId, Long targetId) {
        return this.baseMapper.getLatest(checkId, targetId);
    }

    /**
     * Factor ids listed in CHECK_ITEM_FACTOR_IDS use the first mapper query, and all others use
     * the second. Only rows sharing the first returned result number are kept, and the loop stops
     * at the first change. The mapper's order therefore decides which point is treated as the
     * latest. Missing check ids give an empty list, and an empty or null mapper result is returned
     * unchanged.
     */
    public List<HarmFactorCheckResultVo> queryHarmFactorLatestCheckResult(Long cid, Long factorId, List<Long> checkIds) {

        if (checkIds == null || checkIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<HarmFactorCheckResultVo> list = null;

        if (SysConstants.CHECK_ITEM_FACTOR_IDS.contains(factorId)) {
            list = this.baseMapper.queryHarmFactorLatestCheckResult1(cid, factorId, checkIds);
        } else {
            list = this.baseMapper.queryHarmFactorLatestCheckResult2(cid, factorId, checkIds);
        }

        if (list == null || list.isEmpty()) {
            return list;
        }

        List<HarmFactorCheckResultVo> rList = new ArrayList<>();
        Long resultNo = list.get(0).getResultNo();
        for (HarmFactorCheckResultVo vo : list) {
            if (!vo.getResultNo().equals(resultNo)) {
                break;
            }
            rList.add(vo);
        }
        return rList;
    }

    /**
     * For each factor type group, loads the cid's judged rows for that year and the group's item
     * ids, passing the fixed argument 2 to the mapper, and stores the total and the count judged
     * "3". getPoint needs these rows ordered by result number.
     */
    public List<FactorTypeCheckPointVo> queryFactorTypeCheckPoint(Long cid, Integer year) {
        List<FactorTypeCheckPointVo> list = createFactorTypeCheckPointVoList();
        for (FactorTypeCheckPointVo vo : list) {
            List<CheckResult> checkResults = this.baseMapper.selectByCidAndItemAndTargetId(cid, year, 2,
                    vo.getItemIds(), SysConstants.RESULT_JUDGE_TARGETS);
            Integer[] point = getPoint(checkResults);
            vo.setCheckPoint(point[0]);
            vo.setOverPoint(point[2]);
        }
        return list;
    }

    /**
     * Same counting as queryFactorTypeCheckPoint, but over the four-group layout in which item 10
     * shares a group with items 13 to 17.
     */
    public List<FactorTypeCheckPointVo> queryFactorTypeCheckPoint2(Long cid, Integer year) {
        List<FactorTypeCheckPointVo> list = createFactorTypeCheckPointVoList2();
        for (FactorTypeCheckPointVo vo : list) {
            List<CheckResult> checkResults = this.baseMapper.selectByCidAndItemAndTargetId(cid, year, 2,
                    vo.getItemIds(), SysConstants.RESULT_JUDGE_TARGETS);
            Integer[] point = getPoint(checkResults);
            vo.setCheckPoint(point[0]);
            vo.setOverPoint(point[2]);
        }
        return list;
    }

    /**
     * Builds the full matching list in memory. After PageUtil computes the paging numbers, the
     * page's list is set to the full result, so callers receive every matching row together with
     * those numbers.
     */
    public PageInfo<SelectPointVo> querySelectPointVos(JqGridParam param, Long checkId, String searchKey) {

        int page = param.getPage();
        int rows = param.getRows();

        List<SelectPointVo> rList = getAllSelectPointVoByCheckId(checkId, searchKey);

        PageInfo<SelectPointVo> pageInfo = PageUtil.getPageInfo(rList, page, rows);
        pageInfo.setList(rList);
        return pageInfo;
    }

    /**
     * Merges entries that share a point name into the first one seen. Factor names and ids are
     * joined with commas, and name:id pairs with "~&~". Example: point "A" with factors X:1 and
     * Y:2 becomes names "X,Y", ids "1,2" and pairs "X:1~&~Y:2". The point name becomes the row id,
     * and the list is attached to the page in full, as in querySelectPointVos.
     */
    public PageInfo<SelectPointVo> querySelectPointVosGroupByCheckPoint(JqGridParam param, Long checkId, String searchKey) {

        List<SelectPointVo> list = getAllSelectPointVoByCheckId(checkId, searchKey);
        List<SelectPointVo> rList = new ArrayList<>();
        Map<String, SelectPointVo> map = new HashMap<>();

        for (SelectPointVo selectPointVo : list) {
            SelectPointVo vo = map.get(selectPointVo.getPointName());
            if (vo == null) {
                selectPointVo.setRowId(selectPointVo.getPointName());
                map.put(selectPointVo.getPointName(), selectPointVo);
                rList.add(selectPointVo);
            } else {
                vo.setFactorName(vo.getFactorName() + "," + selectPointVo.getFactorName());
                vo.setFactorId(vo.getFactorId() + "," + selectPointVo.getFactorId());
                vo.setHarmFactorNamesAndIds(vo.getHarmFactorNamesAndIds() + "~&~" + selectPointVo.getHarmFactorNamesAndIds());
            }
        }

        PageInfo<SelectPointVo> pageInfo = PageUtil.getPageInfo(rList, param.getPage(), param.getRows());
        pageInfo.setList(rList);
        return pageInfo;
    }

    /**
     * Rows of targets 1, 11 or 97 take their factor from the same point's row among targets 2, 12
     * and 98, and are dropped when that id has no known name. Other rows take their factor from
     * the cached check item when the item id is 3 to 12, and are dropped otherwise.
     * isCheckPointMatch then removes repeated factor and point pairs and applies the search key.
     */
    private List<SelectPointVo> getAllSelectPointVoByCheckId(Long checkId, String searchKey) {
        Map<String, String> allIdAndNameMap = factorService.harmIdAndNameMap(checkId);
        List<SelectPointVo> list = this.baseMapper.querySelectPoint(checkId, SysConstants.CHECK_POINT_TARGETS);
        List<SelectPointVo> rList = new LinkedList<>();

        for (SelectPointVo vo : list) {
            if (vo.getTargetId().equals(1)
                    || vo.getTargetId().equals(11)
                    || vo.getTargetId().equals(97)
            ) {
                // One mapper query per point row, looking up the factor id stored under the
                // point's result number.
                String factorId = this.baseMapper.selectFactorId(vo.getResultNo(),
                        Arrays.asList(2, 12, 98));
                if (factorId != null && !factorId.isEmpty()) {
                    String factorName = allIdAndNameMap.get(factorId);
                    if (factorName == null) {
                        continue;
                    }
                    vo.setFactorId(factorId);
                    vo.setFactorName(factorName);
                    vo.setHarmFactorNamesAndIds(vo.getFactorName() + ":" + vo.getFactorId());
                    if (isCheckPointMatch(vo, searchKey, rList)) {
                        rList.add(vo);
                    }
                }
            } else {
                // Item id is unboxed here, so these rows must carry an item id.
                if (vo.getItemId() >= 3 && vo.getItemId() <= 12) {
                    CheckItem checkItem = checkItemService.getByIdFromCache(vo.getItemId());
                    vo.setFactorId(checkItem.getFactorId() + "");
                    vo.setFactorName(checkItem.getName());
                    vo.setHarmFactorNamesAndIds(vo.getFactorName() + ":" + vo.getFactorId());

                    if (isCheckPointMatch(vo, searchKey, rList)) {
                        rList.add(vo);
                    }

                }

            }
        }
        // The row id is the point name, so rows of different factors at the same point share a row
        // id.
        for (SelectPointVo vo : rList) {
            vo.setRowId(vo.getPointName());
        }
        return rList;
    }

    /**
     * Rejects a row whose factor id and point name already appear in the accumulated list.
     * Otherwise it accepts the row when the key is null or empty, or when the key is contained in
     * the factor name or the point name. The check is case-sensitive.
     */
    private boolean isCheckPointMatch(SelectPointVo vo, String searchKey, List<SelectPointVo> list) {

        for (SelectPointVo selectPointVo : list) {
            if (selectPointVo.getFactorId().equals(vo.getFactorId()) && selectPointVo.getPointName().equals(vo.getPointName())) {
                return false;
            }
        }

        if (searchKey == null || searchKey.isEmpty()) {
            return true;
        }

        if (vo.getFactorName() != null && vo.getFactorName().contains(searchKey)) {
            return true;
        }
        if (vo.getPointName() != null && vo.getPointName().contains(searchKey)) {
            return true;
        }
        return false;
    }

    /**
     * Five fixed groups with sort numbers 1 to 5, each mapping a factor type label to check item
     * ids. Items not listed in any group are never counted.
     */
    private List<FactorTypeCheckPointVo> createFactorTypeCheckPointVoList() {
        List<FactorTypeCheckPointVo> list = new LinkedList<>();
        FactorTypeCheckPointVo vo = new FactorTypeCheckPointVo();
        vo.setSortNum(1);
        vo.setFactorTypeName("粉尘");
        vo.setItemIds(Arrays.asList(new Long[]{2L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(2);
        vo.setFactorTypeName("化学物质");
        vo.setItemIds(Arrays.asList(new Long[]{1L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(3);
        vo.setFactorTypeName("物理因素");
        vo.setItemIds(Arrays.asList(new Long[]{3L, 4L, 5L, 6L, 7L, 8L, 9L, 11L, 12L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(4);
        vo.setFactorTypeName("放射性因素");
        vo.setItemIds(Arrays.asList(new Long[]{10L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(5);
        vo.setFactorTypeName("生物和其他因素");
        vo.setItemIds(Arrays.asList(new Long[]{13L, 14L, 15L, 16L, 17L}));
        list.add(vo);
        return list;
    }


    /**
     * The same first three groups, with the last two collapsed into one that holds item 10 and
     * items 13 to 17.
     */
    private List<FactorTypeCheckPointVo> createFactorTypeCheckPointVoList2() {
        List<FactorTypeCheckPointVo> list = new LinkedList<>();
        FactorTypeCheckPointVo vo = new FactorTypeCheckPointVo();
        vo.setSortNum(1);
        vo.setFactorTypeName("粉尘");
        vo.setItemIds(Arrays.asList(new Long[]{2L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(2);
        vo.setFactorTypeName("化学物质");
        vo.setItemIds(Arrays.asList(new Long[]{1L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(3);
        vo.setFactorTypeName("物理因素");
        vo.setItemIds(Arrays.asList(new Long[]{3L, 4L, 5L, 6L, 7L, 8L, 9L, 11L, 12L}));
        list.add(vo);
        vo = new FactorTypeCheckPointVo();
        vo.setSortNum(4);
        vo.setFactorTypeName("其他因素");
        vo.setItemIds(Arrays.asList(new Long[]{10L, 13L, 14L, 15L, 16L, 17L}));
        list.add(vo);
        return list;
    }


    /**
     * Merges consecutive entries with the same factor id and cid into the first entry of the run.
     * Input must be ordered by factor and cid for each pair to yield one entry. In the first
     * iteration the first entry is merged with itself, which changes nothing. The merged entries
     * are the input objects, which are modified in place.
     */
    private <T extends FactorBo> List<T> groupByFactorAndCid(List<T> list) {

        List<T> rList = new LinkedList<>();

        if (list == null || list.isEmpty()) {
            return rList;
        }
        FactorBo currentBo = list.get(0);
        rList.add(((T) currentBo));

        for (FactorBo bo : list) {
            if (bo.getFactorId().equals(currentBo.getFactorId()) && bo.getCid().equals(currentBo.getCid())) {
                setFactorCheckResultMax(currentBo, bo);
            } else {
                currentBo = bo;
                rList.add(((T) currentBo));
            }
        }
        return rList;
    }

    /**
     * Reflectively visits every bean property except factorId, cid and class, and treats each one
     * as a String holding a number. An empty current value takes the other value; otherwise the
     * larger parsed number wins, e.g. "0.5" against "1.2" keeps "1.2". Non-numeric text or a
     * non-String property causes an exception, which is rethrown unchecked.
     */
    private void setFactorCheckResultMax(FactorBo currentBo, FactorBo bo) {
        String v1 = "";
        String v2 = "";

        PropertyDescriptor[] propertyDescriptors = BeanUtils.getPropertyDescriptors(currentBo.getClass());

        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            if (propertyDescriptor.getName().equals("factorId") || propertyDescriptor.getName().equals("cid") || propertyDescriptor.getName().equals("class")) {
                continue;
            }
            try {
                v1 = ((String) propertyDescriptor.getReadMethod().invoke(currentBo));
                v2 = ((String) propertyDescriptor.getReadMethod().invoke(bo));

                if (v1 == null || v1.isEmpty()) {
                    propertyDescriptor.getWriteMethod().invoke(currentBo, v2);
                } else if (v2 != null && !v2.isEmpty() && Double.parseDouble(v2) > Double.parseDouble(v1)) {
                    propertyDescriptor.getWriteMethod().invoke(currentBo, v2);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }


        }


    }

    /**
     * Uses the same run splitting as getPoint: each run of consecutive rows with equal result
     * numbers becomes one converted bean. The final run is converted after the loop. Each bean
     * copies values out of currentList, so clearing and reusing that list is harmless. Empty input
     * returns an immutable empty list.
     */
    private <T extends FactorBo> List<T> parseToFactorCheckResultBo(List<CheckResultBo> checkResultBos, int type) {
        if (checkResultBos == null || checkResultBos.isEmpty()) {
            return Collections.emptyList();
        }
        List<T> rList = new LinkedList<>();
        List<CheckResultBo> currentList = new ArrayList<>();
        Long currentResultNo = checkResultBos.get(0).getResultNo();

        for (CheckResultBo checkResultBo : checkResultBos) {
            if (!checkResultBo.getResultNo().equals(currentResultNo)) {
                rList.add(((T) convertToCheckResultBo(currentList, type)));
                currentList.clear();
                currentResultNo = checkResultBo.getResultNo();
            }
            currentList.add(checkResultBo);
        }
        rList.add(((T) convertToCheckResultBo(currentList, type)));

        return rList;
    }

    /**
     * Type 1 builds a chemical bean; every other value builds a dust bean.
     */
    private FactorBo convertToCheckResultBo(List<CheckResultBo> checkResultBos, int type) {
        if (type == 1) {
            return convertToChemicalCheckResultBo(checkResultBos);
        } else {
            return convertToDustCheckResultBo(checkResultBos);
        }
    }

    /**
     * Factor id and cid come from the first row. Each of targets 3 to 9 fills one field, a later
     * row of the same target overwrites it, and other targets are ignored.
     */
    private ChemicalCheckResultBo convertToChemicalCheckResultBo(List<CheckResultBo> checkResultBos) {
        ChemicalCheckResultBo bo = new ChemicalCheckResultBo();
        bo.setFactorId(checkResultBos.get(0).getFactorId());
        bo.setCid(checkResultBos.get(0).getCid());
        for (CheckResultBo checkResultBo : checkResultBos) {
            if (checkResultBo.getTargetId().equals(3)) {
                bo.setCtwa(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(4)) {
                bo.setCstel(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(5)) {
                bo.setCmac(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(6)) {
                bo.setCme(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(7)) {
                bo.setCste(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(8)) {
                bo.setConcentration(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(9)) {
                bo.setLimitTimes(checkResultBo.getCheckValue());
            }
        }
        return bo;
    }

    /**
     * Targets 13 to 16 fill the total fields and 18 to 21 the respirable ones; target 17 and any
     * others are ignored.
     */
    private DustCheckResultBo convertToDustCheckResultBo(List<CheckResultBo> checkResultBos) {
        DustCheckResultBo bo = new DustCheckResultBo();
        bo.setFactorId(checkResultBos.get(0).getFactorId());
        bo.setCid(checkResultBos.get(0).getCid());
        for (CheckResultBo checkResultBo : checkResultBos) {
            if (checkResultBo.getTargetId().equals(13)) {
                bo.setCtwaTotal(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(14)) {
                bo.setConcentrationRangeTotal(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(15)) {
                bo.setConcentrationTotal(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(16)) {
                bo.setLimitTimesTotal(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(18)) {
                bo.setCtwaRespirable(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(19)) {
                bo.setConcentrationRangeRespirable(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(20)) {
                bo.setConcentrationRespirable(checkResultBo.getCheckValue());
            } else if (checkResultBo.getTargetId().equals(21)) {
                bo.setLimitTimesRespirable(checkResultBo.getCheckValue());
            }
        }
        return bo;
    }

    /**
     * Each list entry becomes a new point with its own snowflake result number and four rows:
     * device or source id, position, result, and the judged value. The result row stores the range
     * type, with the result as both min and max. A null type or 76 uses targets 76 to 79, and any
     * other type uses 80 to 83. Example: two entries give eight rows under two result numbers.
     */
    private List<CheckResult> convertRayResult(RayDeviceFormModel model) {
        List<CheckResult> checkResults = new ArrayList<>();
        List<IonizingRadiationListModel> list = model.getList();
        if (CollectionUtils.isEmpty(list)) {
            return checkResults;
        }

        list.forEach(l -> {
            Long resultNo = snowFlake.nextId();
            CheckResult result1 = null, result2 = null, result3 = null, result4 = null;
            if (model.getType() == null || model.getType() == 76) {
                result1 = getResult(model.getCheckId(), model.getCid(), resultNo, 76, "" + model.getDeviceOrSourceId(), null, null, null);
                result2 = getResult(model.getCheckId(), model.getCid(), resultNo, 77, l.getPosition(), null, null, null);
                result3 = getResult(model.getCheckId(), model.getCid(), resultNo, 78, null, l.getCheckResultType(), l.getCheckResult(), l.getCheckResult());
                result4 = getResult(model.getCheckId(), model.getCid(), resultNo, 79, l.getJudged(), null, null, null);

            } else {
                result1 = getResult(model.getCheckId(), model.getCid(), resultNo, 80, "" + model.getDeviceOrSourceId(), null, null, null);
                result2 = getResult(model.getCheckId(), model.getCid(), resultNo, 81, l.getPosition(), null, null, null);
                result3 = getResult(model.getCheckId(), model.getCid(), resultNo, 82, null, l.getCheckResultType(), l.getCheckResult(), l.getCheckResult());
                result4 = getResult(model.getCheckId(), model.getCid(), resultNo, 83, l.getJudged(), null, null, null);

            }
            checkResults.add(result1);
            checkResults.add(result2);

            checkResults.add(result3);

            checkResults.add(result4);
        });
        return checkResults;
    }

    /**
     * Builds one unsaved row with both timestamps set to now; audit users are filled in by the
     * caller.
     */
    private CheckResult getResult(Long checkId, Long cid, Long resultNo, Integer targetId, String checkValue, Integer checkValueRangeType, String checkValueMin, String checkValueMax) {
        CheckResult result = new CheckResult();
        result.setCid(cid);
        result.setCheckId(checkId);
        result.setResultNo(resultNo);
        result.setTargetId(targetId);
        result.setCheckValue(checkValue);
        result.setCheckValueRangeType(checkValueRangeType);
        result.setCheckValueMin(checkValueMin);
        result.setCheckValueMax(checkValueMax);
        result.setCreateDate(LocalDateTime.now());
        result.setUpdateDate(LocalDateTime.now());
        return result;
    }

    private Long[] covertList(List<Long> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Long[] arr = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }


    public List<HarmFactorCheckResultVo> queryHarmFactorByCheckAndHarms(Long checkId, List<Long> harms, List<String> source) {
        return this.baseMapper.queryHarmFactorByCheckAndHarms(checkId, harms, source);
    }

    public List<HarmFactorCheckResultVo> queryHarmFactorByResultNo(Long resultNo) {
        return this.baseMapper.queryHarmFactorByResultNo(resultNo);
    }

    /**
     * Groups mapper rows into points and builds one entry per point from the first row's check
     * data and all rows' values. A set judge result must equal the entry's verdict. An ignore flag
     * of true keeps only points in the cid's ignore list, false keeps only points outside it, and
     * null keeps both. Paging is then applied in memory.
     */
    public PageInfo<CheckPointSelectVo> queryCheckPointSelectVos(JqGridParam param, CheckPointSelectVoParamModel queryModel) {
        List<CheckMsgAndResultBo> resultBos = this.baseMapper.queryCheckMsgAndResultBo(queryModel);
        List<Long> ignoreResultNo = pointIgnoreService.getByCid(queryModel.getCid());
        Map<String, String> factoIdToNameMap = factorService.harmIdAndNameMap(null);
        List<CheckPointSelectVo> list = new LinkedList<>();

        List<List<CheckMsgAndResultBo>> lists = CheckUtils.groupByResultNo(resultBos);

        for (List<CheckMsgAndResultBo> boList : lists) {
            CheckMsgAndResultBo bo = boList.get(0);
            CheckPointSelectVo vo = new CheckPointSelectVo();
            vo.setCheckDateBegin(bo.getCheckDateBegin());
            vo.setCheckId(bo.getCheckId());
            vo.setCheckProjectName(bo.getCheckWorkName());

            setCheckPointSelectVoResultProperties(vo, boList, factoIdToNameMap);

            if (queryModel.getJudgeResult() != null && !vo.getJudgeResult().equals(queryModel.getJudgeResult())) {
                continue;
            }
            if (queryModel.getIgnore() != null && queryModel.getIgnore() && !ignoreResultNo.contains(vo.getCheckPointResultNo())
                    || queryModel.getIgnore() != null && !queryModel.getIgnore() && ignoreResultNo.contains(vo.getCheckPointResultNo())) {
                continue;
            }
            list.add(vo);
        }
        return PageUtil.getPageInfo(list, param.getPage(), param.getRows());
    }

    /**
     * Reuses the grouped pick list, with a single page of Integer.MAX_VALUE rows and no search
     * key, then parses the comma-joined ids of the row with the given point name. Grouping makes
     * point names unique, so at most one row matches.
     */
    public List<Long> queryFactorIdByCheckPoint(Long checkId, String checkPointName) {
        JqGridParam param = new JqGridParam();
        param.setPage(1);
        param.setRows(Integer.MAX_VALUE);
        PageInfo<SelectPointVo> selectPointVoPageInfo = querySelectPointVosGroupByCheckPoint(param, checkId, null);
        List<SelectPointVo> list = selectPointVoPageInfo.getList();
        List<Long> factorIds = new LinkedList<>();

        for (SelectPointVo pointVo : list) {
            if (pointVo.getPointName().equals(checkPointName)) {
                String factorId = pointVo.getFactorId();
                factorIds.addAll(CheckUtils.parseStrIds(factorId));
            }
        }

        return factorIds;
    }

    @Override
    public List<Long> getItemIds(Long checkId) {
        return this.baseMapper.getItemIds(checkId);
    }

    @Override
    public List<Long> queryHaveEmptyResultCheckIds() {
        // Returns the ids of checks that have empty results, with the mapper limited to
        // CHECK_RESULT_TARGET_IDS.
        return this.baseMapper.queryHaveEmptyResultCheckIds(SysConstants.CHECK_RESULT_TARGET_IDS);
    }

    /**
     * Keeps the first entry for each result number and drops later duplicates from the returned
     * list. It then loads every row of those points to fill the point name from point targets, and
     * the factor name and id from harm factor targets. A non-numeric factor value is logged and
     * leaves the factor id unset.
     */
    public List<CheckOverPointVo> queryCheckOverPointVo(Long checkId) {
        List<CheckOverPointVo> list = this.baseMapper.queryCheckOverPoint(checkId, SysConstants.RESULT_JUDGE_TARGETS);
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        List<Long> resultNos = new LinkedList<>();
        Map<Long, CheckOverPointVo> map = new HashMap<>();

        for (Iterator<CheckOverPointVo> iterator = list.iterator(); iterator.hasNext(); ) {
            CheckOverPointVo i = iterator.next();
            if (resultNos.contains(i.getResultNo())) {
                iterator.remove();
            } else {
                resultNos.add(i.getResultNo());
                map.put(i.getResultNo(), i);
            }
        }

        List<CheckResult> list2 = this.baseMapper.queryByResultNo(resultNos);
        Map<String, String> factorMap = factorService.harmIdAndNameMap(checkId);
        for (CheckResult result : list2) {
            CheckOverPointVo vo = map.get(result.getResultNo());
            if (vo == null) {
                continue;
            }
            if (SysConstants.CHECK_POINT_TARGETS.contains(result.getTargetId())) {
                vo.setCheckPointName(result.getCheckValue());
            } else if (SysConstants.HARM_FACTOR_TARGETS.contains(result.getTargetId())) {
                String factor = factorMap.get(result.getCheckValue());
                vo.setCheckProject(factor);
                try {
                    vo.setFactorId(Long.parseLong(result.getCheckValue()));
                } catch (NumberFormatException e) {
                    logger.error("危害因素id转long异常:{}", result.getCheckValue());
                }
            }
        }
        return list;
    }

    private boolean isCheckPointSelectVoContains(List<CheckPointSelectVo> list, CheckPointSelectVo vo) {
        for (CheckPointSelectVo selectVo : list) {
            if (selectVo.getCheckPointName().equals(vo.getCheckPointName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks a point's rows in order. A row of target 76 or 80 sets a device or source name prefix,
     * which applies only to point-name rows that come after it; for example, device "D1" followed
     * by position "gate" gives "D1 gate". Judged values are collected and judged once at the end.
     * The factor name comes from the harm factor map, or from the item name for items in
     * HARM_FACTOR_CHECK_ITEM_IDS, and later rows win.
     */
    private void setCheckPointSelectVoResultProperties(CheckPointSelectVo vo, List<CheckMsgAndResultBo> boList, Map<String, String> factoIdToNameMap) {
        List<String> judgeResults = new ArrayList<>(4);
        Integer targetId = null;
        String deviceName = "";
        for (CheckMsgAndResultBo bo : boList) {
            targetId = bo.getTargetId();

            if (targetId.equals(76)) {
                RayDevice device = this.rayDeviceService.getById(bo.getCheckValue());
                if (device != null) {
                    deviceName = device.getName() + " ";
                }
            }
            if (targetId.equals(80)) {
                RaySourceDevice device = this.raySourceDeviceService.getById(bo.getCheckValue());
                if (device != null) {
                    deviceName = device.getName() + " ";
                }
            }

            if (SysConstants.CHECK_POINT_TARGETS.contains(bo.getTargetId())) {
                vo.setCheckPointName(deviceName + bo.getCheckValue());
                vo.setCheckPointResultNo(bo.getResultNo());
            }
            if (SysConstants.RESULT_JUDGE_TARGETS.contains(bo.getTargetId())) {
                judgeResults.add(bo.getCheckValue());
            }
            if (SysConstants.HARM_FACTOR_TARGETS.contains(bo.getTargetId())) {
                String checkValue = bo.getCheckValue();
                vo.setFactorName(factoIdToNameMap.get(checkValue));
            }
            if (SysConstants.HARM_FACTOR_CHECK_ITEM_IDS.contains(bo.getItemId())) {
                vo.setFactorName(bo.getItemName());
            }
        }
        vo.setJudgeResult(CheckUtils.getCheckResult(judgeResults));
    }

    /**
     * Batch form of the partner-row copying in addOrUpdate, across several checks. Rows without a
     * target are neither copied nor saved, and no counts are rebuilt. Existing partners are
     * matched by target and result number only, without regard to check id.
     */
    @Override
    @Transactional(readOnly = false)
    public void getFetchResults(List<Long> checkId, List<CheckResult> checkResults) {
        if (checkResults == null || checkResults.isEmpty()) {
            return;
        }
        List<CheckResult> fetchResults = new ArrayList<>();
        List<CheckResult> oldResults = this.getByCheckIdAndTargets2(checkId, Arrays.asList(OLD_NEW_TARGET_IDS));
        //旧的数据

        for (CheckResult checkResult : checkResults) {
            if (checkResult.getTargetId() != null) {
                CheckResult fetchResult = createFetchResult(checkResult, oldResults);
                if (fetchResult != null) {
                    fetchResults.add(fetchResult);
                }
            }
        }
        // Filtering happens after the copying loop and rebinds only the local variable, so the
        // caller's list still holds the rows without a target.
        checkResults = checkResults.stream().filter(item -> Objects.nonNull(item.getTargetId())).collect(Collectors.toList());
        this.saveOrUpdateBatch(checkResults);
        this.saveOrUpdateBatch(fetchResults);

    }


    /**
     * Like getByCheckIdAndTargets, but takes a list of check ids and filters with IN.
     */
    public List<CheckResult> getByCheckIdAndTargets2(List<Long> checkId, List<Integer> targets) {
        if (targets == null || targets.isEmpty() || checkId == null) {
            return new ArrayList<>(0);
        }
        LambdaQueryWrapper<CheckResult> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .in(CheckResult::getCheckId, checkId).in(CheckResult::getTargetId, targets)
                .orderByAsc(CheckResult::getResultNo);
        return this.list(queryWrapper);
    }


    public List<Long> getResultIdByRiskId(Long riskId) {
        return baseMapper.getResultIdByRiskId(riskId);
    }

    /**
     * Resolves the item's target ids, skipping null targets, into the param before the mapper
     * query. When the param is not valid, the item op state is set to "delete". getIsValid is
     * unboxed, so it must not be null.
     */
    @Override
    public List<CheckResult> queryResultToHse(ListParamModel param) {
        List<Long> targetIds = checkTargetService.getByItem(param.getItemId()).stream().filter(Objects::nonNull).map(BaseEntity::getId).collect(Collectors.toList());
        param.setTargetIds(targetIds);
        if (!param.getIsValid()) {
            param.setItemOpState("delete");
        }
        List<CheckResult> list = this.baseMapper.queryResultToHse(param);
        return list;
    }
}
